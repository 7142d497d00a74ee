import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator's headless host on the 240x320 device, as the tests'
 * phone: its keys go through the host's display, and its screens are read as the MIDlet left them.
 */
final class Phone {
	/** The screens shown while the MIDlet started, in order. */
	static final Vector screensSeen = new Vector();
	static AchieveMidlet midlet;

	/** The running MIDlet, started anew once it has ended, after its title menu has shown. */
	static synchronized AchieveMidlet start() throws Exception {
		if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
			screensSeen.removeAllElements();
			Headless.main(new String[] { "--device", "phone/device.xml", "--appclassloader",
					"system", "AchieveMidlet" });
			waitFor(() -> {
				if (MIDletBridge.getCurrentMIDlet() instanceof AchieveMidlet) {
					midlet = (AchieveMidlet) MIDletBridge.getCurrentMIDlet();
					Displayable d = current();
					if (d != null && !screensSeen.contains(d.getClass().getName())) {
						screensSeen.addElement(d.getClass().getName());
					}
				}
				return screensSeen.contains("MainMenu");
			}, 10000);
		}
		return midlet;
	}

	/** A title menu anew, as the splash screen hands over to it. */
	static void titleMenu() throws Exception {
		start().splashScreenDone();
		MainMenu menu = (MainMenu) get(midlet, "mainMenu");
		waitFor(() -> current() == menu, 2000);
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Presses and releases the key of a game action on the current canvas. */
	static void press(int gameAction) {
		int key = ((Canvas) current()).getKeyCode(gameAction);
		DisplayAccess display = display();
		display.keyPressed(key);
		display.keyReleased(key);
	}

	/** Selects the entry of the current list that reads label. */
	static void choose(String label) throws Exception {
		waitFor(() -> current() instanceof List, 2000);
		List list = (List) current();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(label)) {
				list.setSelectedIndex(i, true);
				display().commandAction(List.SELECT_COMMAND, list);
				return;
			}
		}
		throw new AssertionError(label + " is not in the menu");
	}

	/** A new game from the game menu, played by the game's own thread and clock. */
	static GameScreen newGame() throws Exception {
		start().showMenuScreen();
		choose("New Game");
		GameScreen game = (GameScreen) get(midlet, "gameCanvas");
		waitFor(() -> current() == game, 2000);
		return game;
	}

	/** A new game paused by a soft key, its clock stopped, so that a test moves it by itself. */
	static GameScreen pausedGame() throws Exception {
		GameScreen game = newGame();
		pause(game);
		return game;
	}

	/** Pauses the game with a soft key. */
	static void pause(GameScreen game) throws Exception {
		game.keyPressed(-7);
	}

	/** Forgets the best record, as on a phone where the game never ran. */
	static void forgetRecord() {
		try {
			RecordStore.deleteRecordStore("MANRecord");
		} catch (RecordStoreException none) {
		}
	}

	/** Builds the screens anew, as the next start does, with the old game paused. */
	static MenuScreen restart() throws Exception {
		pause((GameScreen) get(start(), "gameCanvas"));
		midlet.constructorMainApp();
		midlet.showMenuScreen();
		MenuScreen menu = (MenuScreen) get(midlet, "menuScreen");
		waitFor(() -> current() == menu, 2000);
		return menu;
	}

	static Level level(GameScreen game) {
		return (Level) get(game, "currentLevel");
	}

	static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void waitFor(BooleanSupplier done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(5);
		}
	}

	/** The colour that the game paints at x, y. */
	static int pixel(GameScreen game, int x, int y) {
		Image image = Image.createImage(game.getWidth(), game.getHeight());
		game.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
