/*
 * Copies the filter bar's toggle state into the owner's filter flag before fetching, so the fetch
 * sees the new filter setting.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleAction implements ActionListener {

	final TableToolsHandler owner;

	ToggleAction(final TableToolsHandler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		owner.setFilterActive(owner.view.filterBar.toggleButton
				.isSelected());
		owner.fetchData();

	}

}
