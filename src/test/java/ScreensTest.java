/*
 * Tests that run in name order against one shared game that t1 starts with Phone.start, each test
 * picking up where the previous one left it. They press keys through Phone, then check GameEngine
 * fields and the counts Phone.pixels returns for screen rectangles. Running a single test alone
 * would start from the wrong screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

/**
 * The screens from the start to the map, in the order a player meets them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensTest {

	@Test
	public void t1ProgressBarThenIntroTypedLetterByLetter() {
		GameEngine engine = Phone.start();
		assertEquals(GameEngine.LOADING, engine.state);
		// Right after start, not every image has loaded yet.
		assertTrue(GameData.loaded < GameData.IMAGE_COUNT);
		Phone.waitFor(GameEngine.MESSAGE);
		assertEquals(0, engine.message);
		assertEquals(GameData.IMAGE_COUNT, GameData.loaded);
		// The intro is typed out over time, so the count for this area grows after half a second.
		int before = Phone.pixels(0, 130, 176, 80, 0xffffff);
		Phone.sleep(500);
		assertTrue(Phone.pixels(0, 130, 176, 80, 0xffffff) > before);
	}

	@Test
	public void t2BriefingLineByLine() {
		Phone.press(Phone.FIRE);
		assertEquals(GameEngine.BRIEFING, CMidlet.engine.state);
		assertEquals(0, CMidlet.engine.line);
		assertTrue(Phone.pixels(0, 150, 176, 64, 0xffffff) > 0);
		Phone.press(Phone.FIRE);
		assertEquals(1, CMidlet.engine.line);
	}

	@Test
	public void t3DialogThenMap() {
		while (CMidlet.engine.state == GameEngine.BRIEFING) Phone.press(Phone.FIRE);
		assertEquals(GameEngine.DIALOG, CMidlet.engine.state);
		Phone.sleep(300);
		// the speaker's name on the left plate, the line below it
		assertTrue(Phone.pixels(0, 134, 81, 19, 0xffffff) > 0);
		assertTrue(Phone.pixels(0, 153, 176, 55, 0xffffff) > 0);
		// One FIRE press per line of the first dialog.
		for (int i = 0; i < GameData.dialogLines[0].length; i++) Phone.press(Phone.FIRE);
		assertEquals(GameEngine.PLAYER, CMidlet.engine.state);
		assertEquals(7, CMidlet.engine.battlefield.units.size());
	}

	@Test
	public void t4ArrowsMoveTheCursorWithinTheMap() {
		GameEngine engine = CMidlet.engine;
		int x = engine.cursorX, y = engine.cursorY;
		Phone.press(Phone.LEFT);
		Phone.press(Phone.UP);
		assertEquals(x - 1, engine.cursorX);
		assertEquals(y - 1, engine.cursorY);
		// Eight presses from the column left of the start, and the cursor is expected to stop at
		// the right edge.
		for (int i = 0; i < 8; i++) Phone.press(Phone.RIGHT);
		assertEquals(engine.battlefield.width - 1, engine.cursorX);
		// MicroEmulator reports a key held, or * and # pressed again, as repeated
		MIDletBridge.getMIDletAccess(CMidlet.instance).getDisplayAccess().keyRepeated(Phone.LEFT);
		// Gives the game time to handle the repeated key, which should move the cursor one column
		// back.
		Phone.sleep(200);
		assertEquals(engine.battlefield.width - 2, engine.cursorX);
	}

	@Test
	public void t5StarShowsTheCardAndAnyKeyGoesBack() {
		GameEngine engine = CMidlet.engine;
		// the unit with a character, then one without
		engine.cursorX = 2;
		engine.cursorY = 6;
		Phone.press(Phone.STAR);
		assertEquals(GameEngine.CARD, engine.state);
		assertEquals(0, engine.card.slot);
		assertTrue(Phone.pixels(90, 74, 75, 64, 0xffffff) > 0);
		Phone.press(Phone.DOWN);
		assertEquals(GameEngine.PLAYER, engine.state);
		engine.cursorX = 1;
		engine.cursorY = 3;
		Phone.press(Phone.STAR);
		// A unit without a character still gets a card, with slot -1.
		assertEquals(1, engine.card.type);
		assertEquals(-1, engine.card.slot);
		Phone.press(Phone.FIRE);
		engine.cursorX = 3;
		// This cell gets no card, so the state stays PLAYER.
		Phone.press(Phone.STAR);
		assertEquals(GameEngine.PLAYER, engine.state);
	}

	@Test
	public void t6PauseStopsTheLoopUntilAKey() throws Exception {
		GameEngine engine = CMidlet.engine;
		MIDletBridge.getMIDletAccess(CMidlet.instance).pauseApp();
		// Pausing clears running, and the tick count then stays the same for 300 ms.
		assertFalse(engine.running);
		int tick = engine.tick;
		Phone.sleep(300);
		assertEquals(tick, engine.tick);
		MIDletBridge.getMIDletAccess(CMidlet.instance).startApp();
		// Resuming keeps the same engine, and a key press restarts the loop.
		assertEquals(engine, CMidlet.engine);
		Phone.press(Phone.LEFT);
		assertTrue(engine.running);
		Phone.sleep(300);
		assertTrue(engine.tick > tick);
		assertEquals(GameEngine.PLAYER, engine.state);
	}
}
