/*
 * Queued by DeleteDirectoriesTask through invokeLater, so the directory that could not be deleted
 * is shown in the status bar from the event thread.
 */
package de.velvonia.gui;

import java.io.File;

class DeleteErrorReportTask implements Runnable {

		final File file;

		final DeleteDirectoriesTask task;

		DeleteErrorReportTask(DeleteDirectoriesTask task, File file) {
			this.task = task;
			this.file = file;
		}

		@Override
		public void run() {

			MainController.getInstance().statusBar.setStatus("Can't delete " + file);

		}
	}
