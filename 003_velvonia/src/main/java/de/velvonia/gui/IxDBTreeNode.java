/*
 * Base Swing tree node that carries a display name, an optional schema and an item count, plus a
 * popup menu. toString supplies the label the tree renders, built from the name and the count. A
 * static set of actions shared by all nodes is appended to every node's popup menu once.
 * Refreshing is passed on to the user object when it is Refreshable.
 */
package de.velvonia.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class IxDBTreeNode extends DefaultMutableTreeNode
{
	
	/**
	 * These action instances are static, so every node's menu shares the same action objects.
	 */
	protected static Action	_refreshAction		= new RefreshAction();
	protected static Action	_closeAction		= new CloseAction();
	protected static Action	_openAction			= new OpenAction();
	protected static Action	_addToFavAction		= new AddToFavoritesAction();
	
	
	private int				m_i					= -1;
	private String			_toString			= null;
	private String			_name				= null;
	private String			_schema				= null;
	private boolean			_popupmenuMainActionsInitialized = false;
	
	protected JPopupMenu	m_popupmenu			= null;
	protected boolean		m_enabled			= true;
	protected boolean		m_popupmenuInitialized= false;


	public abstract Icon getIcon();


	public boolean isEnabled() {
		return m_enabled;
	}


	public String getName() {
		return _name;
	}


	public void setName(String name) {
		_name = name;
		// Setting the name also resets the label, which drops any item-count suffix until
		// setItemCount is called again.
		_toString = name;
	}


	public JPopupMenu getPopupMenu() {
		if (m_popupmenu == null) {
			m_popupmenu = new JPopupMenu();
		}
		
		if (!_popupmenuMainActionsInitialized) {
			_popupmenuMainActionsInitialized = true;
			
			// The separator goes in only when a subclass has already added items, so a menu built
			// here alone starts directly with the shared actions.
			if (m_popupmenu.getComponentCount() > 0) {
				m_popupmenu.addSeparator();
			}
			
			m_popupmenu.add(_refreshAction);
			m_popupmenu.add(_openAction);
			m_popupmenu.add(_closeAction);
			m_popupmenu.add(_addToFavAction);
		}
		
		return m_popupmenu;
	}


	public void setItemCount(int i) {
		this.m_i = i;

		// Any negative count removes the suffix. Example: name "Tables" with a count of 12 gives
		// the label "Tables (12)", and -1 gives "Tables".
		if (this.m_i >= 0) {
			this._toString = _name + " (" + this.m_i + ")";
		}
		else {
			this._toString = _name;
		}

		// The follow-up call is posted to the Swing event thread instead of running on the
		// caller's thread.
		SwingUtilities.invokeLater(() -> MainController.b().b.a((DefaultMutableTreeNode) IxDBTreeNode.this));
	}


	@Override
	public String toString() {
		return _toString;
	}


	public void refresh() {
		if (getUserObject() != null) {
			if (getUserObject() instanceof Refreshable) {
				Refreshable r = (Refreshable) getUserObject();
				r.refresh();
			}
		}
	}


	public String getSchema() {
		return _schema;
	}


	public void setSchema(String schema) {
		_schema = schema;
	}


	public String getSchemaAndName() {
		// Without a schema this returns only the name. Example: schema "dbo" and name "Users" give
		// "dbo.Users".
		if (_schema == null) {
			return _name;
		}
		
		return _schema + "." + _name;
	}


	public void cleanChildrenState() {
		// Drops the child list without detaching the children. DefaultMutableTreeNode then reports
		// zero children.
		children = null;
	}
}
