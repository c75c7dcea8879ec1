package de.velvonia.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Help | Visit Website: opens the page in the desktop browser.
 */
final class VisitWebsiteAction extends AbstractAction {

	VisitWebsiteAction() {
		putValue(NAME, "Visit Website");
		putValue(SHORT_DESCRIPTION, "http://www.vendor.example/");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new BrowseUrlAction((String) getValue(NAME), (String) getValue(SHORT_DESCRIPTION)).actionPerformed(e);
	}
}
