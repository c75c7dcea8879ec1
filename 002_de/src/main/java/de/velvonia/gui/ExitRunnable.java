/*
 * Shuts the application down in a fixed order. It stores the current look and feel class name,
 * disconnects the service when connected, closes the navigator registry if one exists, saves the
 * main frame's window state and finally exits the JVM.
 */
package de.velvonia.gui;

import de.velvonia.gui.controls.state.WindowStateStore;

import javax.swing.UIManager;

class ExitRunnable implements Runnable {

    final MainController controller;

    ExitRunnable(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.prefs.put("lookAndFeel", UIManager.getLookAndFeel().getClass().getName());

        if (controller.isServiceConnected()) {
            try {
                controller.serviceConnector.disconnect();
            } catch (Exception ex) {
                // A failed disconnect is only reported, so the remaining shutdown steps still run.
                ErrorReporter.reportException(ex);
            }
        }
        if (NavigatorRegistry.hasInstance()) {
            NavigatorRegistry.getInstance().close();
        }

        WindowStateStore windowState = new WindowStateStore();
        windowState.save(controller.mainFrame, controller.prefs);
        System.exit(0);
    }
}
