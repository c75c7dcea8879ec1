package de.velvonia.gui;

import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Content of a navigator node: the panel shown in a tab when the node is
 * selected. It is a <tt>SessionView</tt>, so the navigator and the main
 * controller open, refresh and close it like any other tab view.
 */
public interface NodeContent
  extends SessionView
{
  /** Returns the panel for the given node, creating it on the first call with a node. */
  JComponent openPanel(CacheTreeNode node);

  void setServerNode(ServerNode serverNode);

  void attachToServer(ServerNode srvNode, String namespace);

  CacheTreeNode getTreeNode();

  boolean isActive();

  void setSelection(Object value);

  /** Called when the node of this content is expanded. */
  void onNodeChanged(DefaultMutableTreeNode node);

  String getCacheKey();

  String getSubtitle();

  void deactivate(boolean force)
  throws PropertyVetoException;

  /** Reloads the content. */
  void onClose();

  /** Releases the panel. */
  void dispose();
}
