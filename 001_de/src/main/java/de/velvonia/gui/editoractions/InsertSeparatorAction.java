/*
 * Text action bound to Alt+Enter that inserts the statement separator text at the caret of the
 * last focused RSyntaxTextArea.
 */
package de.velvonia.gui.editoractions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import de.velvonia.core.SeparatorConstants;

public final class InsertSeparatorAction extends TextAction 
{
	public InsertSeparatorAction()
	{
		super("Insert separator");
		putValue(SHORT_DESCRIPTION, "Insert SQL Statement separator");
	    putValue(ACTION_COMMAND_KEY, "insertseparator");
	    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_DOWN_MASK));
    }
 
     @Override
     public void actionPerformed(ActionEvent e)
     {
         JTextComponent component = getFocusedComponent();
        // Other kinds of text component are ignored and the action does nothing.
        if (component instanceof RSyntaxTextArea) {
            RSyntaxTextArea area = (RSyntaxTextArea) component;
            // Only the caret offset is used, so any selected text is kept and the separator goes
            // in at the caret rather than replacing it.
            int position = area.getCaretPosition();
            RSyntaxDocument doc = (RSyntaxDocument) area.getDocument();
            try {
                // The inserted text is whatever SeparatorConstants.SEPARATOR holds.
                doc.insertString(position, SeparatorConstants.SEPARATOR, null);
            } catch (BadLocationException e1) {
                // A bad offset is only printed and the document stays unchanged.
                e1.printStackTrace();
            }
        }
     }
 }
