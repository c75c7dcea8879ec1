package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.icons.IconManager;

import java.awt.Point;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;

class DiagramPopupMenuProvider implements PopupMenuProvider {

  // the actual popup menu

  private JPopupMenu menu;

  // is the menu already built?

  private boolean menuBuilt;

  // the diagram controller

  DiagramController schema;

  // the Scene class

  final DiagramScene scene;

  public DiagramPopupMenuProvider(DiagramScene owner, DiagramController s) {

    scene = owner;

    schema = s;
  }

  /**
   * Builds the menu on the first request and then returns the same instance, whatever widget or
   * location is given.
   */
  public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {

    if (!menuBuilt) { // build menu only for first time

      menu = new JPopupMenu();

      // add table

      menu.add(new AddTableAction(this, "Add Table", IconManager.getIcon("table_add.png")));

      // add comment

      menu.add(new AddTextNoteAction(this, "Add Textnote", IconManager.getIcon("note_add.png")));

      // line

      menu.addSeparator();

      // scale the layer

      JMenu zoom = new JMenu("Zoom");

      zoom.add(new Zoom200Action(this, "200%"));

      zoom.add(new Zoom100Action(this, "100%"));

      // This entry's label is 125%, although it uses ZoomInAction.
      zoom.add(new ZoomInAction(this, "125%"));

      menu.add(zoom);

      // line

      menu.addSeparator();

      // arrange objects in table

      menu.add(new ZoomResetAction(this, "Arrange Tables"));

      // line

      menu.addSeparator();

      // save

      menu.add(new IconAction(this, "Save", IconManager.getIcon("save.png")));

      // line

      menu.addSeparator();

      // view page breaks

      JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem("View Page Breaks");

      menuItem.addItemListener(new ToggleItemListener(this, menuItem));

      menu.add(menuItem);

      // line

      menu.addSeparator();

      // export all the diagram as image into a file

      menu.add(new ExportImageAction(this, "Copy diagram to file...",
          IconManager.getIcon("page_copy.png")));

      // export the diagram into ClipBoard

      menu.add(new CopyToClipboardAction(this, "Copy diagram to clipboard",
          IconManager.getIcon("page_copy.png")));

      // Set only after every item has been added, so the menu is built a single time.
      menuBuilt = true;
    }

    return menu;
  }
}
