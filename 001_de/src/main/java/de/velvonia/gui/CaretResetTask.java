/*
 * Runnable that moves the notepad text area's caret to offset 0 when run.
 */
package de.velvonia.gui;

class CaretResetTask implements Runnable {

    final NotepadPanel panel;

    CaretResetTask(NotepadPanel aThis) {
        panel = aThis;
    }

    public void run() {
        this.panel.textArea.setCaretPosition(0);
    }
}
