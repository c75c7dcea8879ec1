/*
 * Runnable that fires a new LicenseAction with a null event; its stored panel reference is not
 * read here.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.actions.LicenseAction;

class OpenRunnable implements Runnable {

	final LicenseManagerPanel owner;

	OpenRunnable(final LicenseManagerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new LicenseAction().actionPerformed(null);
	}

}
