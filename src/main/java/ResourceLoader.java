import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the levels' images from the MIDlet's resources.
 */
public final class ResourceLoader {

	/**
	 * Returns the image at path, or null when it cannot be read.
	 */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			return null;
		}
	}
}
