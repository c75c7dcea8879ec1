/*
 * Action named Replace... with command replace and Ctrl+H as accelerator; it hides the find dialog
 * if shown, then shows the replace dialog, so this action never leaves both open.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class ReplaceAction extends AbstractAction {

    final SqlConsoleController owner;
    
    public ReplaceAction(SqlConsoleController controller) {

        super("Replace...");
        this.owner = controller;

        putValue(AbstractAction.ACTION_COMMAND_KEY, "replace");
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK));
    }

    public void actionPerformed(ActionEvent e) {

        if (owner.getFindDialog().isVisible()) {
            owner.getFindDialog().setVisible(false);
        }
        owner.getReplaceDialog().setVisible(true);
    }
}
