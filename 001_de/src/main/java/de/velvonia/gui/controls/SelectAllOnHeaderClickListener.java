package de.velvonia.gui.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Listener zum Selektion der gesamten Tabelle per Klick auf den
 * Header.
 * 
 * 
 */
class SelectAllOnHeaderClickListener extends MouseAdapter {

    final ResultTablePanel owner;

    SelectAllOnHeaderClickListener(ResultTablePanel owner) {
        this.owner=owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Must be registered on a JTableHeader. A press on any header cell selects the whole
        // table.
        JTableHeader header = (JTableHeader) e.getSource();
        header.getTable().selectAll();
    }
}
