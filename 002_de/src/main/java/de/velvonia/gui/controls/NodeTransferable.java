/*
 * Wraps one Swing tree node so drag-and-drop or the clipboard can carry it, offering it under a
 * single flavor.
 */
package de.velvonia.gui.controls;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;

import javax.swing.tree.TreeNode;

final class NodeTransferable implements Transferable
{
	/**
	 * A JVM-local MIME type hands the node over by reference inside this JVM, without serializing
	 * it.
	 */
	public static final DataFlavor TREE_NODE_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType,
			"TreeNode");

	private TreeNode node;
	private DataFlavor[] flavors = { TREE_NODE_FLAVOR };

	public NodeTransferable(TreeNode node)
	{
		this.node = node;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return Arrays.asList(flavors).contains(flavor);
	}

	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		// Hands back the very node given to the constructor.
		return node;
	}
}
