package de.velvonia.gui;

/**
 * Selects the first driver version of the Cach&eacute; panel.
 */
class ResetFirstComboSelectionRunnable implements Runnable {
	final ServerEditDialog owner;
	ResetFirstComboSelectionRunnable(ServerEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.cachePanel.driverVersionCombo.getItemCount() > 0) {
			owner.cachePanel.driverVersionCombo.setSelectedIndex(0);
		}
	}
}
