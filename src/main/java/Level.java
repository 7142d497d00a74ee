import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * One level of the puzzle as GameScreen plays it: a board of 15-pixel tiles, the box that slides
 * over it and the exit. Every level sets boxSprite, exitSprite and board, and reads the screen
 * size from levelWidth and levelHeight. The slot members are indexed by slot; a level without
 * slots reports none.
 */
public abstract class Level {
	protected Sprite boxSprite;
	protected Sprite exitSprite;
	protected TiledLayer board;
	protected int levelWidth;
	protected int levelHeight;

	public abstract void layoutBoard();

	// direction: 1-up, 2-down, 3-left, 4-right
	public abstract void pushBox(int direction);

	public abstract int getBoxCount();

	public abstract boolean isPlaced(int index);

	public abstract int getRemaining(int index);

	public abstract void decrementRemaining(int index);

	public abstract Sprite getSprite(int index);

	public abstract int[] getSlotPosition(int index);

	public abstract void resetPlaced(int index, boolean value);

	/**
	 * Counts a cleared slot; a level that ends at the exit alone keeps no counter.
	 */
	public void decrementCounter() {
	}

	/**
	 * The slots left before the level ends; -1 where the level ends at the exit alone.
	 */
	public int getCounter() {
		return -1;
	}

	public final Sprite getBoxSprite() {
		return boxSprite;
	}

	public final TiledLayer getBoard() {
		return board;
	}

	public final Sprite getExit() {
		return exitSprite;
	}
}
