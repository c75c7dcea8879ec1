package de.velvonia.gui.license;

import de.velvonia.gui.MainController;

import javax.swing.JOptionPane;

/**
 * Asks for a restart after a license was obtained, if required
 */
final class RestartNotifier implements Runnable {
    /**
     * Fixed at construction; when it is false, run only clears the busy flag.
     */
    final boolean restartRequired;

    RestartNotifier(boolean restartRequired) {
        this.restartRequired = restartRequired;
    }

    /**
     * restart notification from main controller
     */
    @Override
    public void run() {
        // Busy is cleared first, because the modal message below blocks until it is dismissed.
        MainController.getInstance().getMetadataCache().setBusy(false);
        if (restartRequired) {
            JOptionPane.showMessageDialog(MainController.getInstance().getWindow(),
                    "Please restart Cache Monitor", "Please restart",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
