import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The first screen. Its first paint asks the midlet to build the other screens, and after a short
 * fixed delay it hands over to the title menu.
 */
public final class SplashScreen extends Canvas implements Runnable {
	private AchieveMidlet midlet;
	private boolean painted;

	public SplashScreen(AchieveMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
	}

	protected final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.drawString("Loading...", getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.TOP);
		if (!painted) {
			painted = true;
			midlet.splashScreenPainted();
			new Thread(this).start();
		}
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException ex) {
		}
		midlet.splashScreenDone();
	}
}
