/*
 * Calls Battlefield.findPath directly on arranged maps and compares whole paths, each row {x, y,
 * cost so far}. Loading only has to finish, so no turn is played.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Battlefield.findPath: the cheapest path by Unit's move costs.
 */
public class PathTest {

	@BeforeClass
	public static void load() {
		Phone.start();
		Phone.waitFor(GameEngine.MESSAGE);
	}

	@Test
	public void cheapestPathGoesAroundForestForMountedUnits() {
		Unit[] u = Phone.arrange(new int[][] {{0, 1, 1, 0}, {0, 0, 0, 0}}, new int[][] {{11, 0, 0, 99}});
		// At the mounted cost of 3 a forest tile, going straight would total 3 + 3 + 1 = 7, so the
		// detour along row 1 wins at 5.
		assertArrayEquals(new int[][] {{0, 0, 0}, {0, 1, 1}, {1, 1, 2}, {2, 1, 3}, {3, 1, 4}, {3, 0, 5}},
				CMidlet.engine.battlefield.findPath(u[0], 3, 0));
		// on foot the forest costs 2, and the straight path is the cheaper
		u = Phone.arrange(new int[][] {{0, 1, 0}, {0, 0, 0}}, new int[][] {{10, 0, 0, 99}});
		assertArrayEquals(new int[][] {{0, 0, 0}, {1, 0, 2}, {2, 0, 3}}, CMidlet.engine.battlefield.findPath(u[0], 2, 0));
	}

	@Test
	public void waterIsImpassable() {
		Unit[] u = Phone.arrange(new int[][] {{0, 3, 0}, {0, 0, 0}}, new int[][] {{10, 0, 0, 99}});
		assertArrayEquals(new int[][] {{0, 0, 0}, {0, 1, 1}, {1, 1, 2}, {2, 1, 3}, {2, 0, 4}},
				CMidlet.engine.battlefield.findPath(u[0], 2, 0));
		// The water tile itself is never entered, so the search runs out of tiles and returns
		// null.
		assertNull(CMidlet.engine.battlefield.findPath(u[0], 1, 0));
	}

	@Test
	public void enemiesBlockTheWayAndOwnUnitsDoNot() {
		int[][] plain = {{0, 0, 0}, {0, 0, 0}};
		Unit[] u = Phone.arrange(plain, new int[][] {{10, 0, 0, 99}, {3, 1, 0, 99}, {3, 1, 1, 99}});
		// Horde orcs hold both tiles of column 1, so no route crosses it.
		assertNull(CMidlet.engine.battlefield.findPath(u[0], 2, 0));
		// With the player's own hunter on the top tile instead, the straight path passes through
		// it.
		u = Phone.arrange(plain, new int[][] {{10, 0, 0, 99}, {9, 1, 0, 99}, {3, 1, 1, 99}});
		assertArrayEquals(new int[][] {{0, 0, 0}, {1, 0, 1}, {2, 0, 2}}, CMidlet.engine.battlefield.findPath(u[0], 2, 0));
	}
}
