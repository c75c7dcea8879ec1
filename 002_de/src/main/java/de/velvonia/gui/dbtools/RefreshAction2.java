/*
 * Named Swing action that, when fired, tells the owning table-tools handler to apply its not-in
 * filter; the event is ignored.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction2 extends AbstractAction {

	final TableToolsHandler owner;

	RefreshAction2(final TableToolsHandler owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		owner.applyNotInFilter();
	}

}
