import java.util.TimerTask;

/**
 * The one-second task that GameScreen.startTimer schedules: each run is one tick of the clock.
 */
public final class SecondTimerTask extends TimerTask {
	private GameScreen screen;

	public SecondTimerTask(GameScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.tick();
	}
}
