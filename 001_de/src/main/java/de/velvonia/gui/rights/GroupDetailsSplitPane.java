/*
 * Stacks a single-selection result table above a scrollable editor pane in a vertical split.
 * GroupsTab fills the table and later disposes it, then calls clearComponents, which detaches both
 * children and nulls every field, so the pane must not be used after that.
 */
package de.velvonia.gui.rights;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

class GroupDetailsSplitPane extends JSplitPane {

    ResultTablePanel tablePanel = new ResultTablePanel();

    JScrollPane scrollPane = new JScrollPane();

    JEditorPane detailsText = new JEditorPane();

    /**
     * inner panel to show details
     */
    public GroupDetailsSplitPane() {
        super();
        this.tablePanel.getDataTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.tablePanel.getDataTable().setAutoResizeMode(3);
        this.scrollPane.getViewport().add(this.detailsText, null);
        this.detailsText.setText("User details");
        this.setOrientation(VERTICAL_SPLIT);
        this.setTopComponent(this.tablePanel);
        this.setBottomComponent(this.scrollPane);
        // Proportion 1.0 requests the divider at the bottom edge, giving the table the full height
        // at first.
        this.setDividerLocation(1.0);
    }

    /**
     * reset all components
     */
    void clearComponents() {
        remove(this.tablePanel);
        remove(this.scrollPane);
        this.scrollPane = null;
        this.detailsText = null;
        this.tablePanel = null;
    }
}
