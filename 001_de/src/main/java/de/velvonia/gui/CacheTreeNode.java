/*
 * Base for the navigation tree's nodes: each node keeps a name, an optional count shown in its
 * label, and an optional parent name for a dotted qualified name. All nodes share one set of
 * static actions (refresh, open, close, add to favorites), which act on the navigator's selected
 * node and not on the node whose menu was opened.
 */
package de.velvonia.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class CacheTreeNode extends DefaultMutableTreeNode {

  protected static Action refreshAction = new RefreshAction();

  protected static Action closeAction = new CloseTabAction();

  protected static Action openAction = new OpenTabAction();

  protected static Action addFavoriteAction = new AddFavoriteAction();

  private int count = -1;

  private String label = null;

  private String name = null;

  private String parentName;

  private boolean menuBuilt = false;

  protected JPopupMenu popupMenu = null;

  protected boolean selectable = true;

  protected boolean expandable = false;

  public abstract Icon getIcon();

  public boolean isSelectable() {
    return selectable;
  }

  public String getName() {
    return name;
  }

  /**
   * Resets the label too, dropping any count suffix until setCount runs again.
   */
  public void setName(String name) {
    this.name = name;
    this.label = name;
  }

  /**
   * A subclass may fill popupMenu before this runs; the shared actions are appended once, after a
   * separator if items already exist.
   */
  public JPopupMenu getPopupMenu() {
    if (popupMenu == null) {
      popupMenu = new JPopupMenu();
    }

    if (!menuBuilt) {
      menuBuilt = true;
      if (popupMenu.getComponentCount() > 0) popupMenu.addSeparator();
      popupMenu.add(refreshAction);
      popupMenu.add(openAction);
      popupMenu.add(closeAction);
      popupMenu.add(addFavoriteAction);
    }

    return popupMenu;
  }

  /**
   * For example, name "Users" and count 5 give the label "Users (5)", while -1 shows the bare
   * name; the repaint is queued on the Swing event thread.
   */
  public void setCount(int count) {
    this.count = count;
    if (this.count > -1) {
      this.label = name + " (" + this.count + ")";
    } else {
      this.label = name;
    }

    SwingUtilities.invokeLater(() ->
    MainController.getInstance().navigator.nodeChanged2((DefaultMutableTreeNode)CacheTreeNode.this));
  }

  @Override
  public String toString() {
    return label;
  }

  public String getParentName() {
    return parentName;
  }
  public void setParentName(String parentName) {
    this.parentName = parentName;
  }

  public String getQualifiedName() {
    if (parentName == null) {
      return name;
    } else {
      return parentName + "." + name;
    }
  }

}
