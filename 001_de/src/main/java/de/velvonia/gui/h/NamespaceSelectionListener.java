/*
 * Forwards selection changes from the namespace table to its view, so the detail pane refreshes
 * only once a selection settles. Any exception goes to the error reporter instead of escaping into
 * Swing.
 */
package de.velvonia.gui.h;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NamespaceSelectionListener implements ListSelectionListener {
  final NamespacesView owner;

  NamespaceSelectionListener(NamespacesView view) {
    this.owner = view;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    try {
      if (!e.getValueIsAdjusting()) {
        owner.refreshDetails();
      }
    } catch (Exception ex) {
      ErrorReporter.report(ex);
    }
  }

}
