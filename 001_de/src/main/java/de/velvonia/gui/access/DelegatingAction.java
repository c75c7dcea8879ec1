/*
 * Swing action that forwards every activation to its IndexTreeNode by calling dropIndex; the
 * action name is set at construction.
 */
package de.velvonia.gui.access;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {
	
	final IndexTreeNode view;
	
	DelegatingAction(IndexTreeNode view, String name) {
		super(name);
		this.view = view;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		view.dropIndex();
	}
	
}
