/*
 * Tree node for one configured server connection. It derives its label, its icon and its context
 * menu from the Server it wraps. Connection state flags are set from outside and checked in
 * priority order to pick the icon. A static flag shared by every instance decides whether labels
 * show a version; each node picks up a change only when refreshDisplayData runs again.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public final class ConnectionTreeNode extends IxDBTreeNode
{
	private final Icon		connectionIcon;
	
	private boolean			_menu_initialzed	= false;
	private boolean			_connected			= false;
	private boolean			_failed2connect		= false;
	private String			_serverName			= "";
	private final Server	_serverInfo;
	/**
	 * Shared by every node. Toggling it has no visible effect until each node's refreshDisplayData
	 * is called.
	 */
	private static boolean	_showVersion		= false;
	private final boolean	_isJDBCConnection;
	private final boolean	_isIRIS;
	private boolean			_connecting;


	public ConnectionTreeNode(Server server) {
		this._serverInfo = server;
		// refreshDisplayData reads _serverInfo directly, so it can run before the final flags
		// below are assigned.
		refreshDisplayData();

		_isJDBCConnection = _serverInfo.isJDBCConnection();
		_isIRIS = _serverInfo.isIRIS();
		
		// An image path configured on the server takes precedence. Otherwise the icon is chosen by
		// kind: JDBC first, then IRIS, and anything else gets the default icon.
		if (_serverInfo.getImagepath() != null) {
			connectionIcon = IconManager.b(_serverInfo.getImagepath());
		} else {
			if (_isJDBCConnection) {
				connectionIcon = IconManager.b("database_server.png");
			} else {
				if (_isIRIS) {
					connectionIcon = IconManager.b("iris.png");
				} else {
					connectionIcon = IconManager.b("cache.png");
				}
			}
		}
	}


	static void ShowVersions() {
		_showVersion = !_showVersion;
	}


	/**
	 * updates the server name and the displayed node name, optionally including the version
	 */
	final void refreshDisplayData() {
		// Keeps the plain logical name even when the label below gets a version suffix.
		_serverName = this._serverInfo.getLogicalName();

		if (_showVersion) {
			// JDBC connections show the driver version, and other connections show the server
			// version. A null or empty version shows as "?", so "Prod" with no known version is
			// labelled "Prod (?)".
			if (_serverInfo.isJDBCConnection()) {
				String version = _serverInfo.getDriverVersion();

				if (version == null || version.length() == 0) {
					version = "?";
				}

				setName(_serverInfo.getLogicalName() + " (" + version + ")");
			} else {
				String version = _serverInfo.getServerversion();

				if (version == null || version.length() == 0) {
					version = "?";
				}

				setName(_serverInfo.getLogicalName() + " (" + version + ")");
			}
		} else {
			setName(_serverInfo.getLogicalName());
		}
	}


	public final boolean isConnected() {
		return _connected;
	}


	/**
	 * Any change to the connected state also clears an earlier connection failure, so the error
	 * overlay disappears.
	 */
	public final void setConnected(boolean connected) {
		_connected = connected;
		_failed2connect = false;
	}


	final String getServerName() {
		return _serverName;
	}


	public final Server getServer() {
		return _serverInfo;
	}


	final String getServerInfo() {
		return _serverInfo.getVersionInfo();
	}


	public final void setServerInfo(String serverInfo) {
		_serverInfo.setVersionInfo(serverInfo);
	}


	public final void setFailedToConnect() {
		_failed2connect = true;
	}


	@Override
	public final Icon getIcon() {
		// Icon precedence is connected, then connecting, then failed, then the base icon. A node
		// that is both connecting and marked failed therefore shows the connecting icon.
		if (_connected) {
			return IconManager.a(connectionIcon, "success_ovr.png");
		}

		if (_connecting) {
			return IconManager.b("connect.png");
		}

		if (_failed2connect) {
			return IconManager.a(connectionIcon, "error_ovr.png");
		}

		return connectionIcon;
	}


	@Override
	public final JPopupMenu getPopupMenu() {
		// The menu is built only once per node. JDBC and non-JDBC connections get different item
		// sets.
		if (!_menu_initialzed) {
			if (_isJDBCConnection) {
				m_popupmenu = new JPopupMenu();

				m_popupmenu.add(MainController.b().c.r);
				m_popupmenu.add(MainController.b().c.s);
				m_popupmenu.addSeparator();

				m_popupmenu.add(MainController.b().c.a);
				m_popupmenu.add(MainController.b().c.b);
				m_popupmenu.addSeparator();

				m_popupmenu.add(MainController.b().c.l);
				m_popupmenu.add(MainController.b().c.n);
				m_popupmenu.add(MainController.b().c.o);
				m_popupmenu.add(MainController.b().c.h);
				m_popupmenu.add(MainController.b().c.p);
				m_popupmenu.add(MainController.b().c.q);

				m_popupmenu.addSeparator();
				m_popupmenu.add(MainController.b().c.v);
			} else {
				m_popupmenu = new JPopupMenu();

				m_popupmenu.add(MainController.b().c.r);
				m_popupmenu.add(MainController.b().c.s);
				
				m_popupmenu.add(MainController.b().c.E);
				m_popupmenu.add(MainController.b().c.F);
				
				m_popupmenu.add(MainController.b().c.x);
				m_popupmenu.add(MainController.b().c.y);
				
				m_popupmenu.addSeparator();
				m_popupmenu.add(MainController.b().c.v);
				m_popupmenu.add(MainController.b().c.u);

				m_popupmenu.addSeparator();

				m_popupmenu.add(MainController.b().c.a);
				m_popupmenu.add(MainController.b().c.b);
				m_popupmenu.addSeparator();

				m_popupmenu.add(MainController.b().c.k);
				m_popupmenu.add(MainController.b().c.n);
				m_popupmenu.add(MainController.b().c.o);
				m_popupmenu.add(MainController.b().c.h);
				m_popupmenu.add(MainController.b().c.p);
				m_popupmenu.add(MainController.b().c.q);
			}

			_menu_initialzed = true;
		}

		// The superclass adds a separator and the shared refresh, open, close and favorites
		// actions, once, after the items added here.
		return super.getPopupMenu();
	}


	public final boolean isConnecting() {
		return _connecting;
	}


	public final void setConnecting(boolean connecting) {
		_connecting = connecting;
	}
}
