/*
 * Registered as the tree's will-expand listener. Both callbacks are empty, so it never vetoes
 * expanding or collapsing a node.
 */
package de.velvonia.gui;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

class TreeExpansionGuard implements TreeWillExpandListener {

	final ScriptTreeController controller;

	TreeExpansionGuard(ScriptTreeController controller) {
		this.controller = controller;
	}

	@Override
	public void treeWillCollapse(TreeExpansionEvent event) {
	}

	@Override
	public void treeWillExpand(TreeExpansionEvent event) {
	}

}
