/*
 * Moves keyboard focus to the list of a SelectionDialog; SelectionDialog.setVisible queues this
 * task.
 */
package de.velvonia.gui;

class RequestFocusTask implements Runnable {
		final SelectionDialog dialog;
		RequestFocusTask(final SelectionDialog dialog)
		{
			this.dialog = dialog;

		}
		@Override
		public void run() {
		    dialog.list.requestFocus();
		}
	}
