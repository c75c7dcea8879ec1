package de.velvonia.gui.license;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwarder class designed for mouse click events
 */
class LicenseMouseForwarder extends MouseAdapter {
    final LicenseDialog owner;

    LicenseMouseForwarder(LicenseDialog dialog) {
        owner = dialog;
    }

    /**
     * event handler for mouse click event
     *
     * @param event
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        // A double click arrives as two calls, with click counts 1 then 2.
        owner.handleMouseClick(event);
    }
}
