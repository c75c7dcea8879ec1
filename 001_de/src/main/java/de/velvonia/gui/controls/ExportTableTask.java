package de.velvonia.gui.controls;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.TableExporter;

import java.awt.Desktop;

import org.b.a.a.c;

import workbench.gui.components.D;
import workbench.util.ax;

class ExportTableTask
   extends CancellableWorker {
	
	final ResultTablePanel owner;
	final boolean openAfterSave;

	ExportTableTask(ResultTablePanel p, boolean open) {
		super();
		this.owner = p;
		this.openAfterSave = open;
	}

	@Override
	protected Object doInBackground() {
        c m = c.a("exporting table data");
        m.a();
        m.b();
        try {
            D model = (D)owner.dataTable.getModel();
            TableExporter exporter = new TableExporter(model.a(), MainController.getInstance().getWindow());

            return exporter.export();
        }catch (Exception ex) {
            ErrorReporter.report(ex);
        }finally {
            m.c();
        }

        return null;
    }// doInBackground()


	@Override
	protected void done() {
        try {
            ax file = (ax)this.get();
            if (null != file && this.openAfterSave) {
                Desktop.getDesktop().open(file.getAbsoluteFile());
            }
        }catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }
}
