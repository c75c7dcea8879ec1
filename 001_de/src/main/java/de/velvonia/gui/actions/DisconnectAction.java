/*
 * Action that disconnects the node selected in the navigator by passing it to
 * MainController.disconnect; it keeps no state of its own.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class DisconnectAction extends AbstractAction {
		
	public DisconnectAction() {
	    putValue(Action.NAME,"Disconnect"); //$NON-NLS-1$
		putValue(Action.SHORT_DESCRIPTION,"Close connection"); //$NON-NLS-1$
		putValue(Action.SMALL_ICON, IconManager.getIcon("disconnect.png")); //$NON-NLS-1$
	}
		
	@Override
	public void actionPerformed(ActionEvent e) {
		MainController ctrl = MainController.getInstance();
		// The selected node must be a ServerNode; any other node type throws ClassCastException
		// before disconnect is reached.
		ServerNode nd = (ServerNode) ctrl.navigator.getSelectedNode();
		ctrl.disconnect(nd);
	}

}
