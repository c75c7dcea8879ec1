/*
 * Relays each action event it receives, unchanged, to the ResultsPanel given at construction by
 * calling its handleAction method.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {

  /**
   * The panel that handles the forwarded events.
   */
  final ResultsPanel panel;

  ActionForwarder(ResultsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    panel.handleAction(e);
  }
}
