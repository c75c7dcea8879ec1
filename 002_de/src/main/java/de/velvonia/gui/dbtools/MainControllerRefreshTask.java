/*
 * Runnable that resets the title through the shared MainController instance each time it runs.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.MainController;

class MainControllerRefreshTask implements Runnable {
	final LicenseManager owner;
	MainControllerRefreshTask(LicenseManager owner) { this.owner = owner; }
	public void run() { MainController.getInstance().resetTitle(); }
}
