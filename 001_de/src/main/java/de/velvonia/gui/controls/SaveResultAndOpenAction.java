/*
 * Action that calls the owner's saveResult with true, the counterpart of the plain save action,
 * which passes false.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveResultAndOpenAction
   extends AbstractAction {

	final ResultTablePanel owner;

	SaveResultAndOpenAction(ResultTablePanel owner) {
		super();
        this.owner = owner;
		putValue(NAME, "Save result and open...");
        putValue(SMALL_ICON, IconManager.getIcon("saveresult.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        this.owner.saveResult(true);
	}
}
