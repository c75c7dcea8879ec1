/*
 * Forwards okButton's action events, with the event itself, to TaskDetailsPanel.onOkAction.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
  final TaskDetailsPanel panel;

  OkButtonListener( TaskDetailsPanel panel )
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed( ActionEvent event )
  {
    this.panel.onOkAction( event );
  }
}
