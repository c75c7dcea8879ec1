package de.velvonia.gui.tables;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Takes the value typed into the max rows field of the data tab.
 */
class MaxRowsKeyListener extends KeyAdapter {
    final TableDetailsPanel owner;

    MaxRowsKeyListener(TableDetailsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.applyMaxRows();
    }
}
