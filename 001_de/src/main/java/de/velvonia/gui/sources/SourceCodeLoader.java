/*
 * Fetches one routine's source text from the metadata cache in the background while an
 * indeterminate progress indicator is shown, then hands the text to the split pane's code view.
 * Failures are reported and turn into a null result, which done() shows as placeholder text.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;
import org.netbeans.api.progress.ProgressHandle;

class SourceCodeLoader extends CancellableWorker
{
    private Server server;
    private String name;
    private String path;

    final SourcesTab owner;

    SourceCodeLoader(SourcesTab owner, Server server, String path, String name)
    {
        this.owner = owner;

        this.server = server;
        this.path = path;
        this.name = name;
    }

    @Override
    protected Object doInBackground()
    {
        // The worker itself is passed as the cancel hook for the progress indicator.
        ProgressHandle task = ProgressHandle.createHandle("load source code for " + name, this);

        task.start();
        task.switchToIndeterminate();

        String result = null;
        try
        {
            result = MainController.getInstance().getMetadataCache().getSourceCode(server, path, name);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
        finally
        {
            // Closing the indicator in finally keeps it from staying open when the lookup throws.
            task.finish();
        }

        return result;
    }

    @Override
    protected void done()
    {
        try
        {
            String code = (String) get();
            if (null == code)
            {
                code = "<no sourcecode available>";
            }

            owner.splitPane.showSource(name, code);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
    }
}
