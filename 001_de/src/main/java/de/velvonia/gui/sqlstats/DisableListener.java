/*
 * Hands each action event to the controller, which asks the metadata cache to turn statistics off
 * for its server.
 */
package de.velvonia.gui.sqlstats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableListener implements ActionListener {
	final StatsController controller;

	DisableListener(final StatsController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		controller.disableSqlStats();
	}
}
