/*
 * Drives the game through Phone in two ways. Some tests press keys and wait while the game's own
 * thread and clock run. The rest pause it first, then call tick, nextLevel and pushBox themselves
 * so each step is exact. Cells are 15 pixels, so column c, row r sits at c*15, r*15 from the
 * board's corner.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;

public class GameTest {

	@Test
	public void aNewGameShowsLevelOneAndAnArrowSlidesTheBoxToABrick() throws Exception {
		GameScreen game = Phone.newGame();
		Level level = Phone.level(game);
		TiledLayer board = level.getBoard();
		assertTrue(level instanceof LevelOne);
		assertTrue((Integer) Phone.get(game, "timeLeft") >= 44);
		// Column 3, row 4 (45, 60) shows the box, column 0, row 5 (0, 75) the exit, and column 4,
		// row 4 (60, 60) a brick.
		assertEquals(0xFF8000, Phone.pixel(game, board.getX() + 45, board.getY() + 60));
		assertEquals(0x00C000, Phone.pixel(game, board.getX(), board.getY() + 75));
		assertEquals(0x808080, Phone.pixel(game, board.getX() + 60, board.getY() + 60));
		// Up from column 3, row 4 stops under the brick at row 0.
		Phone.press(Canvas.UP);
		Phone.waitFor(() -> level.getBoxSprite().getY() == board.getY() + 15, 2000);
		// Waiting on after the box reaches row 1 shows that it stays there.
		Thread.sleep(300);
		assertEquals(board.getY() + 15, level.getBoxSprite().getY());
	}

	@Test
	public void reachingTheExitBuildsTheNextLevelWithAFullClock() throws Exception {
		GameScreen game = Phone.newGame();
		Sprite exit = Phone.level(game).getExit();
		// The box is set one tile right of the exit, so a left push carries it onto the exit.
		Phone.level(game).getBoxSprite().setPosition(exit.getX() + 15, exit.getY());
		Phone.press(Canvas.LEFT);
		Phone.waitFor(() -> Phone.level(game) instanceof LevelTwo, 2000);
		assertEquals(2, Phone.get(game, "level"));
		assertTrue((Integer) Phone.get(game, "timeLeft") >= 44);
	}

	@Test
	public void aSlotFillsCountsDownFromNineAndClears() throws Exception {
		GameScreen game = Phone.pausedGame();
		game.nextLevel();
		Level level = Phone.level(game);
		TiledLayer board = level.getBoard();
		// The box starts inside the ring: up stops at once against slot 1, at column 4, row 3.
		level.pushBox(1);
		// A filled slot shows as cell 3 and an empty one as 0.
		assertEquals(3, board.getCell(4, 3));
		assertTrue(level.isPlaced(1));
		// The count starts at 9: eight ticks leave 1, and the ninth empties the slot.
		for (int i = 0; i < 8; i++) {
			game.tick();
		}
		assertEquals(1, level.getRemaining(1));
		assertTrue(level.isPlaced(1));
		game.tick();
		assertEquals(0, board.getCell(4, 3));
		assertFalse(level.isPlaced(1));
		// A push into a filled slot clears it.
		level.pushBox(3);
		assertEquals(3, board.getCell(3, 4));
		level.pushBox(3);
		assertEquals(0, board.getCell(3, 4));
		assertFalse(level.isPlaced(3));
	}

	@Test
	public void theSmallLevelEndsWhenItsTenSlotsAreCleared() throws Exception {
		GameScreen game = Phone.pausedGame();
		game.nextLevel();
		game.nextLevel();
		Level level = Phone.level(game);
		assertTrue(level instanceof SmallLevel);
		// Nine of the ten slots are counted as cleared, so the slot that clears after nine ticks
		// ends the level.
		for (int i = 0; i < 9; i++) {
			level.decrementCounter();
		}
		level.pushBox(1);
		for (int i = 0; i < 9; i++) {
			game.tick();
		}
		assertTrue(Phone.level(game) instanceof WideLevel);
	}

	@Test
	public void theClockReachingZeroShowsTryAgain() throws Exception {
		GameScreen game = Phone.pausedGame();
		// After 44 ticks the game is still in state 5; the 45th moves it to state 9.
		for (int i = 0; i < 44; i++) {
			game.tick();
		}
		assertEquals(5, Phone.get(game, "state"));
		game.tick();
		assertEquals(9, Phone.get(game, "state"));
	}

	@Test
	public void levelsFiveToSevenPlayAndTheSeventhEndsTheGameWon() throws Exception {
		GameScreen game = Phone.pausedGame();
		// (5 - 1) % 4 is 0, so level 5 is a LevelOne again.
		for (int i = 0; i < 4; i++) {
			game.nextLevel();
		}
		assertTrue(Phone.level(game) instanceof LevelOne);
		game.nextLevel();
		assertTrue(Phone.level(game) instanceof LevelTwo);
		// Level 6 paints two more sprites: the box and the exit.
		Sprite box = Phone.level(game).getBoxSprite();
		assertEquals(0xFF8000, Phone.pixel(game, box.getX(), box.getY()));
		game.nextLevel();
		assertTrue(Phone.level(game) instanceof SmallLevel);
		// Past level 7 no level is built: state becomes 7 and level stays 7.
		game.nextLevel();
		assertEquals(7, Phone.get(game, "state"));
		assertEquals(7, Phone.get(game, "level"));
	}
}
