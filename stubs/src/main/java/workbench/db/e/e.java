// Stand-in for SQL Workbench/J's DataStoreImporter as the 002 part names it (workbench.db.e.e).
package workbench.db.e;

import java.io.File;
import java.nio.charset.Charset;

import workbench.db.exporter.ExportType;
import workbench.db.importer.DataStoreImporter;
import workbench.f.A;
import workbench.f.h;
import workbench.interfaces.JobErrorHandler;

public class e extends DataStoreImporter {

    public e(h store, A monitor, JobErrorHandler errorHandler) {
        super(store.data, monitor, errorHandler);
    }

    public void a(String encodingName, boolean header, ExportType type, File file, String delimiter) {
        a(file, type, delimiter, header);
        encoding = Charset.forName(encodingName);
    }

    /** Reads the file and adds its rows to the data store. */
    public void a() throws Exception {
        c();
    }
}
