/*
 * Runnable that runs the importer and then takes down the progress display and the import dialog.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.ErrorReporter;

class ImportTask implements Runnable {

	final workbench.db.e.e importer;
	final workbench.gui.components.ab progressDialog;
	final workbench.gui.c.aq dialog;
	final TableToolsHandler owner;

	ImportTask(final TableToolsHandler owner,
			final workbench.db.e.e importer, final workbench.gui.components.ab progressDialog,
			final workbench.gui.c.aq dialog) {
		super();
		this.owner = owner;
		this.importer = importer;
		this.progressDialog = progressDialog;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			importer.a();

		} catch (final Throwable e1) {
			// Any Throwable, errors included, is reported with a fixed message instead of leaving
			// run().
			ErrorReporter.reportThrowableWithMessage(e1,
					"Error while importing data");
		} finally {
			// The finally block runs after success and after a reported failure, so the progress
			// display and dialog are closed and disposed on both paths.
			progressDialog.e();
			dialog.b();
			dialog.dispose();
		}
	}

}
