/*
 * Forwards each action event to onCloseClicked of the TableChooserPanel it was built with.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener
{
    final TableChooserPanel panel;

    CloseButtonListener(TableChooserPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt)
    {
        panel.onCloseClicked(evt);
    }
}
