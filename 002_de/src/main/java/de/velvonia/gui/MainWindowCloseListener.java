/*
 * Window listener that passes a closing request for the main window to the controller's shutdown.
 */
package de.velvonia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowCloseListener extends WindowAdapter {

    MainWindowCloseListener() {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        MainController.instance.shutdown();
    }
}
