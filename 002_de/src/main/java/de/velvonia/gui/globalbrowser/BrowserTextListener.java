/*
 * Handles the start button: when the search field holds a reference starting with '^', the caret
 * is stripped and the rest is loaded as a new tree root. Blank text, or text without the caret,
 * does nothing.
 */
package de.velvonia.gui.globalbrowser;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowserTextListener implements ActionListener {
    final GlobalBrowserPanel owner;
    
    BrowserTextListener(GlobalBrowserPanel aThis) {
        owner = aThis;
    }//ctor
    
    @Override
    public void actionPerformed(ActionEvent event) {
        String text = owner.panel.searchField.getText();
        if (null == text || text.trim().length() <= 0) {
            return;
        }//if
        if (text.charAt(0) != '^') {
            return;
        }//if
        
        try {
            // loadRoot puts the caret back, so ^Foo arrives as Foo and the root is labelled ^Foo;
            // any failure is reported.
            owner.loadRoot(text.substring(1, text.length()));
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }//try/catch
        
    }//actionPerformed
}//class BrowserTextListener
