package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Session;

import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A view that the main window shows in a tab for a navigator node: it creates its component,
 * keeps its server connection and saves or closes its session when the tab goes away.
 */
public interface SessionView {

	JComponent createComponent(CacheTreeNode node);

	void setEditor(ServerNode node);

	void setEditorText(ServerNode connection, String envirName);

	CacheTreeNode getContext();

	boolean isModified();

	boolean isConnected();

	void select(Object node);

	void addNode(DefaultMutableTreeNode node);

	String getTitle();

	String getTooltip();

	String getName();

	void refresh();

	/** Saves the view's state into the session; a veto keeps the view open. */
	void setSession(Session session) throws PropertyVetoException;

	void removeSession(Session session);

	void addChangeListener(ChangeListener listener);

	void removeChangeListener(ChangeListener listener);
}
