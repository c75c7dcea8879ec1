/*
 * Root tree node named Procedures, under which loadProcedures adds one SchemaItem per distinct
 * owner value.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class ProceduresRootNode extends CacheTreeNode {

    public ProceduresRootNode() {
        super();
        setName("Procedures");
    }

    @Override
    public Icon getIcon() {
        return IconManager.getIcon("named_macro.png");
    }
}
