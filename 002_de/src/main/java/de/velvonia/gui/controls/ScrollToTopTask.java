/*
 * Runnable that moves the owner's scroll pane viewport back to its top-left corner; the text
 * preview queues it on the event thread.
 */
package de.velvonia.gui.controls;

import java.awt.Point;

class ScrollToTopTask implements Runnable
{
	final FilePreviewPanel owner;
	
	ScrollToTopTask(FilePreviewPanel owner) {
		this.owner = owner;
	}

	public void run()
	{
		owner.scrollPane.getViewport().setViewPosition(new Point(0, 0));
	}
}
