/*
 * Draws tree rows with the SwingX default renderer for text and selection, then puts in the icon
 * of any CacheTreeNode, so node overlays such as the connection status show up in the tree.
 */
package de.velvonia.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;

import org.jdesktop.swingx.tree.DefaultXTreeCellRenderer;

public final class ServerTreeCellRenderer extends DefaultXTreeCellRenderer {

	/**
	 * A single component is reused for every row. Values that are not CacheTreeNode keep the icon
	 * chosen by super. For example, a 16 by 16 icon gives the component a size and minimum size of
	 * 18 by 18.
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		if (value instanceof CacheTreeNode) {
			CacheTreeNode node = (CacheTreeNode)value;
			if (node.getIcon() != null) {
				Dimension dimension = new Dimension(node.getIcon().getIconWidth() + 2, node.getIcon().getIconHeight() + 2);
				this.setSize(dimension);
				this.setMinimumSize(dimension);
			}
			this.setIcon(node.getIcon());
		}
		return this;
	}


}
