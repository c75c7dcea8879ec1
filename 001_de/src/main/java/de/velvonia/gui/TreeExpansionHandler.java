/*
 * Tree-will-expand listener that forwards each expansion event to the navigator's onTreeWillExpand
 * and accepts every collapse, since its collapse method is empty and throws nothing.
 */
package de.velvonia.gui;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

class TreeExpansionHandler implements TreeWillExpandListener {

    final NavigatorController navigator;

    TreeExpansionHandler(NavigatorController aThis) {
        this.navigator = aThis;
    }

    public void treeWillExpand(TreeExpansionEvent e) {
        this.navigator.onTreeWillExpand(e);
    }

    public void treeWillCollapse(TreeExpansionEvent e) {
        
    }
}
