/*
 * Wraps loadTableMetadata for one selected node as an f subclass handed to h.a; a() returns null
 * and lets SQLException propagate to its caller.
 */
package de.velvonia.gui.executionplan;

import a.f;

import java.sql.SQLException;

import javax.swing.tree.DefaultMutableTreeNode;

class MetadataTask extends f {
    final DefaultMutableTreeNode node;
    final ExecutionPlanController controller;

    MetadataTask(ExecutionPlanController controller, DefaultMutableTreeNode node) {
        this.controller = controller;
        this.node = node;
    }

    @Override
    public Object a() throws SQLException {
        controller.loadTableMetadata(node);
        return (null);
    }
}
