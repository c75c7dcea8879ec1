package de.velvonia.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The availability of remote namespaces can only be checked when remote namespaces are queried.
 */
class CheckboxToggleListener implements ItemListener {
	final ServerEditDialog owner;
	CheckboxToggleListener(ServerEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.cachePanel.checkNamespacesBox.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
