/*
 * Checked exception that carries only a message, with no cause attached.
 */
package de.velvonia.gui;

public class CacheMonitorException
extends Exception
{
    public CacheMonitorException(String msg)
    {
        super(msg);
    }
}
