/*
 * Runs the game's MIDlet lifecycle and switches its screens. startApp either goes straight to the
 * splash screen or first passes a configuration table to the manager's showAtStart; on a resume
 * it goes on with the game instead. Once painted,
 * the splash screen calls back to start a worker thread, which loads the saved best score and
 * builds the menu and game screens. The menu, game and command callbacks below then swap the
 * current Displayable. The best score is one int in record 1 of the store MANRecord: it is read
 * once in initScreens and rewritten by checkBestRecord.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class AchieveMidlet extends MIDlet implements Runnable, CommandListener {
	private MainMenu mainMenu;
	private MenuScreen menuScreen;
	private GameScreen gameCanvas;
	private int bestRecord;
	private boolean bestRecordValid;
	private boolean initialized;
    static Hashtable configHashTable;
    static boolean isStartInstanceRunning = false;

	protected void startApp() {
        if(VservManager.startMainApp && mainMenu != null) {
            // A resume after a pause keeps the screens and goes on with the game pauseApp paused.
            if (Display.getDisplay(this).getCurrent() == gameCanvas)
                gameCanvas.resumeGame();
        } else if(VservManager.startMainApp)
        	startMainApp();
        else
        {
            // The static guard stops a second startApp call, such as the one the platform makes
            // after a pause, from building another table and showing the start screen again.
            // Nothing here clears it.
            if(isStartInstanceRunning)
                return;
            else
                isStartInstanceRunning = true;

            configHashTable = new Hashtable();
            configHashTable.put("staticAdOnlyOnFailure", "false");
            configHashTable.put("staticAdTemplate", "staticAd_start.txt");
            configHashTable.put("zoneId", "YOUR_ZONE_ID");
            configHashTable.put("viewMandatory", "true");
            configHashTable.put("staticAdPosition", "0");
            configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
            configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
            configHashTable.put("showAds", "true");          
            new VservManager(this, configHashTable).showAtStart();
        }
    }

	public void startMainApp() {
		SplashScreen splashScreen = new SplashScreen(this);
		Display.getDisplay(this).setCurrent(splashScreen);
	}

	public void pauseApp() {
        if(!VservManager.startMainApp)
            return;
        pauseMainApp();
    }

    public void pauseMainApp() {
        // Only the game canvas is paused; if a menu or the splash screen is current, nothing is
        // stopped.
        if (Display.getDisplay(this).getCurrent() == gameCanvas) {
            gameCanvas.pauseGame();
        }
    }

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}

	public void splashScreenPainted() {
		new Thread(this).start();
	}

	public void run() {
		initScreens();
	}

	/**
	 * Synchronized and guarded by initialized, so both the splash worker and showMenuScreen can
	 * call it. Whichever call comes second blocks until the first finishes, then finds the screens
	 * already built. A missing store, a missing record 1 or data shorter than four bytes leaves
	 * bestRecordValid false, so getBestRecord reports -1.
	 */
	private synchronized void initScreens() {
		if (!initialized) {
			bestRecordValid = false;
			RecordStore rs = null;
			ByteArrayInputStream bais = null;
			DataInputStream dis = null;
			try {
				// Passing false never creates the store here; on a first run
				// RecordStoreNotFoundException, a RecordStoreException, is caught below.
				rs = RecordStore.openRecordStore("MANRecord", false);
				byte[] data = rs.getRecord(1);
				bais = new ByteArrayInputStream(data);
				dis = new DataInputStream(bais);
				bestRecord = dis.readInt();
				bestRecordValid = true;
			} catch (IOException ie) {
			} catch (RecordStoreException rse) {
			} finally {
				// Streams are closed in reverse order of opening, and each close swallows its own
				// failure so the record store still gets closed.
				if (dis != null) {
					try {
						dis.close();
					} catch (IOException ie) {
					}
				}
				if (bais != null) {
					try {
						bais.close();
					} catch (IOException ie) {
					}
				}
				if (rs != null) {
					try {
						rs.closeRecordStore();
					} catch (RecordStoreException ex) {
					}
				}
			}

			menuScreen = new MenuScreen(this);
			gameCanvas = new GameScreen(this);
			initialized = true;
		}
	}

	public void splashScreenDone() {
		 mainMenu = new MainMenu(this);
		 Display.getDisplay(this).setCurrent(mainMenu);
	}

	public void MenuListQuit() {
		Display.getDisplay(this).setCurrent(mainMenu);
	}

	public void MenuListContinue() {
		Display.getDisplay(this).setCurrent(gameCanvas);
		gameCanvas.resumeGame();
	}

	/**
	 * Reloads resources and shows the canvas like CanvasNewGame, but calls startGame where
	 * CanvasNewGame calls resumeGame.
	 */
	public void MenuListNewGame() {
		gameCanvas.loadResources();
		Display.getDisplay(this).setCurrent(gameCanvas);
		gameCanvas.startGame();
	}
	
	/**
	 * If the request fails with ConnectionNotFoundException, it is ignored and the current screen
	 * stays.
	 */
	public void dahafazla() {
		try {
			platformRequest(MainMenu.moreGamesUrl);
		} catch (ConnectionNotFoundException cne) {
		}
	}
	
	public void IntroBack() {
		Display.getDisplay(this).setCurrent(menuScreen);
	}
	
	public void CanvasNewGame(){
		gameCanvas.loadResources();
		Display.getDisplay(this).setCurrent(gameCanvas);
		gameCanvas.resumeGame();
	}

	public int getBestRecord() {
		if (bestRecordValid) {
			return bestRecord;
		} else {
			return -1;
		}
	}

	/**
	 * Returns false only when a valid best exists and the score does not beat it, so ties lose.
	 * Example: with best 120, score 120 gives false, while score 130 sets best to 130, writes it
	 * and returns true. With no valid best, any score, even 0, becomes the best.
	 */
	public boolean checkBestRecord(int score) {
		if (bestRecordValid && score <= bestRecord) {
			return false;
		} else {
			bestRecordValid = true;
			bestRecord = score;
		}

		RecordStore rs = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			// true creates the store on the first save. The record count then picks addRecord for
			// the first write, which yields record ID 1, and setRecord on ID 1 for later writes.
			rs = RecordStore.openRecordStore("MANRecord", true);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeInt(bestRecord);
			byte[] data = baos.toByteArray();
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
		} catch (IOException ie) {
		} catch (RecordStoreException rse) {
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException ie) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ie) {
				}
			}
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException ex) {
				}
			}
		}
		// Write failures are swallowed, so true reports the new in-memory best, not a confirmed
		// save.
		return true;
	}
	
	/**
	 * commandAction routes every command here, whatever command or screen fired it. The game is
	 * paused, and the menu is shown with Continue enabled.
	 */
	public void GameCanvasMenu() {
		gameCanvas.pauseGame();
		menuScreen.setContinueEnabled(true);
		Display.getDisplay(this).setCurrent(menuScreen);
	}
	
	/**
	 * Calling initScreens first guarantees the menu exists even if the splash worker is still
	 * running, because the call waits on the monitor.
	 */
	final void showMenuScreen() {
		initScreens();
		Display.getDisplay(this).setCurrent(menuScreen);
	}

	/**
	 * The game is paused before it is left, and the menu is shown with Continue disabled.
	 */
	final void endGame() {
		gameCanvas.pauseGame();
		menuScreen.setContinueEnabled(false);
		Display.getDisplay(this).setCurrent(menuScreen);
	}
	
	public void commandAction(Command c, Displayable s) {
		GameCanvasMenu();
	}
	
	/**
	 * Resets both flags so the next initScreens call rereads the record and rebuilds both screens.
	 */
	public void constructorMainApp() {
		initialized = false;
		bestRecordValid = false;
	}

}
