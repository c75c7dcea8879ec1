/*
 * Action that flips line wrapping on the owner editor, calling setLineWrap through EditorBase.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Wordwrap auf Zeilenumbrüche An/AUS.
 * 
 */
class ToggleWordWrapAction extends AbstractAction {

    final CodeEditor owner;

    ToggleWordWrapAction(CodeEditor owner) {
	this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
	((EditorBase) owner).setLineWrap(!owner.isLineWrap());
    }

}
