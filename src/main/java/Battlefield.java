import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 *	<b> Battlefield </b> class holds the map of the current chapter and its units.
 */
public class Battlefield {

	/**
	 * Steps to the four neighbours of a tile.
	 */
	private static final int[][] STEPS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

	/**
	 * Every unit on the map.
	 */
	public Vector units = new Vector();

	/**
	 * Map size in tiles.
	 */
	public int width, height;

	/**
	 * Terrain rows of the map.
	 */
	public int[][] map;

	/**
	 * Units left in each army: [0] the computer's, [1] the player's.
	 */
	public int[] left = new int[2];

	/**
	 * Loads the map and the units of a chapter.
	 * @param chapter Chapter to load.
	 */
	public void load(int chapter) {
		map = GameData.maps[chapter];
		height = map.length;
		width = map[0].length;
		units.removeAllElements();
		left[0] = left[1] = 0;
		for (int i = 0; i < GameData.chapterUnits[chapter].length; i++) {
			int[] u = GameData.chapterUnits[chapter][i];
			units.addElement(new Unit(u[0], 3, u[4], u[1], u[2], u[3]));
			left[u[0] / 7]++;
		}
	}

	/**
	 * Draws the terrain and the units.
	 * @param g Graphics context to paint on.
	 * @param tick Current animation tick.
	 */
	public void paint(Graphics g, int tick) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				g.setClip(x * 24, y * 24, 24, 24);
				g.drawImage(GameData.tileImages[2], (x - map[y][x]) * 24, y * 24, Graphics.TOP | Graphics.LEFT);
			}
		}
		// backwards, since a dying unit removes itself while painted
		for (int i = units.size() - 1; i >= 0; i--) {
			((Unit) units.elementAt(i)).paint(g, tick, GameData.iconImages);
		}
	}

	/**
	 * Finds the unit standing on a tile.
	 * @return The unit, or null where there is none.
	 */
	public Unit unitAt(int x, int y) {
		for (int i = 0; i < units.size(); i++) {
			Unit u = (Unit) units.elementAt(i);
			if (u.tileX == x && u.tileY == y) return u;
		}
		return null;
	}

	/**
	 * Gets the terrain of a tile, the row of Unit.terrainCost.
	 */
	public int terrainIndex(int x, int y) {
		return map[y][x];
	}

	/**
	 * Finds the cheapest path of a unit to a tile.
	 * @param u Unit to move.
	 * @return Rows {x, y, cost so far}, row 0 the unit's own tile, or null when the tile cannot be reached.
	 */
	public int[][] findPath(Unit u, int toX, int toY) {
		int[] cost = new int[width * height];
		int[] from = new int[width * height];
		boolean[] done = new boolean[width * height];
		for (int i = 0; i < cost.length; i++) cost[i] = Integer.MAX_VALUE;
		int start = u.tileY * width + u.tileX, goal = toY * width + toX, c;
		cost[start] = 0;
		while (true) {
			c = -1;
			for (int i = 0; i < cost.length; i++) {
				if (!done[i] && cost[i] != Integer.MAX_VALUE && (c == -1 || cost[i] < cost[c])) c = i;
			}
			if (c == -1) return null;
			if (c == goal) break;
			done[c] = true;
			for (int d = 0; d < 4; d++) {
				int x = c % width + STEPS[d][0], y = c / width + STEPS[d][1], next = y * width + x;
				if (x < 0 || y < 0 || x >= width || y >= height || done[next] || !Unit.canEnter(x, y, u.type)) continue;
				int through = cost[c] + Unit.moveCostForSide(x, y, u.type);
				if (through < cost[next]) {
					cost[next] = through;
					from[next] = c;
				}
			}
		}
		int length = 1;
		for (c = goal; c != start; c = from[c]) length++;
		int[][] path = new int[length][];
		for (c = goal; length-- > 0; c = from[c]) path[length] = new int[] {c % width, c / width, cost[c]};
		return path;
	}

	/**
	 * A computer's unit reached the end of its path: it fights the best target in range, or is done.
	 * @param u The unit.
	 */
	public void onArrive(Unit u) {
		int[] best = u.findBestAttackTile();
		if (best[2] > 0) GameEngine.instance.fight(u, unitAt(best[0], best[1]));
		else u.phase = 5;
	}

	/**
	 * A unit was killed: the battle ends when its army is gone.
	 * @param type Type of the unit.
	 */
	public void onUnitDestroyed(int type) {
		left[type / 7]--;
		if (left[0] == 0) finishBattle(1);
		else if (left[1] == 0) finishBattle(2);
	}

	/**
	 * Ends the battle with a message.
	 * @param result 1 victory, 2 defeat, 3 all fallen.
	 */
	public static void finishBattle(int result) {
		GameEngine.instance.message = result;
		GameEngine.instance.drawn = 0;
		GameEngine.instance.state = GameEngine.MESSAGE;
	}
}
