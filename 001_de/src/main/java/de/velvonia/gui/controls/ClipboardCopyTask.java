/*
 * Runs one clipboard export through the owning DataExporter while a progress handle shows
 * indefinite activity. The export type, header flag and selection-only flag are fixed at
 * construction and passed through unchanged.
 */
package de.velvonia.gui.controls;

import workbench.db.exporter.ExportType;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;

class ClipboardCopyTask extends CancellableWorker {
	final ExportType exportType;
	final boolean includeHeader;
	final boolean selectedOnly;
	final DataExporter owner;
	
	ClipboardCopyTask( DataExporter owner, ExportType exportType, boolean includeHeaders, boolean selectedOnly ){
		this.owner = owner;
		this.exportType = exportType;
		this.includeHeader = includeHeaders;
		this.selectedOnly = selectedOnly;
	}
		
	@Override
	protected Object doInBackground(){
		org.netbeans.api.progress.ProgressHandle tmon = org.netbeans.api.progress.ProgressHandle.createHandle("copy to clipboard", this );
		tmon.start();
		tmon.switchToIndeterminate();
		
		try {
			owner.writeToClipboard(exportType, includeHeader, selectedOnly);
		} catch ( Exception e ) {
			ErrorReporter.reportThrowable(e);
		} finally { tmon.finish(); }
		return null;
	}
}
