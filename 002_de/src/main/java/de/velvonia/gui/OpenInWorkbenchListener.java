/*
 * Forwards each action event it receives to the owning ExportWizard's openInWorkbench and ignores
 * the event itself.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenInWorkbenchListener implements ActionListener {
	final ExportWizard owner;
  OpenInWorkbenchListener(ExportWizard owner) { this.owner = owner; }


  @Override
  public void actionPerformed(ActionEvent evt){  owner.openInWorkbench(); }
}
