/*
 * Hides the index editor's dialog when Cancel is pressed. The dialog object is kept, so
 * IndexEditor can show it again on the next edit.
 */
package de.velvonia.gui.access;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelEditListener implements ActionListener {

  final IndexEditor owner;

  CancelEditListener(IndexEditor owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.dialog.setVisible(false);
  }

}

// EOF
