/*
 * Root tree node labelled Namespaces with a fixed folder icon; its package-private constructor
 * means only this package creates it, as NamespacesView does.
 */
package de.velvonia.gui.h;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class NamespacesRootNode extends CacheTreeNode {

  NamespacesRootNode() {
    this.setName("Namespaces");
  }

  @Override
  public Icon getIcon() {
    return IconManager.getIcon("folder_database.png");
  }

}
