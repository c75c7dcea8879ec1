/*
 * Loads the global named in the first column of a newly selected result row as the tree root.
 */
package de.velvonia.gui.globalbrowser;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener {
    final GlobalBrowserPanel owner;
    
    RowSelectionListener(GlobalBrowserPanel aThis) {
        owner = aThis;
    }//ctor
    
    @Override
    public void valueChanged(ListSelectionEvent event) {
        try {
            // Skips events fired while the selection is still changing, and the case of no
            // selected row, so each finished selection loads only once.
            if (event.getValueIsAdjusting()) {
                return;
            }//if
            int row = owner.panel.resultTable.getSelectedRow();
            if (row == -1) {
                return;
            }//if
            // The cell value must be a String; a failed cast, like any other failure, is reported.
            String text = (String) owner.panel.resultTable.getModel().getValueAt(row, 0);
            owner.loadRoot(text);
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }//try/catch
        
    }//valueChanged
}//class RowSelectionListener
