/*
 * Editor action bound to Ctrl+H with command "replace". It shows the replace dialog, first hiding
 * the find dialog so this action never leaves both open.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Zeige Replace-Dialog
 * 
 * 
 */
class ReplaceAction extends AbstractAction {

    final CodeEditor owner;

    ReplaceAction(CodeEditor owner) {
        super("Replace...");
        this.owner = owner;
        putValue(ACTION_COMMAND_KEY, "replace");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hides the find dialog before the replace dialog opens.
        if (owner.getFindDialog().isVisible()) {
            owner.getFindDialog().setVisible(false);
        }
        owner.getReplaceDialog().setVisible(true);
    }

}
