/*
 * Runnable that, when run, tells the given copy dialog to cancel its copy.
 */
package de.velvonia.gui;

class CancelTask implements Runnable {
	final DataCopyDialog window;
	CancelTask(DataCopyDialog window) {
		this.window = window;
	}
	@Override
	public void run() {
		window.cancelCopy();
	}
}
