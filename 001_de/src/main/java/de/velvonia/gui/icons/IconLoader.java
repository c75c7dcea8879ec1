package de.velvonia.gui.icons;

import de.velvonia.gui.MainController;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads an icon using this strategy:
 * <ol><li>If the path already contains '@2x', the icon is loaded from there</li>
 * <li>If the hi-dpi mode is enabled, the path with an '@2x' before the extension
 * is tried first; if that fails, the ordinary path is used</li>
 * <li>Otherwise the ordinary path is used</li></ol>
 */
final class IconLoader {
	/**
	 * Null means the HIDPI preference has not been read yet. It is read on the first load and
	 * kept, so later preference changes are only seen if this is reset to null.
	 */
	public static Boolean hiDpi = null;
	
	public static Icon load(final String path) {
		if(null == hiDpi) {
			hiDpi = MainController.preferences.getBoolean("HIDPI", false);
		}
		
		if(path.contains("@2x")) {
			return new ImageIcon(IconLoader.class.getResource(path));
		} else if(hiDpi) {
			// create a path with @2x:
			String strippedPath = stripExtension(path);
			String ext = getExtension(path);
			// Any exception while building the @2x icon falls back to the ordinary path.
			try {
				return new ImageIcon(IconLoader.class.getResource(strippedPath + "@2x." + ext));
			} catch(Exception e) {
				System.out.println("Missing '@2x' Image for " + path);
				return new ImageIcon(IconLoader.class.getResource(path));
			}
		} else {
			// load the ordinary path:
			return new ImageIcon(IconLoader.class.getResource(path));
		}
	}
	
	/**
	 * Returns the text after the last dot, or "" if there is none. A dot in a directory name
	 * counts too: "a.b/c" gives "b/c".
	 */
	static String getExtension(final String path) {
		final int dotPos = path.lastIndexOf('.');
		if(dotPos < 0) return "";
		
		return path.substring(dotPos + 1);
	}
	
	/**
	 * Removes the extension (file type) of a path.
	 */
	static String stripExtension(final String path) {
		String strippedPath = path;
		final int dotPos = strippedPath.lastIndexOf('.');
		if(dotPos != -1) strippedPath = strippedPath.substring(0, dotPos);
		
		return strippedPath;
	}
}
