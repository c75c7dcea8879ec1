/*
 * Vertical split pane with the namespace table on top and a scrollable text pane for the selected
 * namespace's details below, with the divider 200 pixels down. clear() detaches and drops all
 * three parts so the pane can be thrown away when its view closes.
 */
package de.velvonia.gui.h;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

final class NamespaceSplitPane extends JSplitPane {
    ResultTablePanel namespaceTree = new ResultTablePanel();
    JScrollPane detailScroll = new JScrollPane();
    JEditorPane detailPane = new JEditorPane();
    /**
     * A failure in configure is only printed, which leaves a partly built pane in use.
     */
    public NamespaceSplitPane() {
        try {
            configure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this the fields are null, so any later use of this pane fails; the owner must drop its
     * reference too, as NamespacesView does.
     */
    void clear() {
        this.remove(namespaceTree);
        this.remove(detailScroll);
        this.detailScroll = null;
        this.detailPane = null;
        this.namespaceTree = null;
    }

    void configure() {
        // Single selection ties each detail refresh to exactly one row.
        this.namespaceTree.getDataTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.namespaceTree.getDataTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        detailScroll.getViewport().add(detailPane, null);
        detailPane.setText("Namespace details");
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.setTopComponent(namespaceTree);
        this.setBottomComponent(detailScroll);
        this.setDividerLocation(200);
    }
}
