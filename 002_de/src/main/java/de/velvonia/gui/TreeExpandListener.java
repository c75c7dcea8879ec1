/*
 * Listens for tree nodes about to expand or collapse, for the controller that registers it.
 * Neither callback throws ExpandVetoException, so every expand and collapse goes ahead.
 */
package de.velvonia.gui;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

/**
 * Event handler class
 * 
 * @see ScriptNavigatorController
 */
class TreeExpandListener implements TreeWillExpandListener
{

    final ScriptNavigatorController controller;

    TreeExpandListener(ScriptNavigatorController controller)
    {
        this.controller = controller;
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent tee)
    {
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent tee)
    {
    }
}
