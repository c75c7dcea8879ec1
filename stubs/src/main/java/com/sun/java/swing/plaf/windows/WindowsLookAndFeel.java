/*
 * Stand-in for the JDK's com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which only the Windows builds of
 * the JDK have. JIDE OSS asks "is the look and feel the Windows one?" with instanceof while it installs its
 * extensions for any look and feel; elsewhere the answer is no, and this class lets it ask. On Windows the
 * JDK's own class is used.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public abstract class WindowsLookAndFeel extends BasicLookAndFeel {
}
