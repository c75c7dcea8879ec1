/*
 * Runnable that, when run, calls the copy dialog's refresh method.
 */
package de.velvonia.gui;

class RefreshTask implements Runnable {
	final DataCopyDialog window;
	RefreshTask(DataCopyDialog window) {
		this.window = window;
	}
	@Override
	public void run() {
		window.refresh();
	}
}
