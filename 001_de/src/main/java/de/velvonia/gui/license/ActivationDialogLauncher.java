package de.velvonia.gui.license;

import javax.swing.JFrame;

/**
 * Activation dialog launcher class
 */
final class ActivationDialogLauncher implements Runnable {
    /**
     * shows the activation dialog in a new frame
     */
    @Override
    public void run() {
        ManActivationDialog activationDialog = new ManActivationDialog(new JFrame(), true);
        // Registered before setVisible so that closing the dialog, once it is shown, ends the
        // application.
        activationDialog.addWindowListener(new ExitOnCloseAdapter(this));
        activationDialog.setVisible(true);
    }
}
