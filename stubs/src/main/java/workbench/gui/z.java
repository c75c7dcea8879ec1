// Stand-in for SQL Workbench/J's WbSwingUtilities (obfuscated as workbench.gui.z): message and question dialogs.
package workbench.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

import workbench.resource.ResourceMgr;

public final class z {

    private z() {
    }

    /** Shows the error message. */
    public static void a(String message) {
        a((Component) null, (Object) message);
    }

    /** Shows the error message. */
    public static void a(Component parent, Object message) {
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /** Shows the error text of the resource key. */
    public static void a(Component parent, String key) {
        a(parent, (Object) ResourceMgr.b(key));
    }

    /** Asks the question; true for Yes. */
    public static boolean e(Component parent, String question) {
        return JOptionPane.showConfirmDialog(parent, question, "Question", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
