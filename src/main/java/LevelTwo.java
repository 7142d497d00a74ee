/*
 * Level two builds on the level one sliding rules and adds eight target tiles ringed around the
 * box's start cell. After each slide, the cell just beyond where the box stopped is checked. A
 * target tile there becomes a hit tile and its flag is set; a hit tile goes back to blank and its
 * flag is cleared. boxOnTarget, counters and targetPositions are indexed 0 to 7 by target, and
 * targetIndexMap turns a board cell into that index.
 */
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class LevelTwo extends Level {
	private GameScreen gameCanvas;

	/**
	 * Sets the length of boxOnTarget and counters; the 8 rows given to targetPositions must match
	 * it.
	 */
	private int targetCount = 8;
	private boolean[] boxOnTarget;
	// The counter of every target
	private int[] counters;
	// The positions of every target
	private int[][] targetPositions;

	// Maps a board cell (row, column) to its target index
	private int[][] targetIndexMap;

	public LevelTwo(GameScreen canvas) {
		boxOnTarget = new boolean[targetCount];
		counters = new int[targetCount];
		gameCanvas = canvas;
		levelHeight = gameCanvas.getHeight();
		levelWidth = gameCanvas.getWidth();
		boxSprite = new Sprite(ResourceLoader.loadImage("/box.png"));
		exitSprite = new Sprite(ResourceLoader.loadImage("/exit.png"));
		board = new TiledLayer(10, 10, ResourceLoader.loadImage("/brick.png"),
				15, 15);
		for (int i = 0; i < targetCount; i++) {
			boxOnTarget[i] = false;
			// Each target's counter starts at 9 and is lowered only through decrementRemaining.
			counters[i] = 9;
		}
		// Replaced by the computed positions in layoutBoard, so getSlotPosition returns zeros
		// until that runs.
		targetPositions = new int[8][2];
	}

	public final void layoutBoard() {

		// 0-blank, 1-wall, 2-target, 3-hit target
		int[][] boardData = { { 0, 0, 0, 0, 0, 0, 1, 0, 0, 0 },
				{ 0, 0, 0, 0, 1, 0, 0, 0, 0, 0 },
				{ 0, 1, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 0, 0, 0, 2, 2, 2, 0, 1, 0, 0 },
				{ 0, 0, 0, 2, 0, 2, 0, 1, 0, 0 },
				{ 0, 0, 0, 2, 2, 2, 0, 0, 0, 1 },
				{ 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 0, 0, 0, 0, 1, 0, 1, 0, 0, 0 },
				{ 0, 0, 0, 0, 0, 0, 1, 0, 0, 0 },
				{ 0, 0, 0, 1, 0, 0, 0, 0, 0, 0 } };

		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				board.setCell(j, i, boardData[i][j]);
			}
		}

		board.setPosition((levelWidth - board.getWidth()) / 2,
				(levelHeight - board.getHeight()) / 2);

		int boardX = board.getX();
		int boardY = board.getY();

		// 60 pixels is column 4, row 4, the blank cell inside the ring of targets; the exit at 120
		// and 45 is column 8, row 3.
		int boxX = boardX + 60;
		int boxY = boardY + 60;
		boxSprite.setPosition(boxX, boxY);

		int exitX = boardX + 120;
		int exitY = boardY + 45;
		exitSprite.setPosition(exitX, exitY);

		// Fill positions
		int[][] positions = { { boardX + 45, exitY }, { boxX, exitY }, // First
																		// row
				{ boardX + 75, exitY }, { boardX + 45, boxY },
				{ boardX + 75, boxY }, // Second row
				{ boardX + 45, boardY + 75 }, { boxX, boardY + 75 },
				{ boardX + 75, boardY + 75 } };// Third row
		// Entries are top-left pixel corners, in ring order row by row, left to right, skipping
		// the center. Entry k therefore matches the targetIndexMap value k set below.
		targetPositions = positions;

		// The inverse target position map
		targetIndexMap = new int[10][10];
		targetIndexMap[3][3] = 0;
		targetIndexMap[3][4] = 1;
		targetIndexMap[3][5] = 2;
		targetIndexMap[4][3] = 3;
		targetIndexMap[4][5] = 4;
		targetIndexMap[5][3] = 5;
		targetIndexMap[5][4] = 6;
		targetIndexMap[5][5] = 7;
	}

	// direction: 1-up, 2-down, 3-left, 4-right
	public final void pushBox(int direction) {
		// Target and hit tiles are non-empty, so they stop the box just as walls do; the cell one
		// step ahead in the push direction is then inspected.
		int column;
		switch (direction) {
		case 1:
			do {
				if (boxSprite.collidesWith(exitSprite, true)) {
					gameCanvas.nextLevel();
					break;
				}
				gameCanvas.repaint();
				gameCanvas.frameDelay();
				boxSprite.move(0, -15);
			} while ( ! boxSprite.collidesWith(board, true)
					&& ! gameCanvas.checkOutOfBounds() );
			boxSprite.move(0, 15);

			// After every move, update the target cell the box hit
			// First - get the column and row of that cell
			column = (boxSprite.getX() - board.getX()) / 15;
			int row = (boxSprite.getY() - board.getY() - 15) / 15;
			// A stop at the screen edge can put the inspected cell off the board; returning here
			// skips the tile update.
			if (column < 0 || row < 0 || column >= 10 || row >= 10) {
				return;
			}
			if (board.getCell(column, row) == 2) {
				boxOnTarget[targetIndexMap[row][column]] = true;
				board.setCell(column, row, 3);
			} else if (board.getCell(column, row) == 3) {
				board.setCell(column, row, 0);
				boxOnTarget[targetIndexMap[row][column]] = false;
			}

			break;
		case 2:
			do {
				if (boxSprite.collidesWith(exitSprite, true)) {
					gameCanvas.nextLevel();
					break;
				}
				gameCanvas.repaint();
				gameCanvas.frameDelay();
				boxSprite.move(0, 15);
			} while ( ! boxSprite.collidesWith(board, true)
					&& ! gameCanvas.checkOutOfBounds() );
			boxSprite.move(0, -15);

			// After every move, update the target cell the box hit
			// First - get the column and row of that cell
			column = (boxSprite.getX() - board.getX()) / 15;
			// Down inspects the row below, while left and right inspect the column on that side,
			// mirroring the up case.
			row = (boxSprite.getY() - board.getY() + 15) / 15;
			if (column < 0 || row < 0 || column >= 10 || row >= 10) {
				return;
			}
			if (board.getCell(column, row) == 2) {
				boxOnTarget[targetIndexMap[row][column]] = true;
				board.setCell(column, row, 3);
			} else if (board.getCell(column, row) == 3) {
				board.setCell(column, row, 0);
				boxOnTarget[targetIndexMap[row][column]] = false;
			}

			break;
		case 3:
			do {
				if (boxSprite.collidesWith(exitSprite, true)) {
					gameCanvas.nextLevel();
					break;
				}
				gameCanvas.repaint();
				gameCanvas.frameDelay();
				boxSprite.move(-15, 0);
			} while ( ! boxSprite.collidesWith(board, true)
					&& ! gameCanvas.checkOutOfBounds() );
			boxSprite.move(15, 0);
			// After every move, update the target cell the box hit
			// First - get the column and row of that cell
			column = (boxSprite.getX() - board.getX() - 15) / 15;
			row = (boxSprite.getY() - board.getY()) / 15;
			if (column < 0 || row < 0 || column >= 10 || row >= 10) {
				return;
			}
			if (board.getCell(column, row) == 2) {
				boxOnTarget[targetIndexMap[row][column]] = true;
				board.setCell(column, row, 3);
			} else if (board.getCell(column, row) == 3) {
				board.setCell(column, row, 0);
				boxOnTarget[targetIndexMap[row][column]] = false;
			}

			break;
		case 4:
			do {
				if (boxSprite.collidesWith(exitSprite, true)) {
					gameCanvas.nextLevel();
					break;
				}
				gameCanvas.repaint();
				gameCanvas.frameDelay();
				boxSprite.move(15, 0);
			} while ( ! boxSprite.collidesWith(board, true)
					&& ! gameCanvas.checkOutOfBounds() );
			boxSprite.move(-15, 0);
			// After every move, update the target cell the box hit
			// First - get the column and row of that cell
			column = (boxSprite.getX() - board.getX() + 15) / 15;
			row = (boxSprite.getY() - board.getY()) / 15;
			if (column < 0 || row < 0 || column >= 10 || row >= 10) {
				return;
			}
			if (board.getCell(column, row) == 2) {
				boxOnTarget[targetIndexMap[row][column]] = true;
				board.setCell(column, row, 3);
			} else if (board.getCell(column, row) == 3) {
				board.setCell(column, row, 0);
				boxOnTarget[targetIndexMap[row][column]] = false;
			}

			break;
		}
	}

	public final int getBoxCount() {
		return targetCount;
	}

	/**
	 * index must be 0 to 7; other values throw ArrayIndexOutOfBoundsException, as in the other
	 * accessors.
	 */
	public final boolean isPlaced(int index) {
		return boxOnTarget[index];
	}

	public final int getRemaining(int index) {
		return counters[index];
	}

	public final void decrementRemaining(int index) {
		// Not bounded below, so repeated calls make the counter negative.
		counters[index]--;
	}

	public final int[] getSlotPosition(int index) {
		return targetPositions[index];
	}

	public final void resetPlaced(int index, boolean value) {
		boxOnTarget[index] = false;

	}

	public final void onEnter() {
	}

	public final int getResult() {
		return -1;
	}
	
	// Level 6 is played here, and GameScreen paints sprites 0 and 1 on it: the box and the exit.
	public final Sprite getSprite(int index) {
		return index == 0 ? boxSprite : exitSprite;
	}

}
