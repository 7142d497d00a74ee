/*
 * Draws the title menu over a background image and turns key presses into calls on the midlet. UP
 * and DOWN move a wrapping selection, and FIRE runs the selected entry. Entry 0 hands over to the
 * midlet's menu screen, and entry 1 opens a link through platformRequest. Entry 2 calls
 * destroyApp, then passes a freshly built configuration table to the manager's showAtEnd. Font and
 * spacing are picked once in the constructor from the screen width.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MainMenu extends Canvas {

	private Image backgroundImage;
	/**
	 * Index into menuItems, kept within 0 to menuItems.length - 1 by keyPressed.
	 */
	private int selectedIndex = 0;
	private AchieveMidlet midlet;
	/**
	 * Seçenekler
	 */
	private String[] menuItems = new String[3];
	private final Font font;
	private String currentItem;
	private int itemX;
	private int itemY;
	private int topMargin;
	private int lineHeight;
	public static String moreGamesUrl = "http://more-games.example";
    /**
     * Rebuilt on each exit selection and separate from the table held by AchieveMidlet.
     */
    static Hashtable configHashTable;

	public MainMenu(AchieveMidlet midlet) {
		super();
		// Full screen mode is set before getWidth is read below, so the layout choice uses the
		// width in that mode.
		setFullScreenMode(true);
		this.midlet = midlet;
		try {
			backgroundImage = Image.createImage("/menubg.png");
		} catch (IOException e) {
		}

		// Menü seçenekleri
		menuItems[0] = "Start Game";
		menuItems[1] = "More Games";
		menuItems[2] = "Exit";
		// ekranın boyutuna göre bazı değişkenler değişmektedir
		if (getWidth() < 240) {
			// Below 240 pixels wide the small font and 18-pixel rows are used; otherwise the
			// medium font, 25-pixel rows and a 15-pixel top margin.
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			itemX = 7;
			topMargin = 5;
			lineHeight = 18;
		} else {
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_MEDIUM);
			itemX = 7;
			topMargin = 15;
			lineHeight = 25;
		}
	}

	protected final void paint(Graphics g) {
		// The background is drawn first, at the top-left, so the item text lands on top of it.
		g.drawImage(backgroundImage, 0, 0, 0);

		g.setColor(0xFFFFFF);
		g.setFont(font);

		for (int i = 0; i < menuItems.length; i++) {
			if (i == selectedIndex) {
				g.setColor(0xFF0000);
			} else {
				g.setColor(0xFFFFFF);
			}
			// her seçeneğin y değerini menü seçeneğinin indexine göre arttır
 			currentItem = menuItems[i];
			// Example: on a narrow screen, lineHeight 18 and topMargin 5 give y values 23, 41 and
			// 59; on a wide one they are 40, 65 and 90.
			itemY = (i + 1) * lineHeight + topMargin;
			g.drawString(currentItem, itemX, itemY, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	protected final void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
		case Canvas.UP:
			// The selection wraps: UP from 0 goes to 2, and DOWN from 2 goes back to 0.
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = menuItems.length - 1;
			}
			break;
		case Canvas.DOWN:
			selectedIndex++;
			if (selectedIndex > menuItems.length - 1) {
				selectedIndex = 0;
			}
			break;
		case Canvas.FIRE:
			switch (selectedIndex) {
				case 0:
					midlet.showMenuScreen();
					break;
				
				case 1:
					try {
						midlet.platformRequest(moreGamesUrl);
					} catch (ConnectionNotFoundException cne) {
					}
					break;
				case 2:
					try {
						// destroyApp in AchieveMidlet has an empty body and throws nothing, so
						// this catch never runs.
						midlet.destroyApp(true);
					} catch (MIDletStateChangeException ex) {
						ex.printStackTrace();
					}
					
					configHashTable = new Hashtable();
		            configHashTable.put("staticAdOnlyOnFailure", "false");
		            configHashTable.put("zoneId", "YOUR_ZONE_ID");
		            configHashTable.put("viewMandatory", "true");
		            configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		            configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
					configHashTable.put("staticAdPosition", "0" );
					configHashTable.put("staticAdTemplate", "staticAd_end.txt");
					configHashTable.put("showAds", "true");          
		            new VservManager(midlet, configHashTable).showAtEnd();

					// Returns instead of breaking, so this canvas is not repainted once the exit
					// sequence has started.
					return;
				case 3:
					try {
						midlet.platformRequest("http://media-one.example");
					} catch (ConnectionNotFoundException cne) {
					}
					break;
				case 4:
					try {
						midlet.platformRequest("http://media-two.example");
					} catch (ConnectionNotFoundException cne) {
					}
					break;
				case 5:
					try {
						midlet.platformRequest("http://media-three.example");
					} catch (ConnectionNotFoundException cne) {
					}
					break;
				case 6:
					try {
						midlet.platformRequest("http://media-four.example");
					} catch (ConnectionNotFoundException cne) {
					}
					break;
				case 7:
					try {
						midlet.platformRequest("http://media-five.example");
					} catch (ConnectionNotFoundException cne) {
					}
					break;
				case 8:
					try {
						midlet.platformRequest(moreGamesUrl);
					} catch (ConnectionNotFoundException cne) {
					}
					break;
				case 9:
					try {
						midlet.destroyApp(true);
					} catch (MIDletStateChangeException ex) {
						ex.printStackTrace();
					}
					
					configHashTable = new Hashtable();
		            configHashTable.put("staticAdOnlyOnFailure", "false");
		            configHashTable.put("zoneId", "YOUR_ZONE_ID");
		            configHashTable.put("viewMandatory", "true");
		            configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		            configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
					configHashTable.put("staticAdPosition", "0" );
					configHashTable.put("staticAdTemplate", "staticAd_end.txt");
					configHashTable.put("showAds", "true");          
		            new VservManager(midlet, configHashTable).showAtEnd();

					return;
				}
			break;
		}
		// Every key press, recognised or not, ends in a repaint so the highlighted item stays
		// current.
		repaint();
	}
}
