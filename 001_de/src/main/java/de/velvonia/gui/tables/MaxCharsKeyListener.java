package de.velvonia.gui.tables;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Takes the value typed into the max chars field of the data tab.
 */
class MaxCharsKeyListener extends KeyAdapter {
    final TableDetailsPanel owner;

    MaxCharsKeyListener(TableDetailsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.applyMaxChars();
    }
}
