/*
 * Index-based, read-only iterator over a WeakReferenceList.
 */
package de.velvonia.gui.controls;

import java.util.Iterator;

class WeakReferenceListIterator implements Iterator {

    final WeakReferenceList list;
    private int size;
    private int index;

    public WeakReferenceListIterator(WeakReferenceList list) {
        this.list=list;
        // The size is taken once here, so elements collected during iteration come back as null
        // rather than being skipped.
        this.size = list.size();
        this.index = 0;
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        return list.get(index++);
    }

    @Override
    public void remove() {
        // Removal is not supported.
        throw new UnsupportedOperationException();
    }

}
