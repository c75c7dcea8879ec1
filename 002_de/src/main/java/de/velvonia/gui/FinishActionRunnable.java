package de.velvonia.gui;

import java.awt.event.ActionEvent;

/**
 * Fires the "finish" command on the listener of the given handler.
 */
class FinishActionRunnable implements Runnable {

	final FinishHandler target;

	FinishActionRunnable(FinishHandler target) {
		this.target = target;
	}

	@Override
	public void run() {
		// The event's source is this runnable and its id is 0, so listeners tell it apart by the
		// "finish" command.
		target.finishListener.actionPerformed(new ActionEvent(this, 0, "finish"));
	}

}
