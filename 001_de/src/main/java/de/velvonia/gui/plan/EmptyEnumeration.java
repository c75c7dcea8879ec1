/*
 * Enumeration that never has elements; EnumerationIterator substitutes it for a null enumeration.
 */
package de.velvonia.gui.plan;

import java.util.Enumeration;
import java.util.NoSuchElementException;

final class EmptyEnumeration implements Enumeration
{

    @Override
    public boolean hasMoreElements()
    {
        return false;
    }

    @Override
    public Object nextElement()
    {
        throw new NoSuchElementException();
    }

}
