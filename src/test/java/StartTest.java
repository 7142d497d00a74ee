/*
 * Checks the start: the splash screen hands over to the title menu, and the title menu's keys move
 * its selection and act on it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class StartTest {

	@Test
	public void theSplashScreenLeadsToTheTitleMenu() throws Exception {
		Phone.start();
		// screensSeen lists each screen class in the order it first showed.
		assertEquals("SplashScreen", Phone.screensSeen.firstElement());
		assertEquals("MainMenu", Phone.screensSeen.lastElement());
	}

	@Test
	public void upAndDownWrapAndFireOnMoreGamesAsksForItsAddress() throws Exception {
		final Vector messages = new Vector();
		Message.addListener((level, title, text, error) -> messages.addElement(text));
		Phone.titleMenu();
		// From Start Game, three times down comes back to it and up goes round to Exit.
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.UP);
		Phone.press(Canvas.UP);
		// Two ups from Start Game land on the entry before Exit, and fire there sends a message
		// that holds its address.
		Phone.press(Canvas.FIRE);
		Phone.waitFor(() -> messages.toString().contains("http://more-games.example"), 2000);
		assertTrue(Phone.current() instanceof MainMenu);
	}

	@Test
	public void fireOnExitEndsTheMidlet() throws Exception {
		AchieveMidlet midlet = Phone.start();
		Phone.titleMenu();
		// One up from Start Game wraps round to Exit.
		Phone.press(Canvas.UP);
		Phone.press(Canvas.FIRE);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 2000);
	}
}
