/*
 * A vertical split pane with a single-selection ResultPanel on top and a scrollable editor pane
 * for details below, its divider 200 pixels from the top.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.controls.ResultPanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

final class NamespaceSplitPane extends JSplitPane {
    
    
    ResultPanel namespaceList=new ResultPanel();  
  JScrollPane detailScroll=new JScrollPane();
  JEditorPane detailPane=new JEditorPane();  
    
    
    
    public NamespaceSplitPane() {     
        // A failure while laying out is printed and swallowed, so construction still returns a
        // pane, possibly without its layout.
        try {
            layoutComponents();            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Remove list and release memory
     */
    void releaseComponents() {
        remove(namespaceList);
        remove(detailScroll);
        // Once these fields are null, no other method of this pane may be called, since each of
        // them dereferences the fields.
        detailScroll=null;
        detailPane=null;
        namespaceList=null;
    }
    
    void layoutComponents() {               
        namespaceList.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
        namespaceList.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        detailScroll.getViewport().add(detailPane, null);
        detailPane.setText("Namespace details");
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.setTopComponent(namespaceList);
        this.setBottomComponent(detailScroll);                
        this.setDividerLocation(200);                
    }
}
