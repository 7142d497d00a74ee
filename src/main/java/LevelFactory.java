/**
 * Builds the level GameScreen plays. Levels 1 to 4 are LevelOne, LevelTwo, SmallLevel and
 * WideLevel; levels 5 to 7 take them again in that order.
 */
public final class LevelFactory {

	public final Level create(int level, GameScreen screen) {
		switch ((level - 1) % 4) {
		case 0:
			return new LevelOne(screen);
		case 1:
			return new LevelTwo(screen);
		case 2:
			return new SmallLevel(screen);
		default:
			return new WideLevel(screen);
		}
	}
}
