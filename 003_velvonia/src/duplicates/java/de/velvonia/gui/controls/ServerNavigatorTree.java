/*
 * Swing tree for server connections and groups that supports cut, copy and paste of nodes and
 * accepts drops. OnCutSelected or OnCopySelected records the selected node and the pending action
 * in two shared fields. OnPaste then reads those fields to either move that node under a group or
 * add a renamed copy of its Server or Group. OnStopCutCopy clears the marked node, so a later
 * paste does nothing until a new cut or copy.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.IxDBTreeModel;
import de.velvonia.gui.IxDBTreeNode;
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

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

public final class ServerNavigatorTree extends JXTree implements DropTargetListener
{
	/**
	 * Node waiting to be pasted. It is set only to connection or group nodes, is null when nothing
	 * is pending, and is not cleared by a successful paste.
	 */
	public IxDBTreeNode	_CutCopy_MarkedNode;
	/**
	 * Pending action: 2 means cut (move) and 1 means copy. Any value other than 2 takes the copy
	 * branch of OnPaste.
	 */
	private int			_CutCopy_Action;

	
	/**
	 * Pastes into the node at tp, or into the current selection when tp is null. Only a
	 * GroupTreeNode can be a target; any other target returns false.
	 */
	public final boolean OnPaste(TreePath tp) {
		if (_CutCopy_MarkedNode == null) {
			return false;
		}

		IxDBTreeNode path_last_comp;
		
		if (tp == null) {
			if ((tp = getSelectionPath()) == null) {
				return false;
			}

			path_last_comp = (IxDBTreeNode) tp.getLastPathComponent();
		} else {
			path_last_comp = (IxDBTreeNode) tp.getLastPathComponent();
		}

		if (path_last_comp instanceof GroupTreeNode) {
			GroupTreeNode destination_node = (GroupTreeNode) path_last_comp;

			// cut
			if (_CutCopy_Action == 2) {
				// Moving a node into its current parent would change nothing. This check also
				// makes a second paste of the same cut into the same group return false, because
				// the node stays marked.
				if (destination_node == _CutCopy_MarkedNode.getParent()) {
					System.out.println("ServerNavigatorTree.OnPaste exit cause: same parent");
					return false;
				}
				
				// Refuses a target whose path contains the cut node, because that would make the
				// node its own ancestor. Example: cutting group A and pasting into A/B finds A in
				// B's path and returns false.
				for (int i = 0; i < tp.getPathCount(); i++) {
					if (tp.getPathComponent(i) == _CutCopy_MarkedNode) {
						System.out.println("ServerNavigatorTree.OnPaste exit cause: destination inside cut node");
						return false;
					}
				}
				
				IxDBTreeModel model = (IxDBTreeModel) this.getModel();
				// Detaching the node first is what makes this a move. The node is then re-inserted
				// as the first child, and both steps notify the model.
				model.removeNodeFromParent( _CutCopy_MarkedNode );
				model.insertNodeInto( _CutCopy_MarkedNode, destination_node, 0 );
			}
			// or Copy:
			else {
				IxDBTreeModel model = (IxDBTreeModel) this.getModel();

				// DefaultMutableTreeNode.clone gives a parentless, childless copy. Here it is used
				// only to branch on the node type; the new node is built from a cloned Server or
				// Group.
				IxDBTreeNode copied_node = (IxDBTreeNode) _CutCopy_MarkedNode.clone();

				// ConnectionTreeNode
				if (copied_node instanceof ConnectionTreeNode) {
					try {
						Server cti = ((ConnectionTreeNode) copied_node).getServer();
						cti = (Server) cti.clone();
						// The copy gets a prefixed name so it can be told apart. Example: "Prod"
						// becomes "Copy from Prod".
						cti.setLogicalName( "Copy from " + cti.getLogicalName() );

						ConnectionTreeNode ctn = new ConnectionTreeNode(cti);
						// Unlike the other branches, this appends at the end without going through
						// the model, so nodeStructureChanged is needed to refresh the view.
						destination_node.add( ctn );
						
						model.nodeStructureChanged( destination_node );
						
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
						return false;
					}
				}
				// GroupTreeNode
				else if (copied_node instanceof GroupTreeNode) {
					try {
						Group nfi = ((GroupTreeNode) copied_node).getGroup();
						nfi = (Group) nfi.clone();

						GroupTreeNode nftn = new GroupTreeNode( nfi );
						// Renames the group held by the new node. Example: "Live" becomes "COPY
						// Live".
						nftn.getGroup().setGroupName("COPY " + nftn.getGroup().getGroupName());
						
						model.insertNodeInto( nftn, destination_node, 0 );
						
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
						return false;
					}
				}
			}

			return true;
		}

		return false;
	}


	/**
	 * Only connection and group nodes can be cut; any other selection leaves the pending state
	 * unchanged.
	 */
	public final void OnCutSelected() {
		final TreePath i_tp = getSelectionPath();
		if (i_tp == null) {
			return;
		}

		IxDBTreeNode path_last_comp = (IxDBTreeNode) i_tp.getLastPathComponent();
		if (!(path_last_comp instanceof ConnectionTreeNode)
				&& !(path_last_comp instanceof GroupTreeNode))
		{
			return;
		}

		_CutCopy_MarkedNode = path_last_comp;
		_CutCopy_Action = 2;
	}


	public final void OnCopySelected() {
		final TreePath i_tp = getSelectionPath();
		if (i_tp == null) {
			return;
		}

		IxDBTreeNode path_last_comp = (IxDBTreeNode) i_tp.getLastPathComponent();
		// Connection and group nodes are marked for a node copy. Any other node copies only its
		// displayed name, as text, to the system clipboard.
		if ((path_last_comp instanceof ConnectionTreeNode)
				|| (path_last_comp instanceof GroupTreeNode))
		{
			_CutCopy_MarkedNode = path_last_comp;
			_CutCopy_Action = 1;
		} else {
			// copy only displayed value
			Clipboard cb = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection contents = new StringSelection(path_last_comp.getName());
			cb.setContents(contents, contents);
		}
	}


	public final void OnStopCutCopy() {
		_CutCopy_MarkedNode = null;
	}


	@Override
	public final void dragEnter(DropTargetDragEvent dropTargetDragEvent) { }
	@Override
	public final void dragOver(DropTargetDragEvent dropTargetDragEvent) { }
	@Override
	public final void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) { }
	@Override
	public final void dragExit(DropTargetEvent dropTargetDragEvent) { }

	@Override
	public final void drop(DropTargetDropEvent dropTargetDropEvent) {
		// The drop is accepted and reported complete without reading its transferable, and the
		// drag callbacks above do nothing.
		dropTargetDropEvent.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );
		dropTargetDropEvent.dropComplete( true );
	}
}
