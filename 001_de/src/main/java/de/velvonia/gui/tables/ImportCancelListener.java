/*
 * Listener handed to the import window by importData; its only callback, n_, is empty.
 */
package de.velvonia.gui.tables;

class ImportCancelListener implements workbench.a.x {

    final TableDetailsPanel owner;

    ImportCancelListener(TableDetailsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void n_() {
    }

}
