package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveResultAction
   extends AbstractAction {

	final ResultTablePanel owner;

	SaveResultAction(ResultTablePanel owner) {
		super();
        this.owner = owner;
		putValue(NAME, "Save result...");
        putValue(SMALL_ICON, IconManager.getIcon("saveresult.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        this.owner.saveResult(false);
	}
}
