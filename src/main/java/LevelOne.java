/*
 * Level one is a centered board, 8 columns by 9 rows of 15-pixel tiles, with one box and one exit.
 * A push slides the box one tile at a time until it would enter a wall or leave the screen, and
 * touching the exit advances the game. The box, target, counter and result queries return fixed
 * values (0, false, zeros, -1, null), so this level reports no boxes or targets.
 */
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class LevelOne extends Level {
	private GameScreen gameCanvas;

	public LevelOne(GameScreen canvas) {
		gameCanvas = canvas;
		levelWidth = gameCanvas.getWidth();
		levelHeight = gameCanvas.getHeight();
		boxSprite = new Sprite(ResourceLoader.loadImage("/box.png"));
		exitSprite = new Sprite(ResourceLoader.loadImage("/exit.png"));
		// TiledLayer takes columns before rows, so the board is 8 wide and 9 tall, matching
		// boardData[row][column] in layoutBoard.
		board = new TiledLayer(8, 9, ResourceLoader.loadImage("/brick.png"),
				15, 15);
	}

	public final void layoutBoard() {
		int[][] boardData = {
				// 0-blank, 1-wall
				{ 0, 0, 0, 1, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 1, 0 },
				{ 0, 1, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 1 },
				{ 0, 0, 0, 0, 1, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 1, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 1, 0, 0 },
				{ 0, 0, 1, 0, 0, 0, 0, 0 } };

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 8; j++) {
				// setCell takes the column first, hence j before i.
				board.setCell(j, i, boardData[i][j]);
			}
		}

		// Example: on a 240x320 canvas the 120x135 board goes to (60, 92), since integer division
		// drops the half pixel.
		board.setPosition((levelWidth - board.getWidth()) / 2,
				(levelHeight - board.getHeight()) / 2);

		// Offsets of 45 and 60 pixels put the box at column 3, row 4; the exit below sits at
		// column 0, row 5.
		int boxX = board.getX() + 45;
		int boxY = board.getY() + 60;
		boxSprite.setPosition(boxX, boxY);
		
		int exitX = board.getX();
		int exitY = board.getY() + 75;
		exitSprite.setPosition(exitX, exitY);
		
	}
	
	// direction: 1-up, 2-down, 3-left, 4-right
	public final void pushBox(int direction) {
		// Each case moves 15 pixels per frame, repainting and waiting between steps. When a step
		// hits a wall tile or leaves bounds, that step is undone. Touching the exit calls
		// nextLevel and leaves the loop, and the undo step after the loop still runs. Any other
		// direction value does nothing.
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
			break;
		}
	}

	public final int getBoxCount() {
		return 0;
	}

	public final boolean isPlaced(int index) {
		return false;
	}

	public final int getRemaining(int index) {
		return 0;
	}

	public final void decrementRemaining(int index) {
	}

	public final int[] getSlotPosition(int index) {
		return new int[2];
	}

	public final void resetPlaced(int index, boolean value) {
	}

	public final void onEnter() {
	}

	public final int getResult() {
		return -1;
	}
	
	public final Sprite getSprite(int index) {
			return null;
	}
	
}
