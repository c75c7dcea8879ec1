/*
 * A JXTree with its own cut, copy and paste for server and group nodes. Cut or copy remembers the
 * selected node and a mode, and paste applies it under a target group through NavigationTreeModel.
 * Cut moves the node itself, while copy builds new nodes from cloned Server or Group objects with
 * a prefixed name. Other node kinds are copied only as name text to the system clipboard.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.GroupNode;
import de.velvonia.gui.NavigationTreeModel;
import de.velvonia.gui.ServerNode;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

public final class NavigatorTree extends JXTree implements DropTargetListener {

	/** Node held for a later paste. */
	public CacheTreeNode clipboardNode;
	/** Clipboard mode: 1 = copy, 2 = cut. */
	private int clipboardMode;
		
	public NavigatorTree() {

		// In Swing a row height of zero or less lets the cell renderer decide each row's height.
		setRowHeight(0);
		
	}
	
	/**
	 * With a null path the current selection is the target. The paste returns false when nothing
	 * is held, nothing is selected, or the target is not a GroupNode.
	 */
	public boolean paste(TreePath treePath) {
		
		if (clipboardNode == null) {
			
			return false;
			
		}
		
		CacheTreeNode treeNode;
		
		if (null == treePath) {
			
			TreePath path = getSelectionPath();
			
			if (path == null) {
				
				return false;
				
			}
				
			treeNode = (CacheTreeNode) path.getLastPathComponent();
			
		} else {
			
			treeNode = (CacheTreeNode) treePath.getLastPathComponent();
			
		}

		if (treeNode instanceof GroupNode) {
			
		    GroupNode currentNode = (GroupNode) treeNode;

		    // cut mode
		    if (clipboardMode == 2) {
		    	
		      // Moving a node into the group that already holds it is refused.
		      if (currentNode == clipboardNode.getParent()) {
		    	  
		        System.out.println("ServerNavigatorTree.OnPaste exit cause: same parent");
		        return false;
		        
		      }

		      // Walks from the target up to the root; finding the held node means the target is
		      // that node or lies inside it, and such a move would put a group inside itself.
		      for (TreeNode n = currentNode; n != null; n = n.getParent()) {
		        if (n == clipboardNode) {
		          return false;
		        }
		      }

		      NavigationTreeModel treeModel = (NavigationTreeModel) getModel();

		      // Removing first, then inserting at index 0, keeps the node under one parent and
		      // puts it first in the target group.
		      treeModel.removeNodeFromParent(clipboardNode);
		      treeModel.insertNodeInto(clipboardNode, currentNode, 0);
		      
		    } else {
		    	
		      NavigationTreeModel treeModel = ((NavigationTreeModel) getModel());
		      // The cloned node only selects the branch; the new node wraps a cloned Server or
		      // Group, so it holds its own object rather than the source's.
		      CacheTreeNode nodeCopy = (CacheTreeNode) clipboardNode.clone();
		      
		      if (nodeCopy instanceof ServerNode) {
			      try {
			    	  Server srvOrgin = (Server) ((ServerNode) nodeCopy).getServer().clone();
			    	  srvOrgin.setLogicalName("Copy from " + srvOrgin.getLogicalName());
			    	  // A server copy is added with add and announced through
			    	  // nodeStructureChanged, while a group copy is inserted first through
			    	  // insertNodeInto.
			    	  currentNode.add(new ServerNode(srvOrgin));
			    	  treeModel.nodeStructureChanged(currentNode);  
			      } catch (CloneNotSupportedException x) {
			    	  x.printStackTrace();
			    	  return false;
			      }
		      } else if (nodeCopy instanceof GroupNode) {
		    	  try {
		    		  Group grp = (Group) ((GroupNode) nodeCopy).getGroup().clone();
		    		  grp.setGroupName("COPY " + grp.getGroupName());
		    		  GroupNode groupNode = new GroupNode(grp);
		    		  treeModel.insertNodeInto(groupNode, currentNode, 0);
		    	  } catch (CloneNotSupportedException x) {
			    	  	x.printStackTrace();
			    	  	return false;
			    	  	}
		      }
		      
		    }	

		    return true;
		    
		} else {
			
			return false;
			
		}

	}
	
	public void cut() {
		TreePath treePath = getSelectionPath();
		if (treePath == null) {
			return;
		}
		CacheTreeNode treeNode = 
				(CacheTreeNode) treePath.getLastPathComponent();
		// Only server and group nodes are held; the node stays where it is until paste moves it.
		if (treeNode instanceof ServerNode || treeNode instanceof GroupNode) {
			clipboardNode = (CacheTreeNode) treeNode;
			clipboardMode = 2;
		}

	}

	public void copy() {
		TreePath treePath = getSelectionPath();
		if (treePath == null) {
			return;
		}
		CacheTreeNode treeNode = 
				(CacheTreeNode) treePath.getLastPathComponent();

		if (treeNode instanceof ServerNode || treeNode instanceof GroupNode) {
			clipboardNode = (CacheTreeNode) treeNode;
			clipboardMode = 1;
		} else {
			// Any other node kind is copied as its name text to the system clipboard, and the held
			// node is left as it was.
			Clipboard clipboardComponent = Toolkit.getDefaultToolkit()
					.getSystemClipboard();
			StringSelection ssStringSelection = 
				new StringSelection(treeNode.getName());
			clipboardComponent.setContents(ssStringSelection, 
					ssStringSelection);
		}

	}
	
	public void clearClipboard() {
		clipboardNode = null;
	}
	
	/*
	============================================================
	DropTargetListener
	============================================================
	*/
	public void dragEnter(DropTargetDragEvent dtde) {}

	public void dragOver(DropTargetDragEvent dtde) {}

	public void dropActionChanged(DropTargetDragEvent dtde) {}

	public void dragExit(DropTargetEvent dte) {}

	public void drop(DropTargetDropEvent event) {
		
		// Accepts a move or copy and reports success at once; no node changes here.
		event.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
		event.dropComplete(true);

	}

}
