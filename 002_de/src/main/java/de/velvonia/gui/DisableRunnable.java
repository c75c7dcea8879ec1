/*
 * Runnable that switches the controller's controls off by calling setControlsEnabled with false.
 */
package de.velvonia.gui;

class DisableRunnable implements Runnable {

    final MainController controller;

    DisableRunnable(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.setControlsEnabled(false);
    }
}
