/*
 * Passes every pending expansion to the panel's expandNode and allows every collapse; it never
 * vetoes, so the tree opens the node while loading runs separately.
 */
package de.velvonia.gui.globalbrowser;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

class TreeWillExpandListener2 implements TreeWillExpandListener {
    final GlobalBrowserPanel owner;
    
    TreeWillExpandListener2(GlobalBrowserPanel aThis) {
        owner = aThis;
    }//ctor
    
    @Override
    public void treeWillCollapse(TreeExpansionEvent arg0) {
    }//treeWillCollapse
    
    @Override
    public void treeWillExpand(TreeExpansionEvent event) {
        owner.expandNode(event);
    }//treeWillExpand
}//class TreeWillExpandListener2
