/*
 * Adapts an Enumeration to a read-only Iterator so enumerated XML children can be walked with
 * hasNext and next; a null enumeration is replaced by an empty one, and remove always throws.
 */
package de.velvonia.gui.plan;

import java.util.Enumeration;
import java.util.Iterator;

final class EnumerationIterator implements Iterator
{
    private Enumeration enumeration;
    
    public EnumerationIterator(Enumeration enumeration)
    {
        if (null != enumeration)
        {
            this.enumeration = enumeration;
        } else
        {
            this.enumeration = new EmptyEnumeration();
        }
    }

    @Override
    public boolean hasNext()
    {
        return enumeration.hasMoreElements();
    }

    @Override
    public Object next()
    {
        return enumeration.nextElement();
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("remove()");
    }

}
