package de.velvonia.gui.editor;

/**
 * Class to store the stopped flag
 * 
 */
public class StopFlag {
	/**
	 * Starts false, so a new flag lets execution run until a stop is requested.
	 */
	private boolean stopRequested = false;
	
	public void setStopRequested(boolean stopped) {
		stopRequested = stopped;
	}
	
	public boolean isStopRequested() {
		return stopRequested;
	}
	
}
