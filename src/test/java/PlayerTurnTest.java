/*
 * Drives the player's turn with FIRE presses at set cursor positions and checks selection, marked
 * tiles, movement, the fight close-up and a unit's death. The tests share one engine and run in
 * name order, so t1 sees the first chapter's own units before the later tests replace the
 * battlefield.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

/**
 * The player's turn: selecting, moving and fighting.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerTurnTest {

	@BeforeClass
	public static void play() {
		Phone.toPlayerTurn();
	}

	/**
	 * Puts the cursor on a tile and presses FIRE.
	 */
	private static void fireAt(int x, int y) {
		CMidlet.engine.cursorX = x;
		CMidlet.engine.cursorY = y;
		Phone.press(Phone.FIRE);
	}

	/**
	 * Tells if a tile is marked.
	 */
	private static boolean marked(int x, int y) {
		for (int i = 0; i < CMidlet.engine.marks.size(); i++) {
			int[] tile = (int[]) CMidlet.engine.marks.elementAt(i);
			if (tile[0] == x && tile[1] == y) return true;
		}
		return false;
	}

	@Test
	public void t1UnitMovesAsFarAsTerrainAllowsWhileKeysWait() {
		GameEngine engine = CMidlet.engine;
		Unit warrior = engine.battlefield.unitAt(2, 6);
		fireAt(2, 6);
		assertEquals(warrior, engine.selected);
		// from forest: forest 2, then plain 1 a tile, for a move of 4; the horde's imp blocks its tile
		assertTrue(marked(2, 3));
		assertFalse(marked(2, 2));
		assertFalse(marked(1, 3));
		fireAt(2, 3);
		assertEquals(4, warrior.phase);
		// RIGHT goes straight to the display rather than through Phone.press, which would wait
		// until the key is handled; it must stay queued while the warrior moves, so cursorX is
		// still 2.
		MIDletBridge.getMIDletAccess(CMidlet.instance).getDisplayAccess().keyPressed(Phone.RIGHT);
		Phone.sleep(150);
		assertEquals(2, engine.cursorX);
		Phone.waitFor(GameEngine.PLAYER);
		assertEquals(2, warrior.tileX);
		assertEquals(3, warrior.tileY);
		assertTrue(warrior.moving);
		Phone.sleep(150);
		// Once the warrior stops, the queued RIGHT is handled.
		assertEquals(3, engine.cursorX);
		// the imp beside it is a target; FIRE elsewhere ends the move without a fight
		assertTrue(marked(1, 3));
		fireAt(4, 4);
		assertNull(engine.selected);
		assertEquals(99, engine.battlefield.unitAt(1, 3).hp);
		// A unit that has moved this turn cannot be selected again.
		fireAt(2, 3);
		assertNull(engine.selected);
	}

	@Test
	public void t2FightShowsTheCloseUpAndHurtsBothSides() {
		GameEngine engine = CMidlet.engine;
		Unit[] u = Phone.arrange(new int[][] {{0, 0, 0}, {0, 0, 1}, {0, 0, 0}}, new int[][] {{11, 0, 1, 99}, {3, 2, 1, 99}});
		fireAt(0, 1);
		fireAt(1, 1);
		Phone.waitFor(GameEngine.PLAYER);
		fireAt(2, 1);
		// The close-up lasts 30 ticks of about 50 ms each, so it is still showing after press
		// returns.
		assertEquals(GameEngine.FIGHT, engine.state);
		for (int i = 0; i < 6; i++) assertEquals(i < 3 ? 11 : 3, engine.slots[i].type);
		// the target's soldier in slot 3 is drawn in its box
		assertEquals(0, Phone.pixels(146, 78, 1, 1, 0));
		// 40 * 99 * (10 - forest 2) / 1000, then the counter 40 * 68 * (10 - plain 0) / 1000
		assertEquals(68, u[1].hp);
		assertEquals(72, u[0].hp);
		Phone.waitFor(GameEngine.PLAYER);
		assertNull(engine.slots[0]);
		// The lancer is ready again but still counts as moved, so it cannot act twice.
		assertEquals(3, u[0].phase);
		assertTrue(u[0].moving);
	}

	@Test
	public void t3UnitThatDiesLeavesTheMap() {
		GameEngine engine = CMidlet.engine;
		Unit[] u = Phone.arrange(new int[][] {{0, 0, 0}, {0, 0, 0}, {0, 0, 0}}, new int[][] {{11, 0, 1, 99}, {3, 2, 1, 10}, {3, 2, 2, 99}});
		fireAt(0, 1);
		fireAt(1, 1);
		Phone.waitFor(GameEngine.PLAYER);
		fireAt(2, 1);
		// The orc with 10 hp dies from the blow: its soldiers in slots 3 to 5 are set to leave,
		// and no return blow reaches the lancer.
		assertEquals(7, u[1].phase);
		assertEquals(2, engine.slots[3].phase);
		assertEquals(1, engine.slots[0].phase);
		assertEquals(99, u[0].hp);
		Phone.waitFor(GameEngine.PLAYER);
		assertNull(engine.battlefield.unitAt(2, 1));
		assertNotNull(engine.battlefield.unitAt(2, 2));
		// The horde's count dropped from 2 to 1, and the second orc keeps the battle going.
		assertEquals(1, engine.battlefield.left[0]);
	}

	@Test
	public void t4RangeFiveUnitHitsATargetFiveTilesBelow() {
		Unit[] u = Phone.arrange(new int[][] {{0}, {0}, {0}, {0}, {0}, {0}}, new int[][] {{7, 0, 0, 99}, {3, 0, 5, 99}});
		fireAt(0, 0);
		// FIRE on the mage's own tile gives it a one-tile path, so it counts as moved and may
		// attack from where it stands.
		fireAt(0, 0);
		Phone.waitFor(GameEngine.PLAYER);
		fireAt(0, 5);
		assertTrue(u[1].hp < 99);
	}
}
