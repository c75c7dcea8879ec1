/*
 * Builds a diagram's right-click menus: notes (delete), tables (remove from diagram) and relations
 * (up, down, left, right). All items share one PopupMenuItemListener, which acts on selectedItem,
 * the object a popup provider records when its menu is requested; clickPoint carries the click
 * position for relation moves. The table and note popup actions come from ActionFactory, with
 * providers that hold this object.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.icons.IconManager;

import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;

final class DiagramPopupMenus
{
   private final JMenuItem[] noteMenuItems = { new JMenuItem(
         "Delete Textnote", IconManager.getIcon("note_delete.png")) };
   private final JMenuItem[] tableMenuItems = { new JMenuItem(
         "Remove table from diagram", IconManager.getIcon("delete.png")) };
   /**
    * Relation item texts are passed on to moveRelationEnd, so they must match what it expects.
    */
   private final JMenuItem[] relationMenuItems = new JMenuItem[] {
         new JMenuItem("up"), new JMenuItem("down"), new JMenuItem("left"),
         new JMenuItem("right") };

   JPopupMenu noteMenu;
   JPopupMenu tableMenu;
   private JPopupMenu relationMenu;
   private WidgetAction tableAction;
   private WidgetAction noteAction;
   Object selectedItem;
   Point clickPoint;
   DiagramController owner;

   DiagramPopupMenus(DiagramController owner)
   {
      this.owner = owner;

      final PopupMenuItemListener pml = new PopupMenuItemListener(this);

      noteMenu = createMenu(noteMenuItems, pml);
      tableMenu = createMenu(tableMenuItems, pml);
      relationMenu = createMenu(relationMenuItems, pml);
      setToolTips();

      tableAction = ActionFactory
            .createPopupMenuAction(new TablePopupProvider(this));
      noteAction = ActionFactory
            .createPopupMenuAction(new NotePopupProvider(this));
   }

   private JPopupMenu createMenu(JMenuItem[] items, ActionListener tml)
   {
      final JPopupMenu pm = new JPopupMenu();

      for (final JMenuItem item : items)
      {
         pm.add(item);
         item.addActionListener(tml);
      }

      return pm;
   }

   private void setToolTips()
   {
      // Tooltips follow the item order up, down, left, right; the loop bound 4 must match both
      // arrays' lengths.
      final String[] TOOLTIPS = new String[] {
            "move nearest endpoint up (inside pingroup)",
            "move nearest endpoint down (inside pingroup)",
            "move nearest endpoint left (to the opposite pingroup)",
            "move nearest endpoint right (to the opposite pingroup)" };
      for (int i = 0; i < 4; i++)
         relationMenuItems[i].setToolTipText(TOOLTIPS[i]);
   }

   WidgetAction getTableAction()
   {
      return tableAction;
   }

   WidgetAction getNoteAction()
   {
      return noteAction;
   }
}
