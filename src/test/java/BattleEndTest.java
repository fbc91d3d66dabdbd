import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

/**
 * The end of a battle: victory brings the next chapter, defeat the same one, the last victory ends the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleEndTest {

	@BeforeClass
	public static void play() {
		Phone.toPlayerTurn();
	}

	/**
	 * Kills the computer's last unit with the player's lancer and waits for the message.
	 */
	private static void win() {
		Phone.arrange(new int[3][3], new int[][] {{11, 0, 1, 99}, {3, 2, 1, 1}});
		GameEngine engine = CMidlet.engine;
		engine.cursorY = 1;
		for (int x = 0; x < 3; x++) {
			engine.cursorX = x;
			Phone.press(Phone.FIRE);
			Phone.waitFor(x < 2 ? GameEngine.PLAYER : GameEngine.MESSAGE);
		}
		assertEquals(1, engine.message);
	}

	/**
	 * Goes on from the message through the briefing and the dialog.
	 */
	private static void nextBattle(int chapter) {
		Phone.press(Phone.FIRE);
		Phone.waitFor(GameEngine.BRIEFING);
		assertEquals(chapter, CMidlet.engine.chapter);
		assertEquals(GameData.chapterUnits[chapter].length, CMidlet.engine.battlefield.units.size());
		while (CMidlet.engine.state != GameEngine.PLAYER) Phone.press(Phone.FIRE);
	}

	@Test
	public void t1VictoryBringsTheNextChapter() {
		win();
		nextBattle(1);
	}

	@Test
	public void t2DefeatBringsTheSameChapterAgain() {
		Phone.arrange(new int[5][5], new int[][] {{1, 2, 0, 99}, {10, 2, 3, 1}});
		Phone.press(Phone.POUND);
		Phone.waitFor(GameEngine.MESSAGE);
		assertEquals(2, CMidlet.engine.message);
		nextBattle(1);
	}

	@Test
	public void t3VictoryInTheLastChapterEndsTheGame() {
		win();
		Phone.press(Phone.FIRE);
		assertFalse(CMidlet.engine.running);
		assertTrue(MIDletBridge.getCurrentMIDlet() != CMidlet.instance);
	}
}
