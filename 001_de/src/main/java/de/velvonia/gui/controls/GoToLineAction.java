/*
 * Go-to-line action bound to Ctrl+L. It hides the editor's find and replace dialogs and asks for a
 * line number in a GoToDialog. It then moves the caret to the start of that line.
 */
package de.velvonia.gui.controls;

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

/**
 * Springe zu einer bestimmten Zeile
 * 
 */
class GoToLineAction extends AbstractAction {

    final CodeEditor owner;

    GoToLineAction(CodeEditor owner) {
        super("Go To Line...");
        this.owner=owner;
        putValue(ACTION_COMMAND_KEY, "goto");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Closes the other search dialogs so only the go-to dialog is shown.
        if (owner.getFindDialog().isVisible()) {
            owner.getFindDialog().setVisible(false);
        }
        if (owner.getReplaceDialog().isVisible()) {
            owner.getReplaceDialog().setVisible(false);
        }

        GoToDialog dialog = new GoToDialog((Frame) MainController.getInstance().getWindow());
        // Limits input to 1 through the editor's line count.
        dialog.setMaxLineNumberAllowed(owner.textArea.getLineCount());
        dialog.setVisible(true);
        int line = dialog.getLineNumber();
        // A value of zero or less leaves the caret where it is.
        if (line > 0) {
            try {
                owner.textArea.setCaretPosition(owner.textArea.getLineStartOffset(line - 1));
            } catch (BadLocationException ble) {
                // A bad offset gives the look-and-feel's error feedback and prints the trace.
                UIManager.getLookAndFeel().provideErrorFeedback(owner.textArea);
                ble.printStackTrace();
            }
        }
    }
}
