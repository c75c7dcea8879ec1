/*
 * Drop-target side of dragging nodes in a ServerNavigatorTree. On drag entry it records the
 * visible scroll band and rows that autoscroll works from. On drop it accepts only a GroupTreeNode
 * under the cursor and stores it in tree.dropNode for the drag listener to use.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.GroupTreeNode;

import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class NodeDropListener implements DropTargetListener {
	
	final ServerNavigatorTree tree;
	
	NodeDropListener(ServerNavigatorTree tree) {
		this.tree = tree;
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragEnter(DropTargetDragEvent event) {
		// The tree's y location is negative once scrolled inside its parent, so its absolute value
		// is the visible top; y of -200 in a 300 pixel parent gives a band from 200 to 500.
		tree.scrollTop = Math.abs(tree.getLocation().y);
		tree.scrollBottom = tree.scrollTop + tree.getParent().getHeight();
		tree.firstVisibleRow = tree.getClosestRowForLocation(0, tree.scrollTop);
		tree.lastVisibleRow = tree.getClosestRowForLocation(0, tree.scrollBottom);
		tree.autoscrollInsets = new Insets(tree.scrollTop + 10, 0, tree.scrollBottom - 10, tree.getWidth());		
	}


	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	public void dragExit(DropTargetEvent dte) {
	}


	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragOver(DropTargetDragEvent dtde) {
	}


	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}


	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	public void drop(DropTargetDropEvent event) {

		Point dropPoint = event.getLocation();
		
		TreePath path = tree.getPathForLocation(dropPoint.x, dropPoint.y);
		
		if (path == null) {
			return;
		}
		
		Object node = path.getLastPathComponent();
		
		if (node != null && node instanceof GroupTreeNode) {
			tree.dropNode = (TreeNode)node;
			// Only the target is recorded here; the node itself is moved later in the drag
			// source's dragDropEnd once the drop reports success.
			event.dropComplete(true);
			
		} else {
			System.out.println("node = " + node);
			event.rejectDrop();
		}

	}

}
