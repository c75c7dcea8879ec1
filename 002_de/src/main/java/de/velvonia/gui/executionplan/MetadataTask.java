package de.velvonia.gui.executionplan;

import foxtrot.Task;

import java.sql.SQLException;

import javax.swing.tree.DefaultMutableTreeNode;

class MetadataTask extends Task {
    final DefaultMutableTreeNode node;
    final ExecutionPlanController controller;

    MetadataTask(ExecutionPlanController controller, DefaultMutableTreeNode node) {
        this.controller = controller;
        this.node = node;
    }

    @Override
    public Object run() throws SQLException {
        controller.loadTableMetadata(node);
        return (null);
    }
}
