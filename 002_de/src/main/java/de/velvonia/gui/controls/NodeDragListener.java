/*
 * Drag-source side of moving nodes within a ServerNavigatorTree. It picks the drag cursor from the
 * proposed action. When a drop succeeds, it moves the dragged node to be the first child of the
 * group node the drop listener stored in tree.dropNode, then saves the tree through the main
 * controller's tree manager. The drop listener therefore has to set dropNode before dragDropEnd
 * runs.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

class NodeDragListener implements DragSourceListener {
	
	final ServerNavigatorTree tree;

	NodeDragListener(ServerNavigatorTree tree) {
		this.tree = tree;
	}


	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
	 */
	public void dragDropEnd(DragSourceDropEvent event) {
		if (event.getDropSuccess()) {
			NodeTransferable trans = (NodeTransferable)event.getDragSourceContext().getTransferable();
			
			try {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)trans.getTransferData(null);
				DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
				// Walks up from the drop target to the root. If the dragged node is the target or
				// one of its ancestors, the move would put a node inside itself, so nothing is
				// changed or saved.
				for (TreeNode p = (MutableTreeNode)tree.dropNode; p != null; p = p.getParent()) {
					if (p == node) return;
				}
				model.removeNodeFromParent(node);
				model.insertNodeInto(node, (MutableTreeNode)tree.dropNode, 0);
				
				MainController.getInstance().treeManager.save();
				
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			}
		}
	}
	

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dragEnter(DragSourceDragEvent event) {
		DragSourceContext dsc = event.getDragSourceContext();
		int dropAction = event.getDropAction();
		
		// Copy wins when both bits are set; with neither, the no-drop cursor is shown.
		if ((dropAction & DnDConstants.ACTION_COPY) != 0) {
			dsc.setCursor(DragSource.DefaultCopyDrop);
		} else if ((dropAction & DnDConstants.ACTION_MOVE) != 0) {
			dsc.setCursor(DragSource.DefaultMoveDrop);
		} else {
			dsc.setCursor(DragSource.DefaultCopyNoDrop);
		}
	}
	

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dragOver(DragSourceDragEvent event) {
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
	 */
	public void dragExit(DragSourceEvent dse) {
	}
	

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dropActionChanged(DragSourceDragEvent event) {
	}

}
