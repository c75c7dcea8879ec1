/*
 * Save action with two modes: built with a ResultPanel, it calls that panel's saveResult;
 * otherwise it calls the owning ResultTablePanel's saveResult with false.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SaveResultAction
   extends AbstractAction {

	final ResultTablePanel owner;
	ResultPanel panel;

	SaveResultAction(ResultTablePanel owner) {
		super();
        this.owner = owner;
		putValue(NAME, "Save result...");
        putValue(SMALL_ICON, IconManager.getIcon("saveresult.png"));
	}

	SaveResultAction(ResultPanel panel, String name, Icon icon) {
		super(name, icon);
		this.owner = null;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// owner is null in the ResultPanel mode, which is why panel has to be checked first.
		if (this.panel != null) {
			this.panel.saveResult();
			return;
		}
        this.owner.saveResult(false);
	}
}
