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
		while (CMidlet.engine.key == 0 && System.currentTimeMillis() < end) sleep(5);
		end += 5000;
		while (CMidlet.engine.key != 0 && System.currentTimeMillis() < end) sleep(5);
		sleep(120);
	}

	/**
	 * Waits until the game is in a state and no unit moves, attacks or dies.
	 */
	static void waitFor(int state) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && (CMidlet.engine.state != state || CMidlet.engine.busy())) sleep(20);
		if (CMidlet.engine.state != state) throw new AssertionError("state " + CMidlet.engine.state + ", not " + state);
	}

	/**
	 * Paints the screen and counts its white pixels in a rectangle.
	 */
	static int whitePixels(int x, int y, int w, int h) {
		Image screen = Image.createImage(176, 220);
		CMidlet.engine.paint(screen.getGraphics());
		int[] rgb = new int[w * h];
		screen.getRGB(rgb, 0, w, x, y, w, h);
		int n = 0;
		for (int i = 0; i < rgb.length; i++) if ((rgb[i] & 0xffffff) == 0xffffff) n++;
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
