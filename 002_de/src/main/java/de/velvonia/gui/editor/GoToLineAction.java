/*
 * Action named Go To Line... bound to Ctrl+L that closes any open find or replace dialog, asks for
 * a line number in a GoToDialog on the main frame, and moves the editor caret to the start of that
 * line.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.MainController;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import org.fife.rsta.ui.GoToDialog;

class GoToLineAction extends AbstractAction {

    final SqlConsoleController owner;
    
    public GoToLineAction(SqlConsoleController controller) {

        super("Go To Line...");
        this.owner = controller;
        
        putValue(AbstractAction.ACTION_COMMAND_KEY, "goto");
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
    }

    public void actionPerformed(ActionEvent e) {

        if (owner.getFindDialog().isVisible()) {
            owner.getFindDialog().setVisible(false);
        }
        if (owner.getReplaceDialog().isVisible()) {
            owner.getReplaceDialog().setVisible(false);
        }

        GoToDialog dialog = new GoToDialog((Frame) MainController.getInstance().getFrame());
        dialog.setMaxLineNumberAllowed(owner.sqlPanel.editor.getLineCount());
        dialog.setVisible(true);
        int line = dialog.getLineNumber();
        if (line > 0) {
            try {
                owner.sqlPanel.editor.setCaretPosition(owner.sqlPanel.editor.getLineStartOffset(line - 1));
            } catch (BadLocationException ble) {
                UIManager.getLookAndFeel().provideErrorFeedback(owner.sqlPanel.editor);
                ble.printStackTrace();
            }
        }
    }
}
