/*
 * Action named Find... with command find and Ctrl+F as accelerator; it hides the replace dialog if
 * shown, then shows the find dialog, so this action never leaves both open.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class FindAction extends AbstractAction {

    final SqlConsoleController owner;
    
    public FindAction(SqlConsoleController controller) {

        super("Find...");
        this.owner = controller;

        putValue(AbstractAction.ACTION_COMMAND_KEY, "find");
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
    }

    public void actionPerformed(ActionEvent e) {

        if (owner.getReplaceDialog().isVisible()) {
            owner.getReplaceDialog().setVisible(false);
        }
        owner.getFindDialog().setVisible(true);
    }
}
