/*
 * Paste action for a result table panel; its a(ActionEvent) method hands the work to the owner's
 * pasteFromClipboard.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import workbench.gui.a.dA;

final class PasteAction
   extends dA {
	
	private ResultTablePanel owner;
	public PasteAction(ResultTablePanel owner){
		this.owner = owner;
		this.putValue(Action.SMALL_ICON, IconManager.getIcon("page_paste.png"));
		this.f("Paste");
	}

	public void a(ActionEvent e){
		owner.pasteFromClipboard();
	}
}
