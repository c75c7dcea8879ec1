/*
 * Runnable that resets the copy dialog after a cancelled copy. It disables cancel, re-enables
 * start, clears the running flag, refreshes progress and shows the cancelled message.
 */
package de.velvonia.gui;

import workbench.resource.ResourceMgr;

class CopyCancelledTask implements Runnable {
	final DataCopyDialog window;
	CopyCancelledTask(DataCopyDialog window) {
		this.window = window;
	}
	@Override
	public void run() {
		window.cancelButton.setEnabled(false);
		window.startButton.setEnabled(true);
		window.copyRunning = false;
		window.updateProgressDisplay();
		window.statusLabel.setText(ResourceMgr.getString("MsgCopyCancelled"));
		window.statusLabel.repaint();
	}
}
