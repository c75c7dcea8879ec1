/*
 * Passes a "finish" action event to the owning StartupTask's finish listener.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;

class FinishNotifier implements Runnable {

    final StartupTask owner;

    FinishNotifier(StartupTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.finishListener.actionPerformed(new ActionEvent(this, 0, "finish"));
    }
}
