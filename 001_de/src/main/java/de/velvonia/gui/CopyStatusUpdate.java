/*
 * Runnable that writes a copied-row count into the dialog's status label, after the dialog's row
 * count text.
 */
package de.velvonia.gui;

class CopyStatusUpdate implements Runnable {
	final long count;
	final DataCopyDialog window;
	CopyStatusUpdate(DataCopyDialog window, long count) {
		this.window = window;
		this.count = count;
	}
	@Override
	public void run() {
		// The progress display is refreshed only for the first row.
		if (count == 1L)
			window.updateProgressDisplay();
		window.statusLabel.setText(window.rowCountText + " " + count);
		window.statusLabel.repaint();
	}
}
