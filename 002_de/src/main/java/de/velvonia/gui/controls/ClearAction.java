/*
 * Named, icon-bearing Swing action whose only effect is calling fitColumnsToHeader on the
 * ResultPanel it was built with.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ClearAction extends AbstractAction
{
	final ResultPanel owner;ClearAction(ResultPanel owner, String name, Icon icon) {
		super(name, icon);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.fitColumnsToHeader();
	}
}
