/*
 * Loads the newly selected process's variables only once the selection settles, so dragging across
 * rows does not query the server for each row.
 */
package de.velvonia.gui.processlist;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ProcessSelectionListener implements ListSelectionListener {
  final ProcessListTab tab;

  ProcessSelectionListener(ProcessListTab tab) {
    this.tab = tab;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    if (!e.getValueIsAdjusting()) {
      tab.showVariables();
    }
  }
}
