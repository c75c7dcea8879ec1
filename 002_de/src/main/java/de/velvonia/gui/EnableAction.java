/*
 * Swing action, labelled with the given title, that switches the controller's controls back on
 * when performed, the counterpart of DisableRunnable.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnableAction extends AbstractAction {

    final MainController controller;

    EnableAction(MainController controller, String title) {
        super(title);
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        controller.setControlsEnabled(true);
    }
}
