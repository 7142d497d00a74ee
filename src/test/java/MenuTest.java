/*
 * Checks the menus, pausing and the best-level record on the running MIDlet. Each test reads the
 * shown screen and the game's fields, and waits for changes the MIDlet makes on its own threads.
 * Several tests end by pausing their game, which leaves its timer null, so no clock runs into the
 * next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void startGameOpensTheMenuWhereNewGameStartsAndQuitLeaves() throws Exception {
		Phone.titleMenu();
		Phone.press(Canvas.FIRE);
		Phone.choose("New Game");
		GameScreen game = (GameScreen) Phone.get(Phone.midlet, "gameCanvas");
		Phone.waitFor(() -> Phone.current() == game, 2000);
		assertEquals(1, Phone.get(game, "level"));
		Phone.pause(game);
		Phone.choose("Quit");
		Phone.waitFor(() -> Phone.current() instanceof MainMenu, 2000);
	}

	@Test
	public void softKeysOpenTheMenuAndContinueGoesOnWithTheClock() throws Exception {
		GameScreen game = Phone.newGame();
		// Key code -7 goes through the host's display, as a soft key press does.
		Phone.display().keyPressed(-7);
		Phone.waitFor(() -> Phone.current() instanceof MenuScreen, 2000);
		assertEquals(true, Phone.get(game, "paused"));
		assertNull(Phone.get(game, "timer"));
		Phone.choose("Continue");
		Phone.waitFor(() -> Phone.current() == game, 2000);
		assertEquals(false, Phone.get(game, "paused"));
		int timeLeft = (Integer) Phone.get(game, "timeLeft");
		// The one-second clock must take at least one tick off within 2.5 seconds.
		Phone.waitFor(() -> (Integer) Phone.get(game, "timeLeft") < timeLeft, 2500);
		// The canvas's Menu command.
		Phone.display().commandAction(new Command("Menu", Command.BACK, 0), game);
		Phone.waitFor(() -> Phone.current() instanceof MenuScreen, 2000);
		// Continue heads the list again because the game is paused.
		assertEquals("Continue", ((List) Phone.current()).getString(0));
		assertEquals(true, Phone.get(game, "paused"));
		assertNull(Phone.get(game, "timer"));
	}

	@Test
	public void aLostGameShowsTryAgainThenTheMenuAndKeepsItsLevel() throws Exception {
		Phone.forgetRecord();
		Phone.restart();
		GameScreen game = Phone.newGame();
		// Left from the start slides off the screen.
		Phone.press(Canvas.LEFT);
		// The game reaches the menu more than 2.5 seconds after entering state 9. That menu has no
		// Continue, and level 1 is stored as the best.
		Phone.waitFor(() -> Integer.valueOf(9).equals(Phone.get(game, "state")), 2000);
		long lost = System.currentTimeMillis();
		Phone.waitFor(() -> Phone.current() instanceof MenuScreen, 5000);
		assertTrue(System.currentTimeMillis() - lost > 2500);
		assertEquals("New Game", ((List) Phone.current()).getString(0));
		assertEquals(1, Phone.midlet.getBestRecord());
		Phone.choose("New Game");
		// New Game puts the same game back in state 5 at level 1.
		Phone.waitFor(() -> Integer.valueOf(5).equals(Phone.get(game, "state")), 2000);
		assertEquals(1, Phone.get(game, "level"));
		Phone.pause(game);
	}

	@Test
	public void theBestLevelIsKeptAcrossStartsAndOnlyAHigherOneReplacesIt() throws Exception {
		Phone.forgetRecord();
		// With no record the best is -1 and the menu has no title.
		assertNull(Phone.restart().getTitle());
		assertEquals(-1, Phone.midlet.getBestRecord());
		// checkBestRecord answers true only for a level above the stored one: 2 over none, but not
		// 2 again or 1.
		assertTrue(Phone.midlet.checkBestRecord(2));
		assertFalse(Phone.midlet.checkBestRecord(2));
		assertFalse(Phone.midlet.checkBestRecord(1));
		// restart reads the record anew, so the title shows the stored 2.
		assertEquals("Best level: 2", Phone.restart().getTitle());
		assertTrue(Phone.midlet.checkBestRecord(3));
		Phone.restart();
		assertEquals(3, Phone.midlet.getBestRecord());
	}

	@Test
	public void pausingTheMidletPausesTheGameAndResumingGoesOnWithIt() throws Exception {
		GameScreen game = Phone.newGame();
		Phone.waitFor(() -> Phone.get(game, "timer") != null, 2000);
		// pauseApp stops the clock; startApp brings back the same game with a new timer.
		MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
		assertEquals(true, Phone.get(game, "paused"));
		assertNull(Phone.get(game, "timer"));
		MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
		Thread.sleep(300);
		assertEquals(game, Phone.current());
		assertEquals(false, Phone.get(game, "paused"));
		assertNotNull(Phone.get(game, "timer"));
		Phone.pause(game);
	}
}
