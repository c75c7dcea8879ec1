package de.velvonia.gui.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window adapter for ManActivationDialog. Closing the dialog quits the application.
 */
class ExitOnCloseAdapter extends WindowAdapter {
    final ActivationDialogLauncher launcher;

    ExitOnCloseAdapter(ActivationDialogLauncher adl) {
        launcher = adl;
    }

    /**
     * window adapter for activation window event
     */
    @Override
    public void windowClosing(WindowEvent w) {
        // windowClosing fires on a user close request, not on dispose(), so only that request
        // exits, with status 0.
        System.exit(0);
    }
}
