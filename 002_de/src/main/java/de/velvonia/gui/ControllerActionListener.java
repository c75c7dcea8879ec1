/*
 * Action listener that has the shared controller instance run its startup check on every action
 * event.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControllerActionListener implements ActionListener {

    ControllerActionListener() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainController.instance.checkStartup();
    }
}
