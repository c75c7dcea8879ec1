package de.velvonia.gui;

/**
 * Selects the first JDBC driver of the JDBC panel.
 */
class ResetVersionSelectionRunnable implements Runnable {
	final ServerEditDialog owner;
	ResetVersionSelectionRunnable(ServerEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.jdbcPanel.driverCombo.getItemCount() > 0) {
			owner.jdbcPanel.driverCombo.setSelectedIndex(0);
		}
	}
}
