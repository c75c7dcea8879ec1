// Stand-in for SQL Workbench/J's DataStoreExporter (obfuscated as workbench.gui.d.b.a_2): saves the rows of a data
// store into a file the user chooses.
package workbench.gui.d.b;

import java.awt.Component;
import java.io.File;

import workbench.db.exporter.DataExporter;
import workbench.f.h;
import workbench.gui.z;

public class a_2 {

    private final h store;
    private final Component parent;

    public a_2(h store, Component parent) {
        this.store = store;
        this.parent = parent;
    }

    /** Asks for file and format and writes the rows; errors are shown. */
    public void a() {
        workbench.gui.e.b.b dialog = new workbench.gui.e.b.b(parent);
        dialog.a(store.data.z(), store.d());
        if (!dialog.o()) {
            return;
        }
        DataExporter exporter = new DataExporter(store.d());
        dialog.a(exporter);
        try {
            exporter.writeStore(store.data, new File(dialog.m()));
        } catch (Exception e) {
            z.a(parent, (Object) e.getMessage());
        }
    }
}
