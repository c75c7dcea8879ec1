/*
 * Listener given to every database manager that getManager builds: it passes each reported
 * exception to the error reporter and names the main window as the parent for any dialog.
 */
package de.velvonia.gui;

import de.velvonia.core.IMessageListener;

import java.awt.Component;

class DbMessageListener implements IMessageListener {
    final ServerCacheManager owner;

    DbMessageListener(ServerCacheManager owner) {
        this.owner = owner;
    }
    public void handle(Exception e) {
        ErrorReporter.report(e);
    }
    public Component getParentComp() {
        return MainController.getInstance().getWindow();
    }

}
