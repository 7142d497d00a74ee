/*
 * Runs a 5 by 5 ring of 15-pixel brick tiles with ten target cells, centred on the screen, and a
 * box that slides in straight lines. GameScreen calls the constructor, then layoutBoard, then
 * pushBox for each direction key. When the box stops beside an open target (tile 2), pushBox marks
 * it placed (tile 3), and a second hit clears it. GameScreen.tick counts each placed target down
 * through getRemaining and decrementRemaining. Both paths lower the shared counter, and reaching
 * zero calls game.nextLevel.
 */
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class SmallLevel extends Level {

	private boolean placed[];
	private int remaining[];
	private GameScreen game;
	private int slots[][];
	/**
	 * Maps a tile row and column to the target's index in placed, remaining and slots; filled in
	 * layoutBoard.
	 */
	private int boxIndex[][];
	private int boxCount = 10;
	/**
	 * Field initializers run in order, so boxCount is already 10 here and counter starts at 10,
	 * one per target cell.
	 */
	private int counter = boxCount;

	public SmallLevel(GameScreen screen) {
		placed = new boolean[boxCount];
		remaining = new int[boxCount];
		game = screen;
		levelHeight = game.getHeight();
		levelWidth = game.getWidth();
		boxSprite = new Sprite(ResourceLoader.loadImage("/box.png"));
		exitSprite = new Sprite(ResourceLoader.loadImage("/exit.png"));
		// Puts the exit at (-30, -30), above and to the left of the screen origin.
		exitSprite.setPosition(-30, -30);
		board = new TiledLayer(5, 5, ResourceLoader.loadImage("/brick.png"), 15, 15);
		for (int i = 0; i < boxCount; i++) {
			placed[i] = false;
			// Each target needs nine timer ticks after it is placed before GameScreen.tick clears
			// it.
			remaining[i] = 9;
		}
		slots = new int[10][2];
	}

	public final void layoutBoard() {
		int boardMap[][] = { { 0, 2, 2, 2, 0 }, { 2, 0, 0, 0, 2 },
				{ 0, 0, 0, 0, 0 }, { 2, 0, 0, 0, 2 }, { 0, 2, 2, 2, 0 } };
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++)
				board.setCell(j, i, boardMap[i][j]);
		}
		// Centres the 75 by 75 pixel board; on a 240 by 320 screen it sits at (82, 122), so the
		// box starts at (112, 152), tile (2, 2).
		board.setPosition((levelWidth - board.getWidth()) / 2,
				(levelHeight - board.getHeight()) / 2);
		int boardX = board.getX();
		int boardY = board.getY();
		int centerX = boardX + 30;
		int centerY = boardY + 30;
		boxSprite.setPosition(centerX, centerY);
		// Pixel corner of each target tile, in boxIndex order: entry 0 at (boardX + 15, boardY) is
		// column 1, row 0, and boxIndex[0][1] is 0.
		slots = new int[][] { { boardX + 15, boardY }, { centerX, boardY },
				{ boardX + 45, boardY }, { boardX, boardY + 15 },
				{ boardX + 60, boardY + 15 }, { boardX, boardY + 45 },
				{ boardX + 60, boardY + 45 }, { boardX + 15, boardY + 60 },
				{ centerX, boardY + 60 }, { boardX + 45, boardY + 60 } };
		boxIndex = new int[5][5];
		boxIndex[0][1] = 0;
		boxIndex[0][2] = 1;
		boxIndex[0][3] = 2;
		boxIndex[1][0] = 3;
		boxIndex[1][4] = 4;
		boxIndex[3][0] = 5;
		boxIndex[3][4] = 6;
		boxIndex[4][1] = 7;
		boxIndex[4][2] = 8;
		boxIndex[4][3] = 9;
	}

	/**
	 * Directions are 1 up, 2 down, 3 left and 4 right; any other value does nothing. Runs on the
	 * game thread inside GameScreen.handleMove, which holds the screen's lock.
	 */
	public final void pushBox(int direction) {
		switch (direction) {
		case 1: { // arriba
			// Steps the box 15 pixels per frame, repainting and waiting frameDelay between steps,
			// until it overlaps a non-empty tile or checkOutOfBounds reports it off screen.
			// Touching the exit starts the next level and leaves the loop.
			do {
				if (boxSprite.collidesWith(exitSprite, true)) {
					game.nextLevel();
					break;
				}
				game.repaint();
				game.frameDelay();
				boxSprite.move(0, -15);
			} while (!boxSprite.collidesWith(board, true)
					&& !game.checkOutOfBounds());
			// Undoes the step that hit, so the box rests on the last free tile.
			boxSprite.move(0, 15);
			int boardX = (boxSprite.getX() - board.getX()) / 15;
			// Gives the tile just beyond the box in the move direction. From the centre going up,
			// the box hits row 0 and steps back to boardY + 15, so this gives row (15 - 15) / 15 =
			// 0 and column 30 / 15 = 2, which is target 1.
			int boardY = ((boxSprite.getY() - board.getY()) - 15) / 15;
			// Java division truncates toward zero, so offsets from -14 to -1 still give tile 0;
			// only positions farther out are rejected.
			if (boardX >= 0 && boardY >= 0 && boardX < 5 && boardY < 5) {
				if (board.getCell(boardX, boardY) == 2) {
					placed[boxIndex[boardY][boardX]] = true;
					board.setCell(boardX, boardY, 3);
				} else if (board.getCell(boardX, boardY) == 3) {
					// Hitting a placed target clears it at once and counts it as done, as a
					// finished countdown does in GameScreen.tick.
					board.setCell(boardX, boardY, 0);

					decrementCounter();

					if (counter == 0) {
						// This break leaves the switch, so the last target's placed flag is not
						// reset.
						game.nextLevel();
						break;
					}

					// Stops GameScreen.tick from counting this target down any further.
					placed[boxIndex[boardY][boardX]] = false;
				}
			}
			break;
		}

		case 2: { // abajo
			do {
				if (boxSprite.collidesWith(exitSprite, true)) {
					game.nextLevel();
					break;
				}
				game.repaint();
				game.frameDelay();
				boxSprite.move(0, 15);
			} while (!boxSprite.collidesWith(board, true)
					&& !game.checkOutOfBounds());
			boxSprite.move(0, -15);
			int boardX = (boxSprite.getX() - board.getX()) / 15;
			int boardY = ((boxSprite.getY() - board.getY()) + 15) / 15;
			if (boardX >= 0 && boardY >= 0 && boardX < 5 && boardY < 5) {
				if (board.getCell(boardX, boardY) == 2) {
					placed[boxIndex[boardY][boardX]] = true;
					board.setCell(boardX, boardY, 3);
				} else if (board.getCell(boardX, boardY) == 3) {
					board.setCell(boardX, boardY, 0);

					decrementCounter();

					if (counter == 0) {
						game.nextLevel();
						break;
					}

					placed[boxIndex[boardY][boardX]] = false;
				}
			}
			break;
		}

		case 3: { // izquierda
			do {
				if (boxSprite.collidesWith(exitSprite, true)) {
					game.nextLevel();
					break;
				}
				game.repaint();
				game.frameDelay();
				boxSprite.move(-15, 0);
			} while (!boxSprite.collidesWith(board, true)
					&& !game.checkOutOfBounds());
			boxSprite.move(15, 0);
			int boardX = ((boxSprite.getX() - board.getX()) - 15) / 15;
			int boardY = (boxSprite.getY() - board.getY()) / 15;
			if (boardX >= 0 && boardY >= 0 && boardX < 5 && boardY < 5) {
				if (board.getCell(boardX, boardY) == 2) {
					placed[boxIndex[boardY][boardX]] = true;
					board.setCell(boardX, boardY, 3);
				} else if (board.getCell(boardX, boardY) == 3) {
					board.setCell(boardX, boardY, 0);

					decrementCounter();

					if (counter == 0) {
						game.nextLevel();
						break;
					}

					placed[boxIndex[boardY][boardX]] = false;
				}
			}
			break;
		}

		case 4: { // derecha
			do {
				if (boxSprite.collidesWith(exitSprite, true)) {
					game.nextLevel();
					break;
				}
				game.repaint();
				game.frameDelay();
				boxSprite.move(15, 0);
			} while (!boxSprite.collidesWith(board, true)
					&& !game.checkOutOfBounds());
			boxSprite.move(-15, 0);
			int boardX = ((boxSprite.getX() - board.getX()) + 15) / 15;
			int boardY = (boxSprite.getY() - board.getY()) / 15;
			if (boardX >= 0 && boardY >= 0 && boardX < 5 && boardY < 5) {
				if (board.getCell(boardX, boardY) == 2) {
					placed[boxIndex[boardY][boardX]] = true;
					board.setCell(boardX, boardY, 3);
				} else if (board.getCell(boardX, boardY) == 3) {
					board.setCell(boardX, boardY, 0);

					decrementCounter();

					if (counter == 0) {
						game.nextLevel();
						break;
					}

					placed[boxIndex[boardY][boardX]] = false;
				}
			}
			break;
		}
		}
	}

	@Override
	public final int getBoxCount() {
		return boxCount;
	}

	@Override
	public final boolean isPlaced(int i) {
		return placed[i];
	}

	@Override
	public final int getRemaining(int i) {
		return remaining[i];

	}

	/**
	 * Called once per tick for each placed target; GameScreen.tick clears the tile when the value
	 * reaches 0.
	 */
	@Override
	public void decrementRemaining(int i) {

		remaining[i] = remaining[i] - 1;

	}

	@Override
	public Sprite getSprite(int i) {
		return null;
	}

	@Override
	public int[] getSlotPosition(int i) {
		return slots[i];
	}

	@Override
	public void resetPlaced(int i, boolean flag) {
		placed[i] = false;
	}

	@Override
	public void decrementCounter() {
		counter--;
	}

	@Override
	public int getCounter() {
		return counter;
	}

}
