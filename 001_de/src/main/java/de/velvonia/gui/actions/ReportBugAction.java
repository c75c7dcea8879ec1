package de.velvonia.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Help | Report a Bug: opens the page in the desktop browser.
 */
final class ReportBugAction extends AbstractAction {

	ReportBugAction() {
		putValue(NAME, "Report a Bug");
		putValue(SHORT_DESCRIPTION, "http://www.vendor.example/bugreport/");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new BrowseUrlAction((String) getValue(NAME), (String) getValue(SHORT_DESCRIPTION)).actionPerformed(e);
	}
}
