package de.velvonia.gui.actions;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.ServerNode;
import de.ixdb.cachemonitor.config.Server;

import org.netbeans.api.progress.ProgressHandle;

/**
 * Background task that connects to one server, shows progress, and records the outcome on its
 * ServerNode. doInBackground opens the connection through the metadata cache, then fetches the
 * server version text for the node and status bar; a failure in that second step only sets a label
 * and does not fail the connection. Exceptions from the connect step are kept in error2 instead of
 * being thrown, and done reads error2 and the cancel flag to set the status text, mark the node,
 * and call MainController.onConnected.
 */
class ConnectWorker extends CancellableWorker {
	final ConnectAction owner;
	final Server server;
	final StatusDisplay log;
	final ServerNode node;
	/**
	 * Set only when connectToServer throws; null after doInBackground means the connection
	 * succeeded.
	 */
	private Exception error2;

    ConnectWorker(final ConnectAction owner, final Server server, final StatusDisplay messages, final ServerNode node) {
    	super();
        this.owner = owner;
        this.server = server;
        this.log = messages;
        this.node = node;
    }

    @Override
    protected Object doInBackground () {
        // The second argument passes this worker as the handle's Cancellable.
        ProgressHandle monitor = ProgressHandle.createHandle ("connecting to " + server.getLogicalName (), this);
        monitor.start ();
        monitor.switchToIndeterminate ();
        log.setLabelText ("connecting to " + server.getLogicalName ());
        try {
            MainController.getInstance ().getMetadataCache ().connectToServer (server);
            try {
                String vi = MainController.getInstance ().getMetadataCache ().getServerInfo (server);
                node.setVersionInfo (vi);
                log.showText (vi);
            } catch (Exception sqlx) {
            	log.setLabelText ("Can't display server version info " + server + "! Message:" + sqlx.getMessage ());
            }
        } catch (Exception ex) {
        	this.error2 = ex;
        	return null;
        } finally {
            // Ends the progress display on success and on failure alike, including the early
            // return.
            monitor.finish ();
        }
        return null;
    }

    @Override
    protected void done () {
        // Cancellation is checked first, so a cancelled task never marks the node or calls
        // onConnected.
        if (this.isCancelled ()) {
        	log.setLabelText ("canceled");
        } else if (this.error2 == null) {
            log.setLabelText ("connected to " + server.getLogicalName ());
            node.setSuccess (true);
            MainController.getInstance ().onConnected (node, true);
        } else if (error2 instanceof InterruptedException) {
        	log.setLabelText ("canceled");
        } else if (error2 instanceof Exception) {
            node.markError ();
            ErrorReporter.reportServerException (server, (Exception) error2);
        }
    }
}
