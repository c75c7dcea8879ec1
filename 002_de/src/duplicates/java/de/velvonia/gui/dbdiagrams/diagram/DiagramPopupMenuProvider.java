/*
 * Supplies the right-click menu for the diagram canvas. It builds the menu on the first request
 * and returns that same instance on every later call, whatever widget or location is passed. Each
 * menu action receives this provider so it can reach the controller in the model field or the
 * scene in owner.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.icons.IconManager;

import java.awt.Point;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * Provides the popup menu appearing on diagram canvas,
 * the menu is built on first request
 */
class DiagramPopupMenuProvider implements PopupMenuProvider{
    
    final DiagramScene owner;
    DiagramController model;
    /**
     * Guards the one-time build, so the actions and the listener are created once; without it
     * every popup would add a fresh set of items to a new menu.
     */
    private boolean menuBuilt;
    private JPopupMenu popupMenu;
    
    public DiagramPopupMenuProvider(DiagramScene widget, DiagramController model){
        owner = widget;
        this.model = model;
    }
    
    public JPopupMenu getPopupMenu(Widget widget, Point localLocation){
        if(!menuBuilt) {
            popupMenu = new JPopupMenu();
            popupMenu.add(new AddTableAction(this, "Add Table", IconManager.addIcon));
            popupMenu.add(new AddTextnoteAction(this, "Add Textnote", IconManager.noteAddIcon));
            popupMenu.addSeparator();
            JMenu zoomMenu = new JMenu("Zoom");
            zoomMenu.add(new Zoom200Action(this, "200%"));
            zoomMenu.add(new Zoom100Action(this, "100%"));
            zoomMenu.add(new Zoom125Action(this, "125%"));
            popupMenu.add(zoomMenu);
            popupMenu.addSeparator();
            popupMenu.add(new ArrangeTablesAction(this, "Arrange Tables"));
            popupMenu.addSeparator();
            popupMenu.add(new SaveDiagramAction(this, "Save", IconManager.saveIcon));
            popupMenu.addSeparator();
            JCheckBoxMenuItem it = new JCheckBoxMenuItem("View Page Breaks");
            // The listener is handed the check box itself as well as this provider, so it can read
            // the item's state when the selection changes.
            it.addItemListener(new PageBreaksItemListener(this, it));
            popupMenu.add(it);
            popupMenu.addSeparator();
            popupMenu.add(new ExportImageAction(this, "Copy diagram to file...", IconManager.docCopyIcon));
            popupMenu.add(new CopyToClipboardAction(this, "Copy diagram to clipboard", IconManager.docCopyIcon));  
            menuBuilt = true;
        }
        return popupMenu;
    }
}
