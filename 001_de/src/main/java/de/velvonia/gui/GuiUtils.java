/*
 * Static helpers for placing windows, for walking server groups, and for filling a SelectionDialog
 * with namespaces from the main controller's metadata cache. The file constants all resolve inside
 * a .cm folder in the user's home directory.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Utilities for GUI setup, centering of windows and the like
 */
public class GuiUtils {
	/**
	 * For a home directory of /home/u this is /home/u/.cm, and TEMP_FILE and PREFS_FILE point to
	 * files inside it.
	 */
	public final static File CM_DIR = new File(System.getProperty("user.home") + File.separator + ".cm");
	public final static File TEMP_FILE = new File(System.getProperty("user.home") + File.separator + ".cm" + File.separator + "clstmp");
	public final static String PREFS_FILE = System.getProperty("user.home") + File.separator + ".cm" + File.separator + "cm_prefs.dat";

	/**
	 * Centers the Window on its visible parent, or on the screen otherwise
	 *
	 * @param window {@link Window} to center
	 */
	public static void centerOnParent(final Window window) {
		if (window == null) {
			throw new IllegalArgumentException("null Window passed");
		}
		final Container parent = window.getParent();
		// getLocationOnScreen needs a parent that is showing, so an invisible or absent parent
		// falls back to centering on the screen.
		if (parent != null && parent.isVisible()) {
			centerIn(window, new Rectangle(parent.getLocationOnScreen(), parent.getSize()));
		} else {
			centerOnScreen(window);
		}
	}

	/**
     *
     * Centers the Window on the screen
     *
     * @param window {@link Window} to center
     */
    public static void centerOnScreen(final Window window) {
        if (window == null) {
            throw new IllegalArgumentException("null Window passed");
        }
        final Rectangle screenBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        final Dimension windowSize = window.getSize();
        final Dimension r = new Dimension(screenBounds.width, screenBounds.height);
        if (windowSize.height > r.height) {
            windowSize.height = r.height;
        }
        if (windowSize.width > r.width) {
            windowSize.width = r.width;
        }
        centerIn(window, screenBounds);
    }

    private static void centerIn(final Component component, final Rectangle r) {
        if (component == null || r == null) {
            throw new IllegalArgumentException("null Window or Rectangle passed");
        }
        final Dimension size = component.getSize();
        // A 800x600 window in bounds (0,0,1920,1080) lands at (560,240). A window taller than the
        // bounds gets a negative offset, and y is raised to r.y so its top edge stays inside; x is
        // not adjusted.
        final int xpos = (r.width - size.width) / 2 + r.x;
        int ypos = (r.height - size.height) / 2 + r.y;
        if (ypos < r.y) {
            ypos = r.y;
        }
        component.setLocation(xpos, ypos);
    }

	/**
	 * Depth-first: the servers of each group's nested groups are added before the group's own
	 * servers.
	 */
	private static void collectServers(final Group[] groups, final List serverList) {
        for (int i = 0; i < groups.length; i++) {
            final Group g = groups[i];
            collectServers(g.getGroups(), serverList);
            final Server[] servers = g.getServers();

            serverList.addAll(Arrays.asList(servers));

        }
    }

	/**
	 * Walks the groups the same way flattenServers does and counts list entries, so a server
	 * listed in two groups counts twice; an empty array gives 0.
	 */
	static int countServers(final Group[] groups) {
		final List servers = new ArrayList();
        for (int i = 0; i < groups.length; i++) {

            final Group g = groups[i];
            collectServers(g.getGroups(), servers);
            final Server[] groupServers = g.getServers();
            servers.addAll(Arrays.asList(groupServers));
        }

		return servers.size();
	}

	public static List flattenServers(final Group[] allServers)
	{
		final ArrayList servers = new ArrayList();
		GuiUtils.collectServers(allServers, servers);
		return servers;
	}

	public static void fillNamespaces(final List namespaces,
			final SelectionDialog selectionDialog) {
		// Calling this also reveals the dialog's Refresh button.
		selectionDialog.showRefreshButton();
		final DefaultListModel model = new DefaultListModel();
		// Each entry must be a Namespace and its toString becomes the list text; an empty list
		// leaves the dialog's list empty.
		for (final Iterator iter = namespaces.iterator(); iter.hasNext();) {
			Namespace namespace = (Namespace) iter.next();
			model.addElement(namespace.toString());
		}
		selectionDialog.list.setModel(model);
	}

	public static void loadNamespaces(final Server server, final SelectionDialog selectionDialog) {
		try {
			// The cache entry for this server is reset before it is read again. Any failure goes
			// to the error reporter and leaves the dialog's list untouched.
			MainController.getInstance().getMetadataCache().resetNamespaces(server);
		    fillNamespaces(MainController.getInstance().getMetadataCache().getNamespaces(server), selectionDialog);
		} catch (final Exception e) {
			ErrorReporter.report(e);
		}
	}

	public static void centerOverMain(final Window window)
	{
		// Uses the window's preferred size rather than its current size, and does not keep it on
		// screen. A 400x400 window over a 1000x800 main window at (100,50) goes to (400,250).
		final Dimension windowPrefsize = window.getPreferredSize();
		final Window mainWindow = MainController.getInstance().getWindow();
		final Dimension ms = mainWindow.getSize();
		final Point mainPoint = mainWindow.getLocation();
		window.setLocation((ms.width - windowPrefsize.width)/2 + mainPoint.x, (ms.height-windowPrefsize.height)/2 + mainPoint.y);
	}
}
