/*
 * Represents one node of a global in the tree table, showing its subscript label, full reference
 * and value as three columns. Each new node holds a "...loading" placeholder child, so the tree
 * offers to expand it. The load worker adds the real children and then removes the placeholder,
 * and expanded records that this has happened.
 */
package de.velvonia.gui.globalbrowser;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

class GlobalTreeNode extends DefaultMutableTreeTableNode {
    
    final DefaultMutableTreeTableNode loadingNode = new DefaultMutableTreeTableNode("...loading");
    String label;
    String sql;
    String detail;
    boolean expanded = false;
    int depth = 0;
    
    public GlobalTreeNode() {
        super(null);
        setAllowsChildren(true);
        add(loadingNode);
    }//ctor
    
    @Override
    public Object getValueAt(int columnIndex) {
        if (columnIndex == 0) {
            return label;
        }//if
        
        if (columnIndex == 1) {
            return sql;
        }//if
        
        return detail;
    }//getValueAt
    
    @Override
    public int getColumnCount() {
        return 3;
    }//getColumnCount
    
    @Override
    public void insert(MutableTreeTableNode child, int index) {
        if (!allowsChildren) {
            throw new IllegalStateException("this node cannot accept children");
        }//if
        
        if (children.contains(child)) {
            children.remove(child);
            index--;
        }//if
        
        children.add(child);
        if (child.getParent() != this) {
            child.setParent(this);
        }//if
    }//insert
}//class GlobalTreeNode
