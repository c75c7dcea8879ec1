/*
 * Runnable that scrolls the owner's data view pane to the given row, in column 0. It reaches the
 * pane through the listener that created it.
 */
package de.velvonia.gui.tables;

class SelectRowTask implements Runnable {

    final int row;
    final SelectLastRowListener parent;
    
    SelectRowTask (SelectLastRowListener parent, int row) {
        this.parent = parent;
        this.row = row;
    }
    
    public void run() {
        parent.owner.tabs.dataViewPane.scrollToCell(row, 0);
    }
}
