// Stand-in for SQL Workbench/J's ImportFileDialog as the 002 part names it (workbench.gui.d.a.b_2): also asks for
// the file's encoding.
package workbench.gui.d.a;

import java.awt.Component;

import javax.swing.JComboBox;

public class b_2 extends workbench.gui.e.a.b {

    public b_2(Component parent) {
        super(parent);
        encodings = new JComboBox<>(new String[] {"UTF-8", "ISO-8859-1", "windows-1252", "UTF-16"});
        encodings.setEditable(true);
    }

    /** Shows the dialog; true if the user chose a file. */
    public boolean a(String title) {
        return a(title, getClass().getName());
    }

    /** the file's encoding */
    public String f() {
        return (String) encodings.getSelectedItem();
    }

    /** true if the first line holds the column names */
    public boolean g() {
        return b();
    }
}
