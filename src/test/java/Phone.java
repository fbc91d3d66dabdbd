import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts CMidlet in MicroEmulator's headless phone, as the tests share it, and presses its keys.
 */
public class Phone {

	/** Key codes of the phone. */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;

	/**
	 * Starts the MIDlet and returns its engine, still loading.
	 */
	static GameEngine start() {
		Headless.main(new String[] {"--appclassloader", "system", "CMidlet"});
		return CMidlet.engine;
	}

	/**
	 * Starts the MIDlet and plays to the player's turn of the first chapter.
	 */
	static GameEngine toPlayerTurn() {
		GameEngine engine = start();
		waitFor(GameEngine.MESSAGE);
		while (engine.state != GameEngine.PLAYER) press(FIRE);
		return engine;
	}

	/**
	 * Presses a key of the phone and waits until the game has handled it.
	 */
	static void press(int code) {
		MIDletBridge.getMIDletAccess(CMidlet.instance).getDisplayAccess().keyPressed(code);
		long end = System.currentTimeMillis() + 500;
		while (CMidlet.engine.keys.isEmpty() && System.currentTimeMillis() < end) sleep(5);
		end += 5000;
		while (!CMidlet.engine.keys.isEmpty() && System.currentTimeMillis() < end) sleep(5);
		sleep(120);
	}

	/**
	 * Waits until the game is in a state and, on the map, no unit moves, attacks or dies.
	 */
	static void waitFor(int state) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && (CMidlet.engine.state != state || (state == GameEngine.PLAYER && CMidlet.engine.busy()))) sleep(20);
		if (CMidlet.engine.state != state) throw new AssertionError("state " + CMidlet.engine.state + ", not " + state);
	}

	/**
	 * Puts a map and units on the battlefield in place of the chapter's.
	 * @param units Rows {type, x, y, hp}.
	 * @return The units, in the order of the rows.
	 */
	static Unit[] arrange(int[][] map, int[][] units) {
		Battlefield field = CMidlet.engine.battlefield;
		Vector all = new Vector();
		Unit[] made = new Unit[units.length];
		field.left[0] = field.left[1] = 0;
		for (int i = 0; i < units.length; i++) {
			made[i] = new Unit(units[i][0], 3, -1, units[i][1], units[i][2], -1);
			made[i].hp = units[i][3];
			all.addElement(made[i]);
			field.left[units[i][0] / 7]++;
		}
		field.map = map;
		field.width = map[0].length;
		field.height = map.length;
		field.units = all;
		return made;
	}

	/**
	 * Paints the screen and counts the pixels of a colour in a rectangle.
	 */
	static int pixels(int x, int y, int w, int h, int colour) {
		Image screen = Image.createImage(176, 220);
		CMidlet.engine.paint(screen.getGraphics());
		int[] rgb = new int[w * h];
		screen.getRGB(rgb, 0, w, x, y, w, h);
		int n = 0;
		for (int i = 0; i < rgb.length; i++) if ((rgb[i] & 0xffffff) == colour) n++;
		return n;
	}

	/**
	 * Sleeps, ignoring interrupts.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {
		}
	}
}
