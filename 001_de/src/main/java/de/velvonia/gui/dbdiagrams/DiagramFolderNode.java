/*
 * Tree folder labelled "Db Diagrams" whose context menu offers New diagram and Refresh; both
 * actions reach the DatabaseDiagramsNode stored as this node's user object.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class DiagramFolderNode extends CacheTreeNode
{
   public DiagramFolderNode()
   {
      super();
      setName("Db Diagrams");
   }

   @Override
   public JPopupMenu getPopupMenu()
   {
      // expandable doubles as a built-once flag: the menu is built on the first request and the
      // same instance is returned afterwards.
      if (!expandable)
      {
         popupMenu = new JPopupMenu();
         popupMenu.add(new NewDiagramAction(this, "New diagram", IconManager
               .getIcon("dbdiagram.png")));
         popupMenu.addSeparator();
         popupMenu.add(new RefreshAction(this, "Refresh", IconManager
               .getIcon("refresh.png")));
         expandable = true;
      }
      return popupMenu;
   }

   @Override
   public Icon getIcon()
   {
      return IconManager.getIcon("folder.png");
   }
}
