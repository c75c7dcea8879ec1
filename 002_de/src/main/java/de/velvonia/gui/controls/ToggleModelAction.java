/*
 * Switches the ResultPanel table between its data model and metaDataModel, rebuilding the row
 * header and refitting the columns each time.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

class ToggleModelAction extends AbstractAction
{
	final ResultPanel owner;ToggleModelAction(ResultPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	/**
	 * Overrides the stored enabled state: the action is enabled exactly when a metaDataModel
	 * exists.
	 */
	public boolean isEnabled()
	{
		return owner.metaDataModel != null;
	}

	public void actionPerformed(ActionEvent e)
	{
		TableModel tm = owner.table.getModel();
		// A ListTableModel on the table counts as the meta data view; otherwise the current model
		// is stashed in owner.model so the next toggle can restore it.
		if (!(tm instanceof ListTableModel))
		{
			owner.model = tm;
			owner.table.setModel(owner.metaDataModel);
			owner.setupRowHeader(owner.metaDataModel);
			owner.fitColumnsToContent();
		}
		else
		{
			owner.table.setModel(owner.model);
			owner.setupRowHeader(owner.model);
			owner.model = null;
			owner.fitColumnsToContent();
		}
	}
}
