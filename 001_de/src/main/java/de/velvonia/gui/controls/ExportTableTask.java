/*
 * Exports the owner's table data in the background. doInBackground hands the model's data to a
 * TableExporter while an indeterminate progress handle runs, and it returns the exporter's result.
 * done then opens that result's absolute file with the desktop's default application if the task
 * was created with open set.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.TableExporter;

import java.awt.Desktop;

import org.netbeans.api.progress.ProgressHandle;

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
        ProgressHandle m = ProgressHandle.createHandle("exporting table data");
        m.start();
        m.switchToIndeterminate();
        try {
            D model = (D)owner.dataTable.getModel();
            TableExporter exporter = new TableExporter(model.a(), MainController.getInstance().getWindow());

            return exporter.export();
        }catch (Exception ex) {
            ErrorReporter.report(ex);
        }finally {
            // finish runs on success and failure alike, so the progress indicator is always
            // closed.
            m.finish();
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
