package de.velvonia.gui.procedures;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 *
 * Node: stored procedure
 */
public final class ProcedureNode extends CacheTreeNode {

    /**
     * @param procedure the procedurename
     */
    public ProcedureNode(String procedure) {
        // The name passed in is the procedure name shown for this tree node.
        super();
        this.setName(procedure);
    }

    /**
     * getIcon
     *
     * @return the icon
     */
    @Override
    public Icon getIcon() {
        // Uses the same icon as the Stored Procedures group node.
        return IconManager.storedProceduresIcon;
    }
}
