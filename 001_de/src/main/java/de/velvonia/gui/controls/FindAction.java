/*
 * Editor action bound to Ctrl+F with command "find". It shows the owner's find dialog, first
 * hiding the replace dialog so this action never leaves both open.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Zeige Search-Dialog
 * 
 * 
 */
class FindAction extends AbstractAction {

    final CodeEditor owner;

    FindAction(CodeEditor owner) {
        super("Find...");
        this.owner = owner;
        putValue(ACTION_COMMAND_KEY, "find");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hides the replace dialog before the find dialog opens.
        if (owner.getReplaceDialog().isVisible()) {
            owner.getReplaceDialog().setVisible(false);
        }
        owner.getFindDialog().setVisible(true);
    }
}
