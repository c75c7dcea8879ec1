/*
 * Menu action that starts a data import on a details panel it holds only weakly, so the action
 * alone does not keep the panel reachable.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ImportDataAction extends AbstractAction {
    private WeakReference ownerRef;

	ImportDataAction(TableDetailsPanel owner)
	{
		ownerRef = new WeakReference(owner);
		this.putValue(Action.NAME, "Import data...");
        this.putValue(Action.SMALL_ICON, IconManager.getIcon("text_imports.png"));
	}
	public void actionPerformed(ActionEvent e) {
    // Once the panel has been garbage collected the reference is null and the action does nothing.
    TableDetailsPanel owner = (TableDetailsPanel)ownerRef.get();
		if(owner != null)
			owner.importData();
	}
}
