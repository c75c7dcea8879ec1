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
		org.b.a.a.c tmon = org.b.a.a.c.a("copy to clipboard", this );
		tmon.a();
		tmon.b();
		
		try {
			owner.writeToClipboard(exportType, includeHeader, selectedOnly);
		} catch ( Exception e ) {
			ErrorReporter.reportThrowable(e);
		} finally { tmon.c(); }
		return null;
	}
}
