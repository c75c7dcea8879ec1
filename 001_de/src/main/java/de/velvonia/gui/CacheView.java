package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shared state for views opened from navigation tree nodes: the server node they belong to, the
 * tree node they show, an optional environment suffix and registered change listeners. Titles are
 * ids drawn lazily from a static counter, tooltips are built once from the node label and the
 * server's logical name, and fireChanged tells each registered listener with a new ChangeEvent.
 */
public abstract class CacheView implements SessionView {

  private static int idCounter = 0;

  public ServerNode connection;

  protected JPopupMenu popupMenu;

  public CacheTreeNode treeNode;

  protected String id;

  public String suffix;

  protected boolean opened = false;

  protected String title = "";

  protected List listeners;

  protected boolean visible = true;

  @Override
  public void setEditor(ServerNode node) {
    this.connection = node;
  }

  @Override
  public void setEditorText(ServerNode connection, String envirName) {
    setEditor(connection);
    this.suffix  = envirName;
  }

  @Override
  public CacheTreeNode getContext() {
    return treeNode;
  }

  /**
   * Reports the opened flag, which setSession clears.
   */
  @Override
  public boolean isModified() {
    return opened;
  }

  /**
   * Reports the visible flag, which starts true.
   */
  @Override
  public boolean isConnected() {
    return visible;
  }

  @Override
  public void select(Object node) {
  }

  @Override
  public void addNode(DefaultMutableTreeNode node) {
  }

  /**
   * The first call takes the next counter value, so the first view asked gets "1" and the second
   * "2"; later calls return the same id.
   */
  @Override
  public String getTitle() {
    // ids are assigned lazily from a shared counter
    if (id == null) {
    ++ idCounter;
    id = String.valueOf(idCounter);
    }
    return id;
  }

  @Override
  public void setSession(Session ses) {
    opened = false;
  }

  @Override
  public void addChangeListener(ChangeListener listener) {
    if (listeners == null) {
      listeners = new ArrayList();
    }
    listeners.add(listener);
  }

  @Override
  public void removeChangeListener(ChangeListener listener) {
    if (listeners != null) {
      listeners.remove(listener);
    }
  }

  /**
   * Built on the first call and cached while title is non-empty; needs treeNode and connection
   * set, e.g. "Orders@prod[test]" when the suffix is "test".
   */
  @Override
  public String getTooltip() {
    if (title == null || title.length() == 0) {
      if (suffix == null) {
        title = treeNode.toString()+ "@" + connection.getLogicalName();
      } else {
        title = treeNode.toString()+ "@" + connection.getLogicalName() + "[" + suffix + "]";
      }
    }
    return title;
  }

  @Override
  public String getName() {
    if (treeNode == null) {
      return "";
    }
    return treeNode.toString();
  }

  @Override
  public void refresh() {
  }

  /**
   * Appends the server's namespaces without clearing the combo box, then selects the server's
   * default namespace; any failure is reported instead of thrown.
   */
  protected void fillNamespaces(JComboBox ns) {
    try {
      Server server = connection.getServer();
      List namespaces = MainController.getInstance().getMetadataCache().getNamespaces(server);
      for (Iterator iter = namespaces.iterator(); iter.hasNext(); ) {
        Namespace namespace = (Namespace) iter.next();
        ns.addItem(namespace.toString());
      }
      ns.setSelectedItem(server.getDefaultNamespace());
    } catch (Exception ex) {
      ErrorReporter.report(ex);
    }
  }

  /**
   * Does nothing when no listener has ever been added, since the list is created lazily.
   */
  public void fireChanged() {
    if (listeners == null) {
      return;
    }
    for (Iterator it = listeners.iterator() ; it.hasNext() ; ) {
      ChangeListener listener = (ChangeListener)it.next();
      listener.stateChanged(new ChangeEvent(this));
    }
  }

  /** The namespace the view works in. */
  protected String namespaceName;

}
