/*
 * Text action bound to Ctrl+D that copies the line holding the caret and inserts the copy directly
 * below it. It works on whichever text component last had focus and edits its RSyntaxDocument
 * directly.
 */
package de.velvonia.gui.editoractions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;

public final class DuplicateLineAction extends TextAction 
{
	public DuplicateLineAction()
	{
		super("Duplicate line");
		  putValue(SHORT_DESCRIPTION, "Duplicate the current line");
	      putValue(ACTION_COMMAND_KEY, "duplicateline");
	      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK));
    }
 
     @Override
     public void actionPerformed(ActionEvent e)
     {
         JTextComponent component = getFocusedComponent();
         Caret c = component.getCaret();
         int start = c.getDot();
         int end = c.getMark();
         Math.min(start, end);
         Math.max(start, end);
         // The cast requires the focused component's document to be an RSyntaxDocument.
         RSyntaxDocument doc = (RSyntaxDocument) component.getDocument();
         Element map = doc.getDefaultRootElement();
         // the line containing the caret
         Element currentLine = map.getElement(map.getElementIndex(start));
         // Only the caret (dot) position picks the line, so with a multi-line selection just the
         // caret's line is duplicated.
         int li_start = currentLine.getStartOffset();
         // Minus one drops the line's trailing newline: for "abc\n" at offset 10 the end offset is
         // 14, li_end is 13 and the copied text is "abc".
         int li_end = currentLine.getEndOffset()-1;
         try
		{
			String line = component.getText(li_start, li_end-li_start);
			// Inserting "\n"+line just before the old newline gives "abc\nabc\n", so the original
			// line ending is kept after the copy.
			doc.insertString(li_end, "\n"+line, null);
		} catch (BadLocationException e1)
		{
			// A bad offset is only printed and the document stays unchanged.
			e1.printStackTrace();
		}
     }
 }
