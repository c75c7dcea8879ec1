/*
 * Wraps one server configuration as a tree node. Its label is the logical name, with the server
 * version added in brackets when the static showVersion flag is on. Its icon reflects connected
 * and pending state. Its popup menu is built lazily, once per node, from the shared actions held
 * by the MainController singleton. Toggling the version flag changes nothing visible until
 * updateLabel runs again on each node.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public final class ServerNode extends CacheTreeNode {

    /**
     * Icons are static, so every server node shares the same three instances.
     */
    private static final Icon connectedIcon = IconManager.serverConnectedIcon;
    private static final Icon defaultIcon = IconManager.serverIcon;
    private static final Icon busyIcon = IconManager.serverBusyIcon;

    /**
     * whether popup menu already built
     */
    boolean menuBuilt = false;
    /**
     * connected?
     */
    private boolean connected = false;
    /**
     * pending busy state (e.g. loading)
     */
    private boolean pending = false;
    private String logicalName = "";
    private Server server;
    /**
     * Static, so one toggle affects all server nodes at once; it starts as false, so labels show
     * only the logical name.
     */
    private static boolean showVersion;

    public ServerNode(Server server) {
        this.server = server;
        updateLabel();
    }

    public static void toggleVersionDisplay() {
        showVersion = !showVersion;
    }

    public void updateLabel() {
        // Caches the name read at this point, so getLogicalName returns the value from the last
        // updateLabel call rather than the current server value.
        this.logicalName = server.getLogicalName();
        if (showVersion) {
            String v = server.getServerversion();
            // A missing or empty version is shown as "?", so a server named db1 without a version
            // gets the label "db1 (?)".
            if (v == null || v.length() == 0) {
                v = "?";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(server.getLogicalName());
            sb.append(" (");
            sb.append(v);
            sb.append(")");
            setName(sb.toString());
        }
        else {
            setName(server.getLogicalName());
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;

        // no busy state pending anymore
        this.pending = false;
    }

    public String getLogicalName() {
        return logicalName;
    }

    public Server getServer() {
        return server;
    }

    public String getVersionInfo() {
        return server.getVersionInfo();
    }

    /**
     * Version info lives on the Server object itself, so the node keeps no copy and getVersionInfo
     * reads it straight back.
     */
    public void setVersionInfo(String str) {
        server.setVersionInfo(str);
    }

    /**
     * Mark node beeing busy (still in transaction to connect or load, although
     * already displayed)
     */
    public void markBusy() {
        // Only visible while not connected, because getIcon checks connected before pending.
        this.pending = true;
    }


    @Override
    public Icon getIcon() {
        // The order gives precedence connected, then pending, then default; a node that is both
        // connected and pending shows the connected icon.
        if (connected) {
            return connectedIcon;
        } else if (pending) {
            return ServerNode.busyIcon;
        } else {
            return defaultIcon;
        }
    }

    @Override
    public JPopupMenu getPopupMenu() {
        // The guard means the actions are read from MainController only on the first call, and
        // that same menu instance is returned afterwards.
        if (!menuBuilt) { // build first
            this.popupMenu = new JPopupMenu();
            this.popupMenu.add(MainController.getInstance().actions.editServerAction);
            this.popupMenu.add(MainController.getInstance().actions.copyServerAction);
            this.popupMenu.add(MainController.getInstance().actions.deleteServerAction);
            this.popupMenu.add(MainController.getInstance().actions.reloadServerAction);
            this.popupMenu.add(MainController.getInstance().actions.expandServerAction);

            this.popupMenu.addSeparator();

            this.popupMenu.add(MainController.getInstance().actions.connectAction);
            this.popupMenu.add(MainController.getInstance().actions.disconnectAction);
            this.popupMenu.addSeparator();

            this.popupMenu.add(MainController.getInstance().actions.processesAction);
            this.popupMenu.add(MainController.getInstance().actions.locksAction);
            this.popupMenu.add(MainController.getInstance().actions.tasksAction);
            this.popupMenu.add(MainController.getInstance().actions.alertsAction);
            this.popupMenu.addSeparator();

            this.popupMenu.add(MainController.getInstance().actions.overviewAction);
            this.popupMenu.add(MainController.getInstance().actions.logAction);
            this.popupMenu.addSeparator();

            this.popupMenu.add(MainController.getInstance().actions.statisticsAction);
            this.popupMenu.add(MainController.getInstance().actions.profilingAction);
            this.popupMenu.addSeparator();
            this.popupMenu.add(MainController.getInstance().actions.toggleVersionAction);
            // The flag is set only after every item is added, so later calls skip the whole build.
            menuBuilt = true;
        }
        return popupMenu;
    }
}
