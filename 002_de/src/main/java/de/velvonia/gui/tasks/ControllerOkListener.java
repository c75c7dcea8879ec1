/*
 * Forwards action events, such as clicks on the details panel's Ok button, to TaskController.onOk.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerOkListener implements ActionListener
{
  final TaskController controller;

  ControllerOkListener( TaskController controller )
  {
    this.controller = controller;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.controller.onOk();
  }
}
