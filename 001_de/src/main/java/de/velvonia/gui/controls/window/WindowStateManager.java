/*
 * Saves and restores a frame's bounds and maximized state in the given Preferences under fixed
 * window.* keys; restore reads what save wrote.
 */
package de.velvonia.gui.controls.window;

import java.awt.Frame;
import java.awt.Rectangle;
import java.util.prefs.Preferences;

/**
 * Keeps the position, size and maximized state of a frame in the preferences between runs.
 */
public final class WindowStateManager {

	public void restore(Frame frame, Preferences prefs) {
		int width = prefs.getInt("window.width", -1);
		int height = prefs.getInt("window.height", -1);
		// A missing size (default -1) or one that is not positive leaves the frame's current
		// bounds as they are.
		if (width > 0 && height > 0) {
			frame.setBounds(new Rectangle(prefs.getInt("window.x", 0), prefs.getInt("window.y", 0), width, height));
		}
		// The mask keeps only the maximized bits, so a frame saved while iconified reopens normal
		// (0) rather than minimized.
		frame.setExtendedState(prefs.getInt("window.state", Frame.NORMAL) & Frame.MAXIMIZED_BOTH);
	}

	public void save(Frame frame, Preferences prefs) {
		prefs.putInt("window.state", frame.getExtendedState());
		// Bounds are written only while the frame is not maximized, so the last normal bounds stay
		// stored.
		if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0) {
			Rectangle bounds = frame.getBounds();
			prefs.putInt("window.x", bounds.x);
			prefs.putInt("window.y", bounds.y);
			prefs.putInt("window.width", bounds.width);
			prefs.putInt("window.height", bounds.height);
		}
	}
}
