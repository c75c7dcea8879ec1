/*
 * Action that fits the owner's column widths to their data and then stores true under the
 * preference key ui.columnsizesfittabledata.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FitColumnsAction
   extends AbstractAction {

	final ResultTablePanel owner;

	FitColumnsAction(ResultTablePanel panel, String name, Icon icon) {
        super(name, icon);
        this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.fitColumnsToData();
		MainController.preferences.put("ui.columnsizesfittabledata", "true");
	}

}
