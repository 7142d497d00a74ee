/*
 * Lays out a 13 by 9 board of 15-pixel tiles with eight target cells, centred on the screen. The
 * box starts just left of the board and the exit sits near its right edge on the middle row.
 * pushBox slides the box as in the smaller level: stopping beside an open target marks it placed,
 * and hitting a placed one clears it. The counter stays at -1, so GameScreen.tick never sees zero,
 * and the level advances only when the box touches the exit.
 */
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class WideLevel extends Level {
	private boolean placed[];
	private int remaining[];
	private GameScreen game;
	private int slots[][];
	private int boxIndex[][];
	/**
	 * Set to 8 in the constructor, matching the tile-2 cells in the map and the entries in slots.
	 */
	private int boxCount;

	public WideLevel(GameScreen screen) {
		boxCount = 8;

		placed = new boolean[boxCount];
		remaining = new int[boxCount];
		game = screen;
		levelHeight = game.getHeight();
		levelWidth = game.getWidth();
		boxSprite = new Sprite(ResourceLoader.loadImage("/box.png"));
		exitSprite = new Sprite(ResourceLoader.loadImage("/exit.png"));
		// 13 columns by 9 rows of 15 pixels make a 195 by 135 pixel board.
		board = new TiledLayer(13, 9, ResourceLoader.loadImage("/brick.png"), 15, 15);

		for (int i = 0; i < boxCount; i++) {
			placed[i] = false;
			remaining[i] = 9;
		}
		slots = new int[8][2];
	}

	@Override
	public final void layoutBoard() {
		// Tile 1 is a brick and tile 2 a target; both stop the box. The box enters on row 4, the
		// middle row.
		int boardMap[][] = { { 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0 },
				{ 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0 },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0 },
				{ 1, 1, 1, 1, 0, 0, 0, 0, 1, 2, 0, 0, 0 },
				{ 0, 2, 2, 2, 0, 0, 2, 2, 1, 2, 0, 0, 1 },
				{ 1, 1, 1, 1, 0, 0, 0, 0, 1, 2, 0, 0, 0 },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0 },
				{ 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0 },
				{ 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0 } };
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 13; j++)
				board.setCell(j, i, boardMap[i][j]);
		}

		// On a 240 by 320 screen this puts the board at (22, 92).
		board.setPosition((levelWidth - board.getWidth()) / 2,
				(levelHeight - board.getHeight()) / 2);
		int boardX = board.getX();
		int boardY = board.getY();
		// Row 4, one tile left of column 0, so the first push starts from outside the board.
		int firstBoxX = boardX - 15;
		int firstBoxY = boardY + 60;
		boxSprite.setPosition(firstBoxX, firstBoxY);
		// Column 11 of row 4, between the empty column 10 and the brick at column 12.
		int exitX = boardX + 165;
		int exitY = firstBoxY;
		exitSprite.setPosition(exitX, exitY);
		// Slot corners in boxIndex order: six targets along row 4 at columns 1, 2, 3, 6, 7 and 9,
		// then column 9 of rows 3 and 5.
		slots = new int[][] { { boardX + 15, firstBoxY },
				{ boardX + 30, firstBoxY }, { boardX + 45, firstBoxY },
				{ boardX + 90, firstBoxY }, { boardX + 105, firstBoxY },
				{ boardX + 135, firstBoxY }, { boardX + 135, boardY + 45 },
				{ boardX + 135, boardY + 75 } };

		// Only the eight target cells get an index; every other cell stays 0.
		boxIndex = new int[9][13];
		boxIndex[4][1] = 0;
		boxIndex[4][2] = 1;
		boxIndex[4][3] = 2;
		boxIndex[4][6] = 3;
		boxIndex[4][7] = 4;
		boxIndex[4][9] = 5;
		boxIndex[3][9] = 6;
		boxIndex[5][9] = 7;
	}

	@Override
	public final void pushBox(int direction) {
		switch (direction) {
		case 1: { // arriba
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
			boxSprite.move(0, 15);
			int boardX = (boxSprite.getX() - board.getX()) / 15;
			int boardY = ((boxSprite.getY() - board.getY()) - 15) / 15;
			// Bounds are the 13 by 9 map; with truncating division, offsets just left of or above
			// the board still map to tile 0.
			if (boardX >= 0 && boardY >= 0 && boardX < 13 && boardY < 9) {
				if (board.getCell(boardX, boardY) == 2) {
					placed[boxIndex[boardY][boardX]] = true;
					board.setCell(boardX, boardY, 3);
				} else if (board.getCell(boardX, boardY) == 3) {
					// A second hit on a placed target clears it without touching any counter.
					board.setCell(boardX, boardY, 0);

					// Takes the target out of GameScreen.tick's countdown; its tile is now empty,
					// so the box can pass over it.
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
			if (boardX >= 0 && boardY >= 0 && boardX < 13 && boardY < 9) {
				if (board.getCell(boardX, boardY) == 2) {
					placed[boxIndex[boardY][boardX]] = true;
					board.setCell(boardX, boardY, 3);
				} else if (board.getCell(boardX, boardY) == 3) {
					board.setCell(boardX, boardY, 0);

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
			if (boardX >= 0 && boardY >= 0 && boardX < 13 && boardY < 9) {
				if (board.getCell(boardX, boardY) == 2) {
					placed[boxIndex[boardY][boardX]] = true;
					board.setCell(boardX, boardY, 3);
				} else if (board.getCell(boardX, boardY) == 3) {
					board.setCell(boardX, boardY, 0);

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
			// From the start, a push right moves the box to column 0 and then into the target at
			// column 1. It steps back to column 0, and this gives (0 + 15) / 15 = 1, so target 0
			// is placed.
			int boardX = ((boxSprite.getX() - board.getX()) + 15) / 15;
			int boardY = (boxSprite.getY() - board.getY()) / 15;
			if (boardX >= 0 && boardY >= 0 && boardX < 13 && boardY < 9) {
				if (board.getCell(boardX, boardY) == 2) {
					placed[boxIndex[boardY][boardX]] = true;
					board.setCell(boardX, boardY, 3);
				} else if (board.getCell(boardX, boardY) == 3) {
					board.setCell(boardX, boardY, 0);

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

	@Override
	public void decrementRemaining(int i) {

		// Called once per tick for each placed target; when it reaches 0, GameScreen.tick sets
		// that tile to 0.
		remaining[i] = remaining[i] - 1;

	}

	@Override
	public int[] getSlotPosition(int i) {
		return slots[i];
	}

	@Override
	public void resetPlaced(int i, boolean flag) {
		placed[i] = false;

	}

	/**
	 * Does nothing, so the value getCounter returns stays at -1.
	 */
	@Override
	public void decrementCounter() {
	}

	/**
	 * Fixed at -1, never 0, so GameScreen.tick never calls nextLevel through this level's counter.
	 */
	@Override
	public int getCounter() {
		return -1;
	}

	@Override
	public Sprite getSprite(int i) {
		return null;
	}

}
