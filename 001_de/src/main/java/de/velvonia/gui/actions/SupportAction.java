/*
 * Help menu action whose description holds the support page link. Performing it hands its name and
 * that link to a BrowseUrlAction, which opens it.
 */
package de.velvonia.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Help | Support: opens the page in the desktop browser.
 */
final class SupportAction extends AbstractAction {

	SupportAction() {
		putValue(NAME, "Support");
		putValue(SHORT_DESCRIPTION, "http://www.vendor.example/support/");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new BrowseUrlAction((String) getValue(NAME), (String) getValue(SHORT_DESCRIPTION)).actionPerformed(e);
	}
}
