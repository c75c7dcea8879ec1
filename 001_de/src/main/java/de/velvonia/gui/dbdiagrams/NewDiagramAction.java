/*
 * Menu action that asks the DatabaseDiagramsNode held as the folder's user object to add a
 * diagram; the cast requires that user object to be a DatabaseDiagramsNode.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class NewDiagramAction extends AbstractAction
{
   final DiagramFolderNode folder;

   NewDiagramAction(DiagramFolderNode folder, String name, Icon icon)
   {
      super(name, icon);
      this.folder = folder;
   }

   @Override
   public void actionPerformed(ActionEvent ev)
   {
      final DatabaseDiagramsNode ddn = (DatabaseDiagramsNode) folder
            .getUserObject();
      ddn.addDiagram();
   }
}
