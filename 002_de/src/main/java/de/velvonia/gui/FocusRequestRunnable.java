/*
 * Runnable that, when run, requests keyboard focus for the editor of the SQL console panel it was
 * built with.
 */
package de.velvonia.gui;

import de.velvonia.gui.editor.SqlConsolePanel;

class FocusRequestRunnable implements Runnable {

    final SqlConsolePanel target;
    final MainController controller;

    FocusRequestRunnable(MainController controller, SqlConsolePanel target) {
        this.controller = controller;
        this.target = target;
    }

    @Override
    public void run() {
        target.editor.requestFocus();
    }

}
