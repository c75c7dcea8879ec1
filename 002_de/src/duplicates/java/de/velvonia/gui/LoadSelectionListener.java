/*
 * Forwards each action event it receives to the owning ExportWizard's loadSelection and ignores
 * the event itself.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadSelectionListener implements ActionListener {
  final ExportWizard owner;
  LoadSelectionListener(ExportWizard owner) { this.owner = owner; }

  @Override
  public void actionPerformed(ActionEvent evt){ 
  	owner.loadSelection(); 
  }
}
