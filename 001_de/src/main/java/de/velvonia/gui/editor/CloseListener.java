/*
 * Hides the variable dialog when its cancel button fires. It leaves the owner's cancelled flag
 * unchanged, so prompt treats the close as a cancellation.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
   final VariableDialog owner;

   CloseListener(VariableDialog owner) {
      this.owner=owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      owner.dialog.setVisible(false);
   }
}
