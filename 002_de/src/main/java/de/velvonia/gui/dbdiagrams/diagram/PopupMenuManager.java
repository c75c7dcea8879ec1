/*
 * Builds the diagram's popup menus and holds the state their handlers share. One PopupItemListener
 * is attached to every item of the three menus; the popup providers store the clicked object in
 * selected before a menu shows, and the listener then acts on selected, using lastPoint for
 * relation moves. textnoteAction and tableAction wrap those providers so they can be attached to
 * widgets.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.icons.IconManager;

import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;

/**
 * Manages the PopupMenus for Tables and Comments and Defines
 * the Actions for each popup
 */
final class PopupMenuManager {

    private final JMenuItem[] deleteTextnoteItems = {
            new JMenuItem("Delete Textnote", IconManager.noteDeleteIcon)
    };
    private final JMenuItem[] removeTableItems = {
            new JMenuItem("Remove table from diagram", IconManager.deleteIcon)
    };
    /**
     * Order matters: initTooltips pairs these four items with its tooltips by index.
     */
    private final JMenuItem[] directionItems = {
            new JMenuItem("up"),
            new JMenuItem("down"),
            new JMenuItem("left"),
            new JMenuItem("right")
    };

    /**
     * Returned directly by the popup providers when a menu is requested.
     */
    JPopupMenu textnoteMenu, tableMenu;

    private JPopupMenu directionMenu;

    private WidgetAction textnoteAction, tableAction;
    // the selected object
    Object selected;
    // the point used when moving a relation endpoint
    Point lastPoint;
    // the associated Diagram Controller
    DiagramController editor;

    PopupMenuManager(DiagramController editor) {
        this.editor = editor;
        final PopupItemListener listener = new PopupItemListener(this);
        textnoteMenu = createMenu(deleteTextnoteItems, listener);
        tableMenu = createMenu(removeTableItems, listener);
        directionMenu = createMenu(directionItems, listener);
        initTooltips();
        // Each popup-menu action wraps one provider, and that provider decides which menu opens.
        textnoteAction = ActionFactory.createPopupMenuAction(new TablePopupProvider(this));
        tableAction = ActionFactory.createPopupMenuAction(new TextnotePopupProvider(this));
    }

    /**
     * Items are added in array order, and each one gets the shared listener.
     */
    private JPopupMenu createMenu(JMenuItem[] items, ActionListener listener) {
        final JPopupMenu m = new JPopupMenu();
        for (JMenuItem i : items) {
            m.add(i);
            i.addActionListener(listener);
        }
        return m;
    }

    /**
     * Adds Tooltips to the PopupMenu Items
     */
    private void initTooltips() {
        final String[] tooltips = {
                "move nearest endpoint up (inside pingroup)",
                "move nearest endpoint down (inside pingroup)",
                "move nearest endpoint left (to the opposite pingroup)",
                "move nearest endpoint right (to the opposite pingroup)"};

        // The bound of 4 must equal both the length of directionItems and the tooltip count.
        for (int i = 0; i < 4; i++) {
            directionItems[i].setToolTipText(tooltips[i]);
        }
    }


    WidgetAction getTextnoteAction() {
        return textnoteAction;
    }

    WidgetAction getTableAction() {
        return tableAction;
    }


}
