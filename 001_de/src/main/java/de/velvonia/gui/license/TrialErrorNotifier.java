package de.velvonia.gui.license;

import de.velvonia.gui.MainController;

import javax.swing.JOptionPane;

/**
 * Trial error notifier for error messages
 */
final class TrialErrorNotifier implements Runnable {
    /**
     * trial error notification from main controller
     */
    @Override
    public void run() {
        // Cleared before the modal dialog, which blocks this event-thread task until it is
        // dismissed.
        MainController.getInstance().getMetadataCache().setBusy(false);
        JOptionPane.showMessageDialog(MainController.getInstance().getWindow(),
                "Trial license error",
                "Trial license error", JOptionPane.ERROR_MESSAGE);
    }
}
