/*
 * Forwards tree expansions to the controller's lazy loading and ignores collapses; the controller
 * field must be set before this handler is registered.
 */
package de.velvonia.gui.editor;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
	MetaDataTreeController controller;

	@Override
	public void treeCollapsed(final TreeExpansionEvent e) {
	}

	@Override
	public void treeExpanded(final TreeExpansionEvent e) {
		controller.onTreeExpanded(e);
	}

}
