package de.ixdb.cachemonitor.config;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Favorite places of the server navigator.
 */
public class Favorites {

	/**
	 * A favorite in the favorites tree: its name, and the navigator path that it opens.
	 */
	public static class FavoriteTreeNode extends DefaultMutableTreeNode {

		private final String treePath;

		public FavoriteTreeNode(String name, String description, String treePath) {
			super(name, false);
			this.treePath = treePath;
		}

		public String getTreePath() {
			return treePath;
		}
	}
}
