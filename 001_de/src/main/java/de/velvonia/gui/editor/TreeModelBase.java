/*
 * Provides listener bookkeeping and structure-change notification for Swing tree models, leaving
 * the tree contents to subclasses. The listener list is copy-on-write: add and remove replace the
 * vector with a modified clone, and the field is null whenever the list is empty.
 */
package de.velvonia.gui.editor;

import javax.swing.event.TreeModelEvent;

public abstract class TreeModelBase implements javax.swing.tree.TreeModel {

	private transient java.util.Vector listeners;
	
	@Override
	public final void removeTreeModelListener(javax.swing.event.TreeModelListener l) {
		// Listeners that were never added are ignored, and removing the last listener resets the
		// list to null.
		if (listeners == null || !listeners.contains(l)) return;
		java.util.Vector v = (java.util.Vector)listeners.clone();
		v.removeElement(l);
		listeners = v;
		if (listeners.isEmpty()) {
			listeners = null;
		}
	}

	@Override
	public final void addTreeModelListener(javax.swing.event.TreeModelListener l) {
		// Duplicates are not added, so each listener is notified once per event.
		java.util.Vector v = listeners == null ? new java.util.Vector(2): (java.util.Vector)listeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			listeners = v;
		}
	}
	public void fireStructureChanged() {
        // The path holds only the root and no child indices, which tells listeners that the whole
        // tree below the root may have changed.
        javax.swing.event.TreeModelEvent e = new TreeModelEvent(this, new Object[]{this.getRoot()}, null, null);
		fireTreeStructureChanged(e);
	}
	
	protected void fireTreeStructureChanged(final javax.swing.event.TreeModelEvent e) {
		if (listeners != null ) {
			// The loop iterates the vector held when it started, so a listener that adds or
			// removes listeners during dispatch does not disturb it. An exception from one
			// listener does not stop delivery to the rest.
			for (final Object w: this.listeners) {
				try {
					((javax.swing.event.TreeModelListener)w).treeStructureChanged(e);
				} catch (Throwable t) {
					// listener failures are ignored
				}
			}
		}
	}
}
