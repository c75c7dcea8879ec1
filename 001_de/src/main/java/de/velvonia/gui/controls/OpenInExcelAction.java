/*
 * Action with an Excel export icon whose click only asks the owning panel to put its paste hint on
 * the clipboard.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenInExcelAction
   extends AbstractAction {

	final ResultTablePanel owner;

	OpenInExcelAction(ResultTablePanel owner) {
		super();
        this.owner = owner;
		putValue(NAME, "Open in Excel...");
        putValue(SMALL_ICON, IconManager.getIcon("excel_exports.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.putPasteHintOnClipboard();
	}
}
