/*
 * Tree node for one namespace. Its label is the namespace name, its icon marks remote and
 * unavailable namespaces, and only available namespaces can be selected. Its popup menu is filled
 * on the first request with two shared actions from the main controller's menu builder.
 */
package de.velvonia.gui.h;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public final class NamespaceTreeNode extends CacheTreeNode {

  /** Whether this node's own menu items were added (the common ones are the superclass's). */
  private boolean menuBuilt = false;
  private Namespace namespace;
  private Icon icon;
  
  /**
   * The base icon is chosen once here, but availability is checked on every getIcon call so the
   * overlay follows the current state.
   */
  public NamespaceTreeNode(Namespace namespace) {
    this.namespace = namespace;
    setName(this.namespace.getNamespaceName());
    if (this.namespace.isRemote()) {
      icon = IconManager.getIcon("namespace_link.png");
    } else {
      icon = IconManager.getIcon("namespace.png");
    }
  }

  @Override
  public boolean isSelectable() {
    return this.namespace.isAvailable();
  }

  @Override
  public Icon getIcon() {
    if (namespace.isAvailable()) {
      return icon;
    } else {
      return IconManager.withOverlay(icon, "error_ovr.png");
    }
  }

  @Override
  public JPopupMenu getPopupMenu() {
    // Builds the menu only once; later calls reuse the popupMenu field, which the superclass
    // method returns.
    if (!menuBuilt) {
      popupMenu = new JPopupMenu();
      popupMenu.add(MainController.getInstance().menuBuilder
        .editServerAction);
      popupMenu.add(MainController.getInstance().menuBuilder
        .collapseAllAction);
      menuBuilt = true;
    }
    return super.getPopupMenu();
  }
}
