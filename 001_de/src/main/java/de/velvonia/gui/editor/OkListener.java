/*
 * Confirms the variable dialog by clearing the owner's cancelled flag before hiding it, so the
 * blocked prompt call continues with the entered values.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
   final VariableDialog owner;

   OkListener(VariableDialog owner) {
      this.owner=owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      owner.cancelled = false;
      owner.dialog.setVisible(false);
   }
}
