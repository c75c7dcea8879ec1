/*
 * Shows the value of the selected global node in the detail text area.
 */
package de.velvonia.gui.globalbrowser;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

class TreeSelectionListener2 implements TreeSelectionListener {
    final GlobalBrowserPanel owner;
    
    TreeSelectionListener2(GlobalBrowserPanel aThis) {
        owner = aThis;
    }//ctor
    
    @Override
    public void valueChanged(TreeSelectionEvent event) {
        // Cleared first, so placeholder nodes, non-global nodes and nodes without a value leave
        // the area empty instead of showing the previous value.
        owner.panel.textArea.setText("");
        DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) event.getPath().getLastPathComponent();
        if (!(node instanceof GlobalTreeNode)) {
            return;
        }//if
        GlobalTreeNode globalTreeNode = (GlobalTreeNode) node;
        if (null == globalTreeNode.getValueAt(2)) {
            return;
        }//if
        owner.panel.textArea.setText(globalTreeNode.getValueAt(2).toString());
    }//valueChanged
}//class TreeSelectionListener2
