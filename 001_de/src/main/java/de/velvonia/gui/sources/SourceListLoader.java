/*
 * Loads the routine list for a server and path in the background, optionally narrowed by a search
 * pattern, then installs it in the sources table. done() replaces the table model with a
 * SourceTableModel and a hand-built six-column model matching that model's columns. It then sets
 * the tab's tree node count to the new row count and shows the tab in the main panel.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.netbeans.api.progress.ProgressHandle;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

class SourceListLoader extends CancellableWorker
{
    private Server server;
    private String path;
    /**
     * Stays null with the three-argument constructor and is passed to getRoutineList as is.
     */
    private String pattern;

    final SourcesTab owner;

    SourceListLoader(SourcesTab owner, Server server, String path)
    {
        this.owner = owner;
        this.server = server;
        this.path = path;
    }

    SourceListLoader(SourcesTab owner, Server server, String path, String pattern)
    {
        this(owner, server, path);
        this.pattern = pattern;
    }

    @Override
    protected Object doInBackground()
    {
        ProgressHandle task = ProgressHandle.createHandle("load source list for " + server, this);

        task.start();
        task.switchToIndeterminate();

        List result = null;
        try
        {
            result = MainController.getInstance().getMetadataCache().getRoutineList(server, path, pattern);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
        finally
        {
            task.finish();
        }

        return result;
    }

    @Override
    protected void done()
    {
        try
        {
            List result = (List) get();

            owner.splitPane.list.getDataTable().setAutoResizeMode(JXTable.AUTO_RESIZE_LAST_COLUMN);
            // Turned off before the model is swapped so the table builds no columns from the new
            // model and the column model set below is used instead.
            owner.splitPane.list.getDataTable().setAutoCreateColumnsFromModel(false);
            owner.splitPane.list.setTableModel(new SourceTableModel(result));

            TableColumnModel newColumnModel = new DefaultTableColumnModel();
            // Column 0 holds the icon, so its width is fixed at 20 by also capping the maximum;
            // the other columns only get preferred widths.
            TableColumnExt col0 = new TableColumnExt(0, 20);
            col0.setMaxWidth(20);
            newColumnModel.addColumn(col0);
            newColumnModel.addColumn(new TableColumnExt(1, 150));
            newColumnModel.addColumn(new TableColumnExt(2, 20));
            newColumnModel.addColumn(new TableColumnExt(3, 40));
            newColumnModel.addColumn(new TableColumnExt(4, 40));
            newColumnModel.addColumn(new TableColumnExt(5, 70));

            owner.splitPane.list.getDataTable().setColumnModel(newColumnModel);

            owner.splitPane.list.updateColumnHeaders();

            owner.treeNode.setCount(owner.splitPane.list.getRowCount());
            MainController.getInstance().setPanelContent(owner);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
    }
}
