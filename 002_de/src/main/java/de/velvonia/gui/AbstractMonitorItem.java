/*
 * Base for node contents: it keeps the server node, the tree node, the namespace and an active
 * flag, and builds the cache key, title and subtitle lazily on first request. Most of the
 * interface methods used by the navigator and main controller are forwarded to a small set of
 * others, for example createComponent to openPanel, setSession to deactivate, removeSession to
 * dispose and refresh to onClose.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.beans.PropertyVetoException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base implementation of <tt>NodeContent</tt>.
 */
public abstract class AbstractMonitorItem
  implements NodeContent
{
  public ServerNode serverNode;
  protected JPopupMenu popupMenu = new JPopupMenu();
  public CacheTreeNode treeNode;
  protected String cacheKey;
  public String namespace;
  protected boolean active = false;
  /**
   * Empty until getCacheKey has run; getTooltip returns this field, so it stays empty until then.
   */
  protected String title = "";
  protected String subtitle = "";

  @Override
  public void setServerNode(ServerNode serverNode)
  {
    this.serverNode = serverNode;
  }

  @Override
  public void attachToServer(ServerNode srvNode, String namespace)
  {
    this.setServerNode(srvNode);
    // The namespace is read by getCacheKey only on its first call, so changes after that do not
    // alter the key or the title.
    this.namespace = namespace;
  }
  
  @Override
  public CacheTreeNode getTreeNode()
  {
    return this.treeNode;
  }

//------------------------------------------------------------------------------------------------
  @Override
  public boolean isActive()
  {
    return this.active;
  }

  @Override
  public void setSelection(java.lang.Object name)
  {
    // does nothing in the base class
  }

  @Override
  public void onNodeChanged(DefaultMutableTreeNode node)
  {
  }


//------------------------------------------------------------------------------------------------
  @Override
  public String getCacheKey()
  {
    // Computed once; treeNode and serverNode must already be set, or the first call fails.
    if (this.cacheKey == null)
    {
      if (this.namespace == null)
      {
        this.title = treeNode.toString() + "@" + serverNode.getLogicalName();
      }
      else
      {
        // For example, tree node "Processlist", server "dev" and namespace "USER" give the title
        // "Processlist@dev[USER]" and the subtitle "Processlist".
        this.title = treeNode.toString() + "@" + serverNode.getLogicalName() + "[" + namespace + "]";
      }

      this.subtitle = treeNode.toString();
      // The key is the decimal text of this object's hash code, so each content object gets its
      // own key.
      this.cacheKey = String.valueOf(this.hashCode());
    }
    
    return this.cacheKey;
  }

//------------------------------------------------------------------------------------------------
  @Override
  public void deactivate(boolean force)
  throws PropertyVetoException
  {
    // Never vetoes here; the declared PropertyVetoException lets subclasses refuse.
    this.active = false;
  }
//------------------------------------------------------------------------------------------------
  @Override
  public void addChangeListener(ChangeListener l)
  {
    // does nothing here
  }

  @Override
  public void removeChangeListener(ChangeListener l)
  {
    // does nothing here
  }

//------------------------------------------------------------------------------------------------
  /** The key of the tab: the cache key (the title shows as the tooltip). */
  @Override
  public String getTitle()
  {
    // Returns the cache key, not the title field; that field is what getTooltip returns.
    return getCacheKey();
  }

  @Override
  public String getSubtitle()
  {
    return this.subtitle;
  }

//------------------------------------------------------------------------------------------------
  protected void populateNamespaces(JComboBox nsCombo)
  {
    try
    {
      Server srv = this.serverNode.getServer();

      // Names are appended to the combo without clearing it first, so a second call adds them
      // again; any failure is sent to the error reporter.
      for (Object ns : MainController.getInstance().getServiceConnector().getNamespaceNames(srv))
      {
        nsCombo.addItem(ns);
      }

      // pre-select the default namespace of the server
      nsCombo.setSelectedItem(srv.getDefaultNamespace());
    }
    catch (Exception e)
    {
      ErrorReporter.reportException( e );
    }
  }


  @Override
  public void onClose() {
  }

//------------------------------------------------------------------------------------------------
  // SessionView: the navigator and the main controller drive the content through these

  @Override
  public JComponent createComponent(CacheTreeNode node)
  {
    return openPanel(node);
  }

  @Override
  public void setEditor(ServerNode node)
  {
    setServerNode(node);
  }

  @Override
  public void setEditorText(ServerNode connection, String envirName)
  {
    attachToServer(connection, envirName);
  }

  @Override
  public CacheTreeNode getContext()
  {
    return getTreeNode();
  }

  @Override
  public boolean isModified()
  {
    // Reports the active flag as the modified state.
    return isActive();
  }

  @Override
  public boolean isConnected()
  {
    // Always true for every content built on this class.
    return true; // a node content is always shown when its node is selected
  }

  @Override
  public void select(Object node)
  {
    setSelection(node);
  }

  @Override
  public void addNode(DefaultMutableTreeNode node)
  {
    onNodeChanged(node);
  }

  @Override
  public String getTooltip()
  {
    return this.title;
  }

  @Override
  public String getName()
  {
    return getSubtitle();
  }

  @Override
  public void refresh()
  {
    onClose();
  }

  @Override
  public void setSession(Session session)
  throws PropertyVetoException
  {
    deactivate(false);
  }

  @Override
  public void removeSession(Session session)
  {
    dispose();
  }
}
