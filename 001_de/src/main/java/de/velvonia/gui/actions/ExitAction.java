/*
 * Action that ends the whole JVM at once with status 0, with no confirmation or cleanup of its
 * own.
 */
package de.velvonia.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class ExitAction extends AbstractAction {
		
	public ExitAction() {
	    putValue(Action.NAME,"Exit"); //$NON-NLS-1$
	}
		
	@Override
	public void actionPerformed(ActionEvent e) {
		System.exit(0);
	}

}
