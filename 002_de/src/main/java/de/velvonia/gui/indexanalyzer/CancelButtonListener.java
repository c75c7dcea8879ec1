/*
 * Hides the edit-index dialog when Cancel is pressed; the JDialog is only hidden, so
 * EditIndexDialog reuses it on the next showEditIndex call.
 */
package de.velvonia.gui.indexanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
        final EditIndexDialog owner;

        CancelButtonListener(EditIndexDialog owner)
        {
            super();
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            owner.dialog.setVisible(false);
        }
}
