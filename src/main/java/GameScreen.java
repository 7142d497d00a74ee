import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Game canvas driving one box puzzle per level: a game thread polls keys and a one-second timer
 * counts down and drains placed boxes. States used: 5 playing, 7 final victory, 8 between levels,
 * 9 lost or out of time.
 */
public final class GameScreen extends GameCanvas implements Runnable,
		CommandListener {

	private volatile Thread gameThread = null;

	private int state;

	private Timer timer = null;

	private int timeLeft = 45;

	private boolean paused;

	private int width;

	private int height;

	private int level;

	private boolean lost;

	private AchieveMidlet midlet;

	private Level currentLevel;

	private Player moveSound;

	private InputStream moveStream;

	private InputStream passStream;

	private Player passSound;

	private InputStream gameOverStream;

	private Player gameOverSound;

	private InputStream explosionStream;

	private Player explosionSound;

	public GameScreen(AchieveMidlet midlet) {
		super(true);
		// Start in the playing state; loadResources below sets it again along with the rest of the
		// level state.
		state = 5;
		width = getWidth();
		height = getHeight();
		this.midlet = midlet;
		loadResources();
		// The listener is the midlet, so this class's own commandAction never receives the Menu
		// command.
		Command cmdMenu = new Command("Menu", Command.BACK, 0);
		setCommandListener(midlet);
		addCommand(cmdMenu);
	}

	public final void paint(Graphics g) {
		switch (state) {
		case 5: // STATE_PLAYING
			drawScene(g);
			currentLevel.getBoxSprite().paint(g);
			// Each placed box shows its remaining count at its slot, offset 4 pixels right of the
			// slot corner.
			if (currentLevel.getBoxCount() != 0) {
				for (int i = 0; i < currentLevel.getBoxCount(); i++) {
					if (currentLevel.isPlaced(i)) {
						int slotPos[] = currentLevel.getSlotPosition(i);
						g.setColor(0x24, 0xF0, 0x6);
						g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
								Font.STYLE_BOLD, Font.SIZE_MEDIUM));
						g.drawString(String.valueOf(currentLevel
								.getRemaining(i)), slotPos[0] + 4, slotPos[1],
								Graphics.LEFT | Graphics.TOP);
					}
				}

			}

			// Level 6 also paints two extra sprites from the level, so that level must return
			// non-null sprites for indexes 0 and 1.
			if (level == 6) {
				currentLevel.getSprite(0).paint(g);
				currentLevel.getSprite(1).paint(g);
			}
			break;

		case 7: // STATE_VICTORY
			drawScene(g);
			g.setColor(0xFF00FF);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
					Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString("Level Completed!", width / 2, height / 2,
					Graphics.HCENTER | Graphics.TOP);
			break;
		case 9:
			drawScene(g);
			g.setColor(0xFF00FF);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
					Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString("Try Again", width / 2, height / 2,
					Graphics.HCENTER | Graphics.TOP);
			break;
		case 8:
			drawScene(g);
			g.setColor(0xFF00FF);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
					Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString("Level Completed!", width / 2, height / 2,
					Graphics.HCENTER | Graphics.TOP);
			break;
		}
	}

	protected final void keyPressed(int keyCode) {
		// Las teclas con codigo negativo (teclas de funcion) pausan el
		// juego y abren el menu.
		if (keyCode < 0) {
			// GameCanvasMenu pauses the game, which also stops the clock.
			midlet.GameCanvasMenu();
		}
	}

	protected final void keyReleased(int keyCode) {

	}

	protected final void keyRepeated(int key) {

	}

	protected final void pointerDragged(int x, int y) {

	}

	protected final void pointerPressed(int x, int y) {

	}

	protected final void pointerReleased(int x, int y) {

	}

	public final synchronized void startGame() {
		// inicia el thread.
		// se corrobora.
		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}
	}

	public final synchronized void resumeGame() {
		if (paused)
			paused = false;
		// Si el timer no esta iniciado, lo genera por primera vez.

		startTimer();
	}

	/**
	 * Creates the timer only when none exists and the game is not paused, so the calls on every
	 * loop pass in run add no second schedule and none after a pause. First tick comes after
	 * 1000 ms, then every 1000 ms.
	 */
	private synchronized void startTimer() {
		if (timer == null && !paused) {
			timer = new Timer();
			timer.schedule(new SecondTimerTask(this), 1000, 1000);
		}
	}

	/**
	 * Runs on the timer thread, not the game thread. Each tick lowers the clock by one, stopping
	 * at zero, and lowers every placed box's count. A box placed with 9 clears after 9 ticks.
	 * Synchronized with handleMove, so a level is not replaced in the middle of a move.
	 */
	public final synchronized void tick() {

		// Funcion auxiliar a Timer. timer acciona este metodo cada segundo.
		if (timeLeft != 0)
			timeLeft--;

		if (currentLevel.getBoxCount() != 0) {

			for (int i = 0; i < currentLevel.getBoxCount(); i++) {

				// Si las cajas estan ubicadas.
				if (currentLevel.isPlaced(i)) {

					// las items restantes bajan al rector.

					currentLevel.decrementRemaining(i);

					// Si las items están completas. de haber bajado 9 veces.

					if (currentLevel.getRemaining(i) == 0) {
						int[] slot = currentLevel.getSlotPosition(i);
						// Convert the slot's pixel position to a cell index with the 15-pixel tile
						// size, e.g. a slot 30 px right of the board is column 2.
						int boardX = (slot[0] - currentLevel.getBoard().getX())
								/ 15;
						int boardY = (slot[1] - currentLevel.getBoard().getY())
								/ 15;

						// se limpia ese lugar, aplicandole cero.
						currentLevel.getBoard().setCell(boardX, boardY, 0);

						// decrementa el contador.
						currentLevel.decrementCounter();

						// Si el contador llego a cero, se pasa al nivel
						// siguiente.
						if (currentLevel.getCounter() == 0) {
							nextLevel();
							// Stop scanning: nextLevel has already swapped currentLevel, so the
							// remaining indexes would refer to the new level.
							break;
						}

						// es posible rehacer ese lugar.
						currentLevel.resetPlaced(i, false);
					}
				}
			}
		}
		// Checked after the box scan, so a level finished on the last second still advances and
		// the last level won on it stays won; otherwise the lost screen is shown.
		if (timeLeft == 0 && state != 7) {
			state = 9;
		}
		// repinta la pantalla.
		repaint();
	}

	/**
	 * Game loop. It never exits; finishing states hand control back to the midlet through endGame
	 * while the loop keeps running.
	 */
	public final void run() {

		while (true) {
			if (!paused) {

				// Called on every pass so a timer cancelled from the menu restarts once play
				// resumes.
				startTimer();

				switch (state) {

				case 5: // STATE_PLAYING

					// Se generan los checkers de las teclas precionadas.
					int keyState = getKeyStates();

					// Only one direction is handled per pass, in the order up, down, left, right.
					// Each move blocks until the box stops sliding.
					if ((keyState & UP_PRESSED) != 0) {
						handleMove(1);
						continue;
					}
					if ((keyState & DOWN_PRESSED) != 0) {
						handleMove(2);
						continue;
					}
					if ((keyState & LEFT_PRESSED) != 0) {
						handleMove(3);
						continue;
					}
					if ((keyState & RIGHT_PRESSED) != 0) {
						handleMove(4);
						continue;
					}

					// Playing with no key pressed spins without sleeping.
					continue;

				case 7:
					finishScreen();
					continue;

				case 9:
					finishScreen();
					continue;
				}
			} else {
				try {
					// Se duerme el hilo 80 ms mientras el juego esta en pausa.
					Thread.sleep(80L);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the between-levels screen, then builds the next level. After level 7 it sets the final
	 * victory state instead.
	 */
	public final void nextLevel() {
		state = 8;
		if (level == 7) {
			state = 7;
			return;
		}
		repaint();
		// Gives the between-levels screen one 80 ms frame before the level is replaced.
		frameDelay();
		level++;
		timeLeft = 45;
		LevelFactory lf = new LevelFactory();
		currentLevel = lf.create(level, this);
		currentLevel.layoutBoard();
		state = 5;
	}

	private void finishScreen() {
		repaint();
		try {
			Thread.sleep(3000L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		midlet.checkBestRecord(level);
		midlet.endGame();
	}

	public final void loadResources() {

		// Any load failure leaves the affected players null; no sound is played in this class.
		try {

			moveStream = getClass().getResourceAsStream("move.wav");
			moveSound = Manager.createPlayer(moveStream, "audio/X-wav");

			passStream = getClass().getResourceAsStream("pass.wav");
			passSound = Manager.createPlayer(passStream, "audio/X-wav");

			gameOverStream = getClass().getResourceAsStream("gameover.wav");
			gameOverSound = Manager.createPlayer(gameOverStream, "audio/X-wav");

			explosionStream = getClass()
					.getResourceAsStream("explosion.wav");
			explosionSound = Manager.createPlayer(explosionStream,
					"audio/X-wav");
		} catch (IOException e) {

		} catch (MediaException e) {

		} catch (OutOfMemoryError e) {

		}

		// Resets all game state to level 1 with 45 seconds, so calling this again restarts the
		// game.
		state = 5; // STATE_PLAYING

		paused = false;

		lost = false;

		level = 1;
		timeLeft = 45;

		LevelFactory lf = new LevelFactory();

		currentLevel = lf.create(level, this);
		currentLevel.layoutBoard();
	}

	private synchronized void handleMove(int direction) {
		currentLevel.pushBox(direction);
		if (lost) {
			state = 9;
			repaint();
		}
	}

	/**
	 * Marks the game lost once the box is outside the screen. An edge exactly at width or height
	 * still counts as inside.
	 */
	public final boolean checkOutOfBounds() {

		if (currentLevel.getBoxSprite().getX() < 0
				|| currentLevel.getBoxSprite().getX() > width
				|| currentLevel.getBoxSprite().getY() < 0
				|| currentLevel.getBoxSprite().getY() > height) {
			lost = true;
			return true;
		}

		return false;
	}

	private void drawScene(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		currentLevel.getBoard().paint(g);
		currentLevel.getExit().paint(g);
		g.setColor(0xFF00FF);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		// The countdown is drawn at the top, starting at the horizontal middle.
		g.drawString(String.valueOf(timeLeft), width / 2, 1,
				Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Stops the clock with the game, so nothing drains while it is paused; resumeGame starts it
	 * again.
	 */
	public final synchronized void pauseGame() {
		if (!paused)
			paused = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public final void commandAction(Command c, Displayable d) {

	}

	public final void frameDelay() {
		try {
			Thread.sleep(80L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

}
