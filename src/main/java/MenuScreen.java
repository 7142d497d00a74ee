import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The game menu: Continue, while a game is paused, then New Game and Quit. The title shows the
 * best level as read at the start, and nothing while there is none.
 */
public final class MenuScreen extends List implements CommandListener {
	private AchieveMidlet midlet;
	private boolean continueEnabled;

	public MenuScreen(AchieveMidlet midlet) {
		super(null, List.IMPLICIT);
		this.midlet = midlet;
		if (midlet.getBestRecord() != -1) {
			setTitle("Best level: " + midlet.getBestRecord());
		}
		setContinueEnabled(false);
		setCommandListener(this);
	}

	public final void setContinueEnabled(boolean enabled) {
		continueEnabled = enabled;
		deleteAll();
		if (enabled) {
			append("Continue", null);
		}
		append("New Game", null);
		append("Quit", null);
	}

	public final void commandAction(Command c, Displayable d) {
		// Without Continue the entries move up one place.
		switch (getSelectedIndex() + (continueEnabled ? 0 : 1)) {
		case 0:
			midlet.MenuListContinue();
			break;
		case 1:
			midlet.MenuListNewGame();
			break;
		case 2:
			midlet.MenuListQuit();
			break;
		}
	}
}
