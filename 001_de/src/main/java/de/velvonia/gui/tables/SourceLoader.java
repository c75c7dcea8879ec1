/*
 * Background worker that builds the table's source script through the panel's scriptTable and, on
 * the event thread, passes the text to the tabs' showSource; a failure arrives as
 * ExecutionException and is only printed.
 */
package de.velvonia.gui.tables;

import java.util.concurrent.ExecutionException;

import de.velvonia.gui.CancellableWorker;

class SourceLoader extends CancellableWorker {

    final TableDetailsPanel owner;

    SourceLoader(TableDetailsPanel owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground() {
        return owner.scriptTable();
    }

    @Override
    protected void done() {
        try {

            String source = (String) get();
            owner.tabs.showSource(source);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

}
