/*
 * Forwards each action event it receives to the owning ExportWizard's saveSelection and ignores
 * the event itself.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSelectionListener implements ActionListener {
  final ExportWizard owner;

  SaveSelectionListener(ExportWizard owner) { this.owner = owner; }

  @Override
  public void actionPerformed(ActionEvent evt){ 
  	owner.saveSelection(); 
  }
}
