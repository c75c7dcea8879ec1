/*
 * Forwards every tree selection change to ScriptNavigatorController.handleSelection, which resets
 * the enabled actions and loads the picked file into the editor.
 */
package de.velvonia.gui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Event handler class
 * 
 * @see ScriptNavigatorController
 */
class TreeSelectionHandler implements TreeSelectionListener
{

    final ScriptNavigatorController controller;

    TreeSelectionHandler(ScriptNavigatorController controller)
    {
        this.controller = controller;
    }

    @Override
    public void valueChanged(TreeSelectionEvent tse)
    {
        controller.handleSelection(tse);
    }
}
