/*
 * Holds a stop request that ScriptRunner.stop sets and QueryExecutor.execute polls.
 */
package de.velvonia.gui.editor;

final class StopFlag {
	private boolean stopped;

	StopFlag() {
		this.stopped = false;
	}

	void setStopped(final boolean stopped) {
		this.stopped = stopped;
	}

	public boolean isStopped() {
		return this.stopped;
	}
}
