/*
 * Hides the index editor's dialog when Ok is pressed, the same as the Cancel listener. The dialog
 * stays built for the next showEditIndex.
 */
package de.velvonia.gui.access;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkEditListener implements ActionListener {

  final IndexEditor owner;

  OkEditListener(IndexEditor owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.dialog.setVisible(false);
  }

}

// EOF
