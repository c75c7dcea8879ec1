package de.velvonia.gui.controls.persistence;

import java.awt.Component;
import java.awt.Container;
import java.util.prefs.Preferences;

import javax.swing.JSplitPane;

/**
 * Keeps the layout of a view's split pane (the divider position) in the user
 * preferences, so that the view opens again as the user left it.
 * The position is stored per view, under the class name of the split pane's parent.
 */
public final class ToolbarPersistence {

    /**
     * Stores the divider position of the split pane; nothing is stored while the
     * split pane is not part of a view, or while one of its sides is hidden (the
     * divider then sits at the edge, which is no position the user chose).
     */
    public void save(JSplitPane splitPane, Preferences preferences) {
        if (splitPane.getParent() == null || !isShown(splitPane.getTopComponent())
                || !isShown(splitPane.getBottomComponent())) {
            return;
        }
        preferences.putInt(keyOf(splitPane), splitPane.getDividerLocation());
    }

    /**
     * Sets the divider position stored for the split pane's view, if there is one.
     */
    public void restore(JSplitPane splitPane, Preferences preferences) {
        if (splitPane.getParent() == null) {
            return;
        }
        int location = preferences.getInt(keyOf(splitPane), -1);
        if (location > 0) {
            splitPane.setDividerLocation(location);
        }
    }

    private static boolean isShown(Component side) {
        return side != null && side.isVisible();
    }

    private static String keyOf(JSplitPane splitPane) {
        Container parent = splitPane.getParent();
        return "layout.divider." + parent.getClass().getName();
    }
}
