/*
 * Menu action that fetches the DatabaseDiagramsNode stored as the folder's user object and calls
 * its refresh, which reloads the diagram list.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RefreshAction extends AbstractAction
{
   final DiagramFolderNode folder;

   RefreshAction(DiagramFolderNode ddn, String s, Icon icon)
   {
      super(s, icon);
      this.folder = ddn;
   }

   @Override
   public void actionPerformed(ActionEvent arg0)
   {
      final DatabaseDiagramsNode ddn = (DatabaseDiagramsNode) folder
            .getUserObject();
      ddn.refresh();
   }
}
