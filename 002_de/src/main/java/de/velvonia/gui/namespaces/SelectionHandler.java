/*
 * Passes settled selection changes of the namespace table to NamespacesView.showNamespaceObjects,
 * skipping events that are still adjusting, and reports any exception through ErrorReporter
 * instead of rethrowing it.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {
    final NamespacesView NamespacesView;
    
    SelectionHandler(NamespacesView NamespacesView) {
        this.NamespacesView=NamespacesView;
    }
    
      public void valueChanged(ListSelectionEvent e) {
        try {
            if (e.getValueIsAdjusting()) return;                          
            NamespacesView.showNamespaceObjects();            
        } catch (Exception X) {
            ErrorReporter.reportException(X);
        }
      }            
   
}
