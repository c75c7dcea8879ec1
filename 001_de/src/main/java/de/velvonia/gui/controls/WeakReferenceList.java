/*
 * List that holds its elements through weak references, so an element can be garbage collected
 * while it is still listed. Only size removes cleared entries; get and indexes still see them
 * until then.
 */
package de.velvonia.gui.controls;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

public class WeakReferenceList extends AbstractList {

    private ArrayList refs = new ArrayList();

    public WeakReferenceList() {
    }

    @Override
    public void add(int index, Object object) {
        // Each element is wrapped before storing. AbstractList.add(Object) calls this with size(),
        // which purges cleared entries first.
        refs.add(index, new WeakReference(object));
    }

    @Override
    public Iterator iterator() {
        return new WeakReferenceListIterator(this);
    }

    @Override
    public int size() {
        // Purges first, so the count drops once referents have been collected.
        purgeCleared();
        return refs.size();
    }

    @Override
    public Object get(int index) {
        WeakReference ref = (WeakReference) refs.get(index);
        // Returns null for a collected referent, because get does not purge.
        return ref.get();
    }

    private void purgeCleared() {
        for (Iterator it = refs.iterator(); it.hasNext();) {
            WeakReference ref = (WeakReference) it.next();
            if (ref.get() == null) {
                it.remove();
            }
        }
    }
}
