/*
 * Moves keyboard focus to the dialog's list; SelectDialog queues it with invokeLater when it is
 * shown.
 */
package de.velvonia.gui;

class FocusListRunnable implements Runnable {
    final SelectDialog dialog;

    FocusListRunnable(SelectDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.list.requestFocus();
    }
}
