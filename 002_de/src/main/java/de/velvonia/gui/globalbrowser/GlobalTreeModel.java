package de.velvonia.gui.globalbrowser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

final class GlobalTreeModel extends DefaultTreeTableModel {
    
    // when set, inserted children are announced to the listeners
    private boolean loading;

    /**
     * Creates a tree table model with the specified root.
     *
     * @param root The root node of the tree.
     */
    public GlobalTreeModel(TreeTableNode root) {
        super(root);
        
        List idetifiers = new ArrayList();
        idetifiers.add("Node Structure");
        idetifiers.add("Node");
        idetifiers.add("Value");
        setColumnIdentifiers(idetifiers);
    }//ctor
    
    /**
     * Fires one structure change for the node's subtree, which covers insertions made while events
     * were off.
     */
    public void refreshNode(TreeTableNode node) {
        TreePath pathToRoot = new TreePath(getPathToRoot(node));
        modelSupport.fireTreeStructureChanged(pathToRoot);
    }//refreshNode
    
    public void insertNodeInto(MutableTreeTableNode child, MutableTreeTableNode parent, int index) {
        parent.insert(child, index);
        if (loading) {
            TreePath pathToRoot = new TreePath(getPathToRoot(parent));
            modelSupport.fireChildAdded(pathToRoot, index, child);
        }//if

        
    }//insertNodeInto
    
    void setLoading(boolean loading) {
        this.loading = loading;
    }//setLoading
}//class GlobalTreeModel
