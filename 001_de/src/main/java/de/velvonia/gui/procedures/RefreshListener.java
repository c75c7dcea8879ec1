/*
 * Reloads the procedure list when the refresh button is pressed.
 */
package de.velvonia.gui.procedures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener{

    /**
     * Creates the listener.
     *
     * @param browser browser to use
     */
    RefreshListener(final ProcedureBrowserTab browser) {
        super();
        this.browser = browser;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // loadProcedures does nothing while the tab's suffix is null, and it reports its own load
        // errors.
        browser.loadProcedures();
    }

    final ProcedureBrowserTab browser;

}
