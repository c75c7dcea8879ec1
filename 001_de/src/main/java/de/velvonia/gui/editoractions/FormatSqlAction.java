/*
 * Text action bound to Ctrl+Alt+F that reformats SQL in the last focused text component. It
 * formats the selection in place, or the whole text when nothing useful is selected, using the
 * formatter currently held by FormatterRegistry.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.core.format.FormatterRegistry;
import de.velvonia.core.format.SqlFormatter;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;

public final class FormatSqlAction extends TextAction 
{
	public FormatSqlAction()
	{
		super("Format SQL");
		putValue(SHORT_DESCRIPTION, "Format SQL");
	    putValue(ACTION_COMMAND_KEY, "formatsql");
	    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
	    putValue(SMALL_ICON, IconManager.getIcon("reformat_code.png"));
    }
 
     @Override
     public void actionPerformed(ActionEvent e)
     {
         JTextComponent component = getFocusedComponent();
         String selection = component.getSelectedText();
         // Records which branch applies later, because selection is reused to hold the whole text.
         boolean isselection = true;
         // without a selection the whole text is formatted
         if(selection == null || selection.trim().length() == 0)
        {
        	 // A selection of only whitespace counts as no selection, so the whole document is
        	 // formatted instead.
        	 isselection = false;
        	 selection = component.getText();
        }
         // The formatter is looked up on every run rather than cached in this action.
         SqlFormatter formatter = FormatterRegistry.getInstance().getFormatter();
         try {
        	String formatted = formatter.format(selection);
 			if(isselection)
 			{
 				RSyntaxDocument doc = (RSyntaxDocument) component.getDocument();
 				Caret c = component.getCaret();
 		        int start = c.getDot();
 		        int end = c.getMark();
 		        // A backward selection puts the dot after the mark, so the smaller value is the
 		        // start: dot 20 and mark 5 give start 5.
 		        start = Math.min(start, end);
 	 			// This removes exactly the original selected length from start and inserts the
 	 			// formatted text, whose length may differ.
 	 			doc.replace(start, selection.length(), formatted, null);
 			}
 			else
 			{
 				// Replaces the entire document content.
 				component.setText(formatted);
 			}
 		} catch (Exception e1) {
 			// On any failure nothing has been replaced yet, so the text stays as it was.
 			e1.printStackTrace();
 		}
     }
 }
