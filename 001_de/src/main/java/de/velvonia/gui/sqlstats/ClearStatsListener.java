/*
 * Hands each action event to the controller, which asks the metadata cache to clear statistics for
 * its server.
 */
package de.velvonia.gui.sqlstats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearStatsListener implements ActionListener {
	final StatsController controller;

	ClearStatsListener(final StatsController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		controller.clearSqlStats();
	}
}
