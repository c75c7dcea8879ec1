/*
 * Supplies the listener bookkeeping and change notification of a TreeModel, leaving the tree data
 * itself to subclasses; fireTreeChanged reports a whole-tree structure change rooted at getRoot.
 */
package de.velvonia.gui.editor;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

public abstract class TreeModelBase implements TreeModel
{

    /**
     * Copy-on-write: replaced by a modified clone, never changed in place, and null while empty.
     */
    private transient Vector listeners;

    public TreeModelBase()
    {
    }

    public final void removeTreeModelListener(TreeModelListener treemodellistener)
    {
        if(listeners != null && listeners.contains(treemodellistener))
        {
            Vector vector = (Vector)listeners.clone();
            vector.removeElement(treemodellistener);
            listeners = vector;
            if(listeners.isEmpty())
                listeners = null;
        }
    }

    public final void addTreeModelListener(TreeModelListener treemodellistener)
    {
        Vector vector = listeners != null ? (Vector)listeners.clone() : new Vector(2);
        if(!vector.contains(treemodellistener))
        {
            vector.addElement(treemodellistener);
            listeners = vector;
        }
    }

    public void fireTreeChanged()
    {
        fireTreeStructureChanged(new TreeModelEvent(this, new Object[] {
            getRoot()
        }, null, null));
    }

    protected void fireTreeStructureChanged(TreeModelEvent treemodelevent)
    {
        if(listeners != null)
        {
            // Iterates the vector current at call time, so listeners added or removed during
            // delivery don't disturb the loop; a throwing listener is skipped and the rest are
            // still notified.
            for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
                try
                {
                    ((TreeModelListener)iterator.next()).treeStructureChanged(treemodelevent);
                }
                catch(Throwable _ex) { }

        }
    }
}
