/*
 * Checked exception that carries only a message, thrown here when access to a server is refused.
 */
package de.velvonia.gui;

public class CacheException extends Exception {

    public CacheException(String msg) {
        super(msg);
    }

}
