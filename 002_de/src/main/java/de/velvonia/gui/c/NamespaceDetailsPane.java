/*
 * Vertical split pane with a ResultPanel table on top and a scrolled editor pane for details
 * below; the divider starts 200 pixels down. A failure during layout in the constructor is printed
 * as a stack trace and does not propagate.
 */
package de.velvonia.gui.c;

import de.velvonia.gui.controls.ResultPanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

final class NamespaceDetailsPane extends JSplitPane {

    ResultPanel namespaceList = new ResultPanel();

    JScrollPane detailsScroll = new JScrollPane();

    JEditorPane detailsText = new JEditorPane();
    
    public NamespaceDetailsPane()
    {
        super();
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both children are removed and every field is nulled, so the pane cannot be laid out or used
     * afterwards.
     */
    void dispose()
    {
        
        remove(namespaceList);
        remove(detailsScroll);
        
        this.detailsScroll = null;
        this.detailsText = null;
        this.namespaceList = null;
    }

    void layoutComponents()
    {
        // Single selection means ServerOverviewNode.showDatabaseName always reads one row.
        this.namespaceList.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.namespaceList.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        detailsScroll.getViewport().add(detailsText, null);
        this.detailsText.setText("Database details");
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.setTopComponent(namespaceList);
        this.setBottomComponent(detailsScroll);
        this.setDividerLocation(200);
    }

    

    }
