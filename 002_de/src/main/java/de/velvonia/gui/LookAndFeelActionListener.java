/*
 * Reacts to a look and feel menu item by queuing a LookAndFeelSetter on the event thread, using
 * the item's action command as the class name.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class LookAndFeelActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            SwingUtilities.invokeLater(new LookAndFeelSetter(ae.getActionCommand()));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
