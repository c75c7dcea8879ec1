/*
 * Restricts a Swing text document to one hex byte value. Each insert or replace first builds the
 * text the document would hold afterwards. The edit is passed on only if that whole text parses as
 * base 16 within 0 to FF; otherwise the look and feel gives error feedback and the document stays
 * unchanged.
 */
package de.velvonia.gui.controls;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

class HexByteFilter extends DocumentFilter {

    /**
     * Values above FF are sent into the same catch as parse errors, so "1FF" and "G" both fail.
     * "-1" parses but is rejected by the range check.
     */
    private boolean isValidHex(String strData) {
        try {
            int i = Integer.parseInt(strData, 16);

            if (i>=0x00 && i<=0xFF) {
                return true;
            } else {
                throw new NumberFormatException();
            }

        } catch (NumberFormatException e) {
            javax.swing.UIManager.getLookAndFeel().provideErrorFeedback(null);
            return false;
        }
    }


    public void insertString(FilterBypass fb, int offset, String string,
                             AttributeSet attr) throws BadLocationException {

        Document doc = fb.getDocument();
        StringBuffer sb = new StringBuffer();
        sb.append(doc.getText(0, offset));
        sb.append(string);
        sb.append(doc.getText(offset, doc.getLength() - offset));

        if (isValidHex(sb.toString())) {
            super.insertString(fb, offset, string, attr);
        }
    }

    public void replace(FilterBypass fb, int offset, int length, String text,
                        AttributeSet attrs) throws BadLocationException {

        Document doc = fb.getDocument();
        StringBuffer sb = new StringBuffer();
        sb.append(doc.getText(0, offset));
        sb.append(text);
        sb.append(doc.getText(offset + length, doc.getLength() - (offset + length)));

        if (isValidHex(sb.toString())) {
            super.replace(fb, offset, length, text, attrs);
        }
    }
	
}
