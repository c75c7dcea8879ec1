// Stand-in for SQL Workbench/J's table export (obfuscated as workbench.gui.c.cj): asks for a folder and format and
// exports each table into its own file there, in the background, showing the progress.
package workbench.gui.c;

import java.awt.Frame;
import java.sql.SQLException;
import java.util.List;

import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.db.exporter.DataExporter;
import workbench.gui.d.ac;
import workbench.gui.z;
import workbench.resource.ResourceMgr;
import workbench.util.ao;
import workbench.util.ax;

public class cj {

    private final DataExporter exporter;
    private List<? extends TableIdentifier> tables;
    private String folder;
    private String extension;

    public cj(WbConnection connection) {
        exporter = new DataExporter(connection);
    }

    /** Asks for the target folder and format; true if chosen. */
    public boolean a(List<? extends TableIdentifier> toExport, Frame owner) {
        workbench.gui.e.b.b dialog = new workbench.gui.e.b.b(owner);
        dialog.c(true);
        dialog.c();
        if (!dialog.a(ResourceMgr.b("LblSelectDirTitle"))) {
            return false;
        }
        dialog.a(exporter);
        tables = toExport;
        folder = dialog.m();
        extension = dialog.n().b();
        return true;
    }

    /** Exports the chosen tables. */
    public void a(Frame owner) throws SQLException {
        if (tables == null) {
            return;
        }
        for (TableIdentifier table : tables) {
            exporter.a(new ax(folder, ao.j(table.d()) + extension), table);
        }
        ac progress = new ac(ResourceMgr.b("MsgSpoolWindowTitle"), owner, exporter);
        exporter.a(progress.c());
        progress.d();
        Thread worker = new Thread(() -> {
            exporter.al();
            progress.b();
            progress.dispose();
            if (!exporter.ao()) {
                z.a(owner, (Object) exporter.aq().toString());
            }
        }, "table export");
        worker.start();
    }
}
