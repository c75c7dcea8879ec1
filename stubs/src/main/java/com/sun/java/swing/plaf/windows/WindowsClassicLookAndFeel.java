/*
 * Stand-in for the JDK's com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel (Windows builds only),
 * for JIDE OSS's instanceof checks; see WindowsLookAndFeel.
 */
package com.sun.java.swing.plaf.windows;

public abstract class WindowsClassicLookAndFeel extends WindowsLookAndFeel {
}
