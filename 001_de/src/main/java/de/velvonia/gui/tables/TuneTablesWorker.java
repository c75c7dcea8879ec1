package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

class TuneTablesWorker extends CancellableWorker {
    
    final TableListPanel2 node;
    
    TuneTablesWorker (TableListPanel2 node) {
        this.node = node;
    }

    @Override
    protected Object doInBackground() {
        org.b.a.a.c taskMon = org.b.a.a.c.a("tune tables", this);

        taskMon.a();
        taskMon.b();

        try {
            Server server = node.serverInfo.getServer();
            MainController.getInstance().getMetadataCache().tuneTable2(server, node.namespace, "*");
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            taskMon.c();
        }

        return null;
    }

    @Override
    protected void done() {
        node.refresh();
    }
}
