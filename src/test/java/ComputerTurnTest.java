/*
 * Plays the computer's turn on small arranged maps and checks where each horde unit ends and what
 * its blow did. All tests share one running phone, brought to the player's turn once, and each
 * test replaces the battlefield through Phone.arrange.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The computer's turn after #: each of its choices, then the player's turn again.
 */
public class ComputerTurnTest {

	@BeforeClass
	public static void play() {
		Phone.toPlayerTurn();
	}

	/**
	 * Ends the player's turn and waits for the next one; every unit is ready again.
	 */
	private static void computerPlays(Unit[] units) {
		// # hands the turn to the computer; waitFor then holds until the turn comes back and no
		// unit is still moving, attacking or dying.
		Phone.press(Phone.POUND);
		Phone.waitFor(GameEngine.PLAYER);
		for (int i = 0; i < units.length; i++) {
			assertEquals(3, units[i].phase);
			assertFalse(units[i].moving);
		}
	}

	@Test
	public void impFiresFromWhereItStands() {
		Unit[] u = Phone.arrange(new int[5][5], new int[][] {{1, 2, 0, 99}, {10, 2, 3, 99}});
		computerPlays(u);
		assertEquals(0, u[0].tileY);
		// 30 * 99 * 10 / 1000
		assertEquals(70, u[1].hp);
		assertEquals(99, u[0].hp);
	}

	@Test
	public void orcMovesAndStrikes() {
		Unit[] u = Phone.arrange(new int[6][5], new int[][] {{3, 2, 0, 99}, {9, 2, 4, 99}});
		computerPlays(u);
		assertEquals(3, u[0].tileY);
		assertEquals(55, u[1].hp);
	}

	@Test
	public void orcWithNoTargetFallsBackToTheHill() {
		// Nine rows put the warrior far from the orc; with no target in reach, the orc's move ends
		// on the single hill at (1,1).
		int[][] map = new int[9][3];
		map[1][1] = 2;
		Unit[] u = Phone.arrange(map, new int[][] {{3, 0, 0, 99}, {10, 2, 8, 99}});
		computerPlays(u);
		assertEquals(1, u[0].tileX);
		assertEquals(1, u[0].tileY);
	}

	@Test
	public void orcShutInByWaterStays() {
		// Water at (1,0) and (0,1) closes both ways out of the corner, so the orc neither moves
		// nor reaches the warrior.
		Unit[] u = Phone.arrange(new int[][] {{0, 3, 0}, {3, 0, 0}, {0, 0, 0}}, new int[][] {{3, 0, 0, 99}, {10, 2, 2, 99}});
		computerPlays(u);
		assertEquals(0, u[0].tileX);
		assertEquals(0, u[0].tileY);
		assertEquals(99, u[1].hp);
	}
}
