/*
 * Represents a configured Server in the navigator tree. It builds a label that can include the
 * server or driver version, a base icon and connection-status overlays. The constructor fixes the
 * base icon and the JDBC flag once, and refreshLabel recomputes the label from the server whenever
 * it is called. The version toggle is static and shared by every node. The popup menu is built
 * lazily the first time it is requested, from actions held by MainController's menuBuilder, and
 * JDBC and non-JDBC servers get different sets of actions.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public final class ServerNode extends CacheTreeNode {

	/**
	 * This is the base icon without any overlay; getIcon adds the status overlay each time it is
	 * called.
	 */
	private Icon icon;
	/**
	 * Makes sure the popup is filled only once per node, so later requests reuse the same menu
	 * instance.
	 */
	private boolean popupBuilt = false;
	
	public ServerNode(final Server server) {
		super();
		this.server = server;
		
		refreshLabel();
		
		// Captured once, so the icon and the popup contents follow the JDBC flag the server had
		// when this node was created.
		jdbc = this.server.isJDBCConnection();
		
		// A custom image path takes priority, and only without one does the node fall back to the
		// JDBC or server icon.
		if(this.server.getImagepath() !=null)
			icon = IconManager.getIcon(this.server.getImagepath());
		else
			if(jdbc)
				icon = IconManager.getIcon("jdbc.png");
			else	
				icon = IconManager.getIcon("server.png");
	}

	
	/**
	 * Static, so the flag flips for every node at once, but each label changes only when
	 * refreshLabel is called on that node.
	 */
	static void toggleVersionDisplay() {
		versionDisplay = !versionDisplay;
	}
	
	/**
	 * For example, a server with logical name "Prod" and an empty version shows as "Prod (?)"
	 * while version display is on, and as "Prod" while it is off. JDBC servers show the driver
	 * version and other servers show the server version.
	 */
	void refreshLabel() {
		
		logicalName = server.getLogicalName();
		if(versionDisplay) {
			if(server.isJDBCConnection()) {			
				String driverVersion = server.getDriverVersion();
				if(driverVersion==null || driverVersion.length()==0)
					driverVersion = "?";
				
				this.setName(server.getLogicalName()+ " (" + driverVersion+")");
			}
			else {
				String serverversion = server.getServerversion();
				if(serverversion==null || serverversion.length()==0)
					serverversion = "?";
				
				this.setName(server.getLogicalName() + " (" + serverversion+")");
			}
		}
		else {
			this.setName(server.getLogicalName());
		}
	}

	
	private Server server;

	private boolean success = false;
	private boolean error = false;

	
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Clears the error flag, so setting a status here always leaves the error overlay off until
	 * markError is called again.
	 */
	public void setSuccess(boolean success) {
		this.success = success;
		this.error = false;
	}

	private String logicalName = "";

	public String getLogicalName() {
		return logicalName;
	}
	
	public Server getServer() {
		return server;
	}
	
	public String getVersionInfo() {
		return server.getVersionInfo();
	}

	public void setVersionInfo(String versionInfo) {
		this.server.setVersionInfo(versionInfo);
	}
	
	/**
	 * Leaves success untouched, and because getIcon checks success first, the error overlay
	 * appears only while success is false.
	 */
	public void markError() {
		this.error = true;
	}

	private static boolean versionDisplay;
	private boolean jdbc = false;

	/**
	 * Success wins over error, and with neither flag set the plain icon is returned.
	 */
	@Override
	public Icon getIcon() {
		if (success) {
			return IconManager.withOverlay(icon, "success_ovr.png");
		}
		else if (error) {
			return IconManager.withOverlay(icon, "error_ovr.png");
		}

		return icon;
	}

	/**
	 * The menu is built into the popupMenu field and returned through super.getPopupMenu(). JDBC
	 * nodes get a short menu, while other servers also get path, search, rename, delete, log,
	 * import, copy, info and remove actions.
	 */
	@Override
	public JPopupMenu getPopupMenu() {
		if (!popupBuilt) {
			// build popup menu contents
			if(jdbc) {
				popupMenu = new JPopupMenu();
				popupMenu.add(MainController.getInstance().menuBuilder.editServerAction);
				popupMenu.addSeparator();
				popupMenu.add(MainController.getInstance().menuBuilder.connectAction);
				popupMenu.add(MainController.getInstance().menuBuilder.disconnectAction);
				popupMenu.addSeparator();
				popupMenu.add(MainController.getInstance().menuBuilder.copySqlAction);
				popupMenu.add(MainController.getInstance().menuBuilder.sqlEditorAction);
				popupMenu.addSeparator();
				popupMenu.add(MainController.getInstance().menuBuilder.showStatusAction);
			}
			else {
				
			
			popupMenu = new JPopupMenu();
			popupMenu.add(MainController.getInstance().menuBuilder.editServerAction);
			popupMenu.add(MainController.getInstance().menuBuilder.copyPathAction);
			popupMenu.add(MainController.getInstance().menuBuilder.searchAction);
			popupMenu.add(MainController.getInstance().menuBuilder.renameAction);
			popupMenu.add(MainController.getInstance().menuBuilder.deleteAction);
			popupMenu.addSeparator();
			popupMenu.add(MainController.getInstance().menuBuilder.showStatusAction);
			popupMenu.add(MainController.getInstance().menuBuilder.showLogAction);
			popupMenu.addSeparator();
			popupMenu.add(MainController.getInstance().menuBuilder.connectAction);
			popupMenu.add(MainController.getInstance().menuBuilder.disconnectAction);
			popupMenu.addSeparator();
			popupMenu.add(MainController.getInstance().menuBuilder.importDataAction);
			popupMenu.add(MainController.getInstance().menuBuilder.sqlEditorAction);
			popupMenu.add(MainController.getInstance().menuBuilder.copyServerAction);
			popupMenu.add(MainController.getInstance().menuBuilder.serverInfoAction);
			popupMenu.add(MainController.getInstance().menuBuilder.removeServerAction);
			}
			popupBuilt = true;

		}
		return super.getPopupMenu();
	}

}
