/*
 * Action that turns code folding on the owner's text area on or off, flipping its current state
 * each time.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Code Folding On/Off
 * 
 */
class ToggleCodeFoldingAction extends AbstractAction {

    final CodeEditor owner;

    ToggleCodeFoldingAction(CodeEditor owner) {
	this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
	boolean folding = owner.textArea.isCodeFoldingEnabled();
	owner.textArea.setCodeFoldingEnabled(!folding);
    }

}
