/*
 * Tree node for one procedure, using the same icon as the procedures root.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public final class ProcedureNode extends CacheTreeNode {

    public ProcedureNode(final String name) {
        super();
        setName(name);
    }

    @Override
    public Icon getIcon() {
        return IconManager.getIcon("named_macro.png");
    }

    @Override
    public JPopupMenu getPopupMenu() {
        // On the first call, fetches the shared popup menu from the user object, which
        // loadProcedures sets to the owning tab, and uses expandable to record that this has been
        // done.
        if (!expandable) {
            popupMenu = ((ProcedureBrowserTab)getUserObject()).getPopupMenu();
            expandable = true;
        }
        return popupMenu;
    }
}
