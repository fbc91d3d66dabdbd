import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 *	<b> GameEngine </b> class is the game's full-screen canvas and its loop.
 */
public class GameEngine extends Canvas implements Runnable {

	/**
	 * State: the progress bar while images and the chapter load.
	 */
	public static final int LOADING = 0;

	/**
	 * State: a message typed letter by letter.
	 */
	public static final int MESSAGE = 1;

	/**
	 * State: the commander's briefing over the map.
	 */
	public static final int BRIEFING = 2;

	/**
	 * State: the chapter's dialog over the map.
	 */
	public static final int DIALOG = 3;

	/**
	 * State: the player's turn.
	 */
	public static final int PLAYER = 4;

	/**
	 * State: the card of a unit.
	 */
	public static final int CARD = 5;

	/**
	 * State: the close-up of a fight.
	 */
	public static final int FIGHT = 6;

	/**
	 * State: the computer's turn.
	 */
	public static final int COMPUTER = 7;

	/**
	 * Instance of the <code>GameEngine</code> class.
	 */
	public static GameEngine instance;

	/**
	 * The battlefield of every chapter.
	 */
	public Battlefield battlefield;

	/**
	 * Soldiers of the fight close-up.
	 */
	public Unit[] slots = new Unit[6];

	/**
	 * True while the loop runs.
	 */
	public boolean running;

	/**
	 * Current state.
	 */
	public int state;

	/**
	 * Current chapter.
	 */
	public int chapter;

	/**
	 * Index of the message into GameData.messageTexts.
	 */
	public int message;

	/**
	 * Current line of the briefing or the dialog.
	 */
	public int line;

	/**
	 * Letters of the current text drawn so far.
	 */
	public int drawn;

	/**
	 * Ticks since the start.
	 */
	public int tick;

	/**
	 * Cursor position in tiles.
	 */
	public int cursorX, cursorY;

	/**
	 * The player's unit selected, or null.
	 */
	public Unit selected;

	/**
	 * Marked tiles: the selected unit's reach or targets, or null.
	 */
	public Vector marks;

	/**
	 * Unit whose card is shown.
	 */
	public Unit card;

	/**
	 * State to go back to after the close-up.
	 */
	public int returnState;

	/**
	 * Ticks of the close-up so far.
	 */
	public int fightTicks;

	/**
	 * Key codes pressed and not handled yet, oldest first.
	 */
	public Vector keys = new Vector();

	/**
	 * Thread of the loop.
	 */
	private Thread thread;

	/**
	 * Constructor: stores the instance and makes the battlefield.
	 */
	public GameEngine() {
		instance = this;
		battlefield = new Battlefield();
		setFullScreenMode(true);
	}

