package de.velvonia.gui;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A plain DefaultTreeModel. asksAllowsChildren decides whether leaf status comes from
 * getAllowsChildren or from the child count.
 */
public final class NavigationTreeModel extends DefaultTreeModel {


	/**
	 * Creates the model.
	 *
	 * @param root the node at the root of the tree to construct.
	 * @param asksAllowsChildren whether or not this model asks nodes if they allow children.
	 */
	public NavigationTreeModel(TreeNode root, boolean asksAllowsChildren) {
		super(root,asksAllowsChildren);
	}
}
