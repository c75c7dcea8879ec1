/*
 * Runnable that importData submits to the application executor so that DataStoreImporter's c()
 * runs off the calling thread. Any Throwable is reported as an import error, and the finally block
 * always makes the closing calls on the table and import window and then disposes the window.
 */
package de.velvonia.gui.tables;

import workbench.db.importer.DataStoreImporter;

import de.velvonia.gui.ErrorReporter;

class ImportTask implements Runnable {

    final DataStoreImporter importer;
    final workbench.gui.components.D resultTable;
    final workbench.gui.d.ac importDialog;
    final TableDetailsPanel owner;

    ImportTask(TableDetailsPanel owner, DataStoreImporter importer, workbench.gui.components.D resultTable, workbench.gui.d.ac importDialog) {
        this.owner = owner;
        this.importer = importer;
        this.resultTable = resultTable;
        this.importDialog = importDialog;

    }

    @Override
    public void run() {
        try {
            importer.c();
        } catch (Throwable e) {
            ErrorReporter.report(e, "Error while importing data");
        } finally {
            resultTable.f();
            importDialog.b();
            importDialog.dispose();
        }
    }

}
