/*
 * Stand-in for the ad SDK's VservManager, which can't be had here. It shows no ad: showAtStart
 * hands straight over to the midlet's own start, and showAtEnd ends the MIDlet.
 */
import java.util.Hashtable;

public class VservManager {
	public static boolean startMainApp;
	private AchieveMidlet midlet;

	public VservManager(AchieveMidlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		startMainApp = true;
		midlet.constructorMainApp();
		midlet.startMainApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
