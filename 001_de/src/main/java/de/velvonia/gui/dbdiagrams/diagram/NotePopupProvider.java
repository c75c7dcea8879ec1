/*
 * Popup provider for notes: it looks up the widget's model object through the controller, records
 * it as selectedItem and returns the note menu; the cast requires that object to be a DiagramNode
 * or null.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;

import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;

class NotePopupProvider implements PopupMenuProvider
{
   final DiagramPopupMenus owner;

   NotePopupProvider(DiagramPopupMenus owner)
   {
      this.owner = owner;
   }

   @Override
   public JPopupMenu getPopupMenu(Widget widget, Point localLocation)
   {
      return showNoteMenu((DiagramNode) owner.owner.findObject(widget));
   }

   private JPopupMenu showNoteMenu(DiagramNode node)
   {
      owner.selectedItem = node;
      return owner.noteMenu;
   }
}
