/*
 * Tree node labelled Stored Procedures that shows the stored-procedures icon; ProceduresView
 * creates it as its node and sets its item count.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Node: Procedures
 */
public final class ProceduresNode extends CacheTreeNode {

    public ProceduresNode() {
        super();
        this.setName("Stored Procedures");
    }

    /**
     * getIcon
     *
     * @return the icon
     */
    @Override
    public Icon getIcon() {
        return IconManager.storedProceduresIcon;
    }
}
