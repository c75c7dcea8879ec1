/*
 * Adapts an Enumeration to an Iterator and substitutes EmptyEnumeration for null, so a null source
 * iterates as empty; remove always throws UnsupportedOperationException.
 */
package de.velvonia.gui.executionplan;

import java.util.Enumeration;
import java.util.Iterator;

final class EnumerationIterator implements Iterator
{
	private Enumeration source;
	
	public EnumerationIterator(Enumeration e)
	{
		source = (e == null) ? new EmptyEnumeration() : e;
	}
	
	@Override
	public boolean hasNext()
	{
		return source.hasMoreElements();
	}
	
	@Override
	public Object next()
	{
		return source.nextElement();
	}
	
	@Override
	public void remove()
	{
		throw new UnsupportedOperationException("remove()");
	}

}