	/**
	 * Shows the canvas and starts the loop.
	 */
	public void start() {
		Display.getDisplay(CMidlet.instance).setCurrent(this);
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * The loop: a tick about every 50 ms.
	 */
	public void run() {
		while (running && thread == Thread.currentThread()) {
			update();
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(50);
			}
			catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Keeps the key for the coming ticks; after a pause, starts the loop again.
	 */
	protected void keyPressed(int keyCode) {
		if (running) keys.addElement(new Integer(keyCode));
		else start();
	}

	/**
	 * A key held or pressed again counts as pressed: MicroEmulator sees no release of * and #, which
	 * come with shift, and reports them as repeated after the first time.
	 */
	protected void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	/**
	 * Advances the game by one tick.
	 */
	private void update() {
		tick++;
		drawn++;
		// keys wait while a unit moves, fights or dies
		if ((state == PLAYER || state == COMPUTER) && busy()) return;
		int k = 0;
		if (!keys.isEmpty()) {
			k = ((Integer) keys.elementAt(0)).intValue();
			keys.removeElementAt(0);
		}
		int action = k == 0 ? 0 : getGameAction(k);
		switch (state) {
			case LOADING:
				if (GameData.loaded < GameData.IMAGE_COUNT) GameData.loadNext();
				else {
					battlefield.load(chapter);
					cursorX = battlefield.width / 2;
					cursorY = battlefield.height - 2;
					line = drawn = 0;
					state = message == 0 ? MESSAGE : BRIEFING;
				}
				break;
			case MESSAGE:
				if (action != FIRE) break;
				line = drawn = 0;
				if (message == 0) state = BRIEFING;
				else {
					if (message == 1) chapter++;
					state = LOADING;
					if (chapter == GameData.maps.length) {
						running = false;
						CMidlet.instance.destroyApp(true);
					}
				}
				break;
			case BRIEFING:
			case DIALOG:
				if (action != FIRE) break;
				drawn = 0;
				// after the last line of the briefing the dialog, after the dialog the player's turn
				if (++line == (state == BRIEFING ? GameData.chapterTexts : GameData.dialogLines)[chapter].length) {
					line = 0;
					state++;
				}
				break;
			case PLAYER:
				if (selected != null && selected.moving && marks == null) {
					// the selected unit arrived: its targets, or its move is over
					if (selected.findUnitsOfSide(true) != null) marks = selected.tilesInRange();
					else selected = null;
				}
				if (k == KEY_POUND) {
					selected = null;
					marks = null;
					state = COMPUTER;
				}
				else if (k == KEY_STAR && battlefield.unitAt(cursorX, cursorY) != null) {
					card = battlefield.unitAt(cursorX, cursorY);
					state = CARD;
				}
				else if (action == FIRE) fire();
				else if (action == LEFT && cursorX > 0) cursorX--;
				else if (action == RIGHT && cursorX < battlefield.width - 1) cursorX++;
				else if (action == UP && cursorY > 0) cursorY--;
				else if (action == DOWN && cursorY < battlefield.height - 1) cursorY++;
				break;
			case CARD:
				if (k != 0) state = PLAYER;
				break;
			case FIGHT:
				if (++fightTicks < 30) break;
				for (int i = 0; i < 6; i++) slots[i] = null;
				state = returnState;
				break;
			case COMPUTER:
				computerTurn();
				break;
		}
	}

	/**
	 * Handles FIRE in the player's turn: selects, moves or fights.
	 */
	private void fire() {
		Unit u = battlefield.unitAt(cursorX, cursorY);
		if (selected == null) {
			if (u != null && u.type > 6 && u.phase == 3 && !u.moving) {
				selected = u;
				u.computeReach();
				marks = Unit.reachable;
			}
		}
		else if (!selected.moving && (u == null || u == selected) && marked()) {
			selected.setPath(battlefield.findPath(selected, cursorX, cursorY));
			marks = null;
		}
		else {
			if (selected.moving && u != null && u.type < 7 && marked()) fight(selected, u);
			selected = null;
			marks = null;
		}
	}

	/**
	 * Tells if the cursor stands on a marked tile.
	 */
	private boolean marked() {
		for (int i = 0; i < marks.size(); i++) {
			int[] tile = (int[]) marks.elementAt(i);
			if (tile[0] == cursorX && tile[1] == cursorY) return true;
		}
		return false;
	}

	/**
	 * Tells if a unit moves, attacks or dies.
	 */
	boolean busy() {
		for (int i = 0; i < battlefield.units.size(); i++) {
			int phase = ((Unit) battlefield.units.elementAt(i)).phase;
			if (phase == 4 || phase == 6 || phase == 7) return true;
		}
		return false;
	}

	/**
	 * Lets the next computer's unit act; when all are done, the player's turn begins.
	 */
	private void computerTurn() {
		Unit u = null;
		for (int i = 0; i < battlefield.units.size() && u == null; i++) {
			u = (Unit) battlefield.units.elementAt(i);
			if (u.type > 6 || u.phase != 3) u = null;
		}
		if (u == null) {
			for (int i = 0; i < battlefield.units.size(); i++) {
				((Unit) battlefield.units.elementAt(i)).phase = 3;
				((Unit) battlefield.units.elementAt(i)).moving = false;
			}
			state = PLAYER;
			return;
		}
		u.computeReach();
		int[] best = u.findBestMoveTile(battlefield.units);
		if (best[2] == -1000) fight(u, battlefield.unitAt(best[0], best[1]));
		else {
			if (best[2] == -5000) best = Unit.bestReachableTile();
			if (best[0] == -1) u.phase = 5;
			else u.setPath(battlefield.findPath(u, best[0], best[1]));
		}
	}

	/**
	 * A fight: the close-up of both units' soldiers while the attacker attacks.
	 * @param attacker Unit that attacks.
	 * @param target Unit attacked.
	 */
	public void fight(Unit attacker, Unit target) {
		for (int i = 0; i < 6; i++) {
			slots[i] = new Unit(i < 3 ? attacker.type : target.type, i < 3 ? 1 : 0, i, 0, 0);
			slots[i].animating = true;
		}
		returnState = state;
		state = FIGHT;
		fightTicks = 0;
		attacker.animTick = 0;
		attacker.phase = 6;
		attacker.attack(target);
		// the soldiers of a unit that died leave
		for (int i = 0; i < 6; i++) {
			if ((i < 3 ? attacker : target).phase == 7) slots[i].phase = 2;
		}
	}

	/**
	 * Draws the screen of the current state.
	 */
	protected void paint(Graphics g) {
		g.setClip(0, 0, 176, 220);
		if (state == LOADING) {
			// the progress bar needs the first two icons
			if (GameData.loaded > 1) HudPainter.drawProgressBar(g, GameData.loaded, GameData.IMAGE_COUNT + 1);
			return;
		}
		if (state == MESSAGE) {
			HudPainter.drawMessage(g, message, drawn);
			return;
		}
		g.setColor(0);
		g.fillRect(0, 0, 176, 220);
		if (state == FIGHT) {
			for (int i = 0; i < 6; i++) {
				g.setClip(0, 0, 176, 220);
				if (slots[i] != null) slots[i].paint(g, tick, GameData.iconImages);
			}
			return;
		}
		battlefield.paint(g, tick);
		g.setClip(0, 0, 176, 220);
		if (state == BRIEFING) {
			HudPainter.drawGradientBar(0, 136, 84, 176, 40, 40, 120, g);
			HudPainter.drawLineText(chapter, g, line, drawn);
		}
		else if (state == DIALOG) HudPainter.drawInfoPanel(g, line, chapter, drawn);
		else if (state == CARD) HudPainter.drawMenu(g, card.type, card.slot);
		else if (state == PLAYER) {
			for (int i = 0; marks != null && i < marks.size(); i++) {
				int[] tile = (int[]) marks.elementAt(i);
				g.drawImage(GameData.iconImages[6], tile[0] * 24, tile[1] * 24, Graphics.TOP | Graphics.LEFT);
			}
			g.drawImage(GameData.iconImages[5], cursorX * 24, cursorY * 24, Graphics.TOP | Graphics.LEFT);
		}
	}
}
