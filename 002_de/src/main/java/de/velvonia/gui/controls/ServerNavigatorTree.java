/*
 * Tree that lets server and group nodes be dragged onto group nodes, with autoscroll during the
 * drag. It registers itself as drag gesture listener and installs a NodeDropListener as drop
 * target. The scroll bounds, visible row numbers and dropNode are package-visible because those
 * listeners read and write them during a drag.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.ServerNode;

import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

public final class ServerNavigatorTree extends JXTree implements Autoscroll, DragGestureListener {

	public ServerNavigatorTree() {
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
		new DropTarget(this, new NodeDropListener(this)).setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
	}
	
	private TreePath dragPath;
	private Point pressPoint = new Point();
	private boolean dragging = false;
	int scrollTop = 0;
	int scrollBottom = 0;
	int firstVisibleRow = 0;
	int lastVisibleRow = 0;
	Insets autoscrollInsets;
	TreeNode dropNode;


	/* (non-Javadoc)
	 * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
	 */
	public void dragGestureRecognized(DragGestureEvent event) {
		System.out.println("ServerNavigatorTree.dragGestureRecognized");

		Point p = event.getDragOrigin();
		TreePath path = getPathForLocation(p.x, p.y);
		
		if (path == null) {
			return;
		}
		
		if (isRootPath(path)) {
			return;
		}
		
		// Only ServerNode and GroupTreeNode items can be dragged; a visible root row was excluded
		// above.
		if (!(path.getLastPathComponent() instanceof ServerNode) & !(path.getLastPathComponent() instanceof GroupTreeNode)) {
			return;
		}

		System.out.println("DRAGGING: " + path.getLastPathComponent());
		Transferable t = new NodeTransferable((TreeNode)path.getLastPathComponent());
		dragPath = path;
		event.startDrag(DragSource.DefaultCopyDrop, t, new NodeDragListener(this));
	}


	/* (non-Javadoc)
	 * @see java.awt.dnd.Autoscroll#autoscroll(java.awt.Point)
	 */
	public void autoscroll(Point cursorLocation) {
		// Recomputes the visible band with a 10 pixel margin. Above it, the tracked first row is
		// scrolled into view; below it, the tracked last row is. Either way the tracked range then
		// widens by one row at each end, so with rows 5 to 12 a cursor above scrolls row 5 into
		// view and leaves 4 to 13.
		scrollTop = Math.abs(getLocation().y) + 10;
		scrollBottom = scrollTop + getParent().getHeight() - 20;

		if (cursorLocation.y < scrollTop) { 
			scrollRowToVisible(firstVisibleRow--);
			lastVisibleRow++;

		} else if (cursorLocation.y > scrollBottom) { 
			scrollRowToVisible(lastVisibleRow++);
			firstVisibleRow--;
		}		
	}


	/* (non-Javadoc)
	 * @see java.awt.dnd.Autoscroll#getAutoscrollInsets()
	 */
	public Insets getAutoscrollInsets() {
		return autoscrollInsets;
	}
	
	private boolean isRootPath(TreePath path) {
		// With a hidden root, row 0 is an ordinary node, so only a visible root counts as the
		// root.
		return isRootVisible() && getRowForPath(path) == 0;
	}

}
