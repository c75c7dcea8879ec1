/*
 * Background task started when an index node is selected: it shows an indeterminate "load table
 * data" progress handle while ExecutionPlanController.loadTableInfo queries the table details,
 * then finishes the handle.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.CancellableWorker;

import javax.swing.tree.DefaultMutableTreeNode;

class TableDataWorker extends CancellableWorker
{
    final DefaultMutableTreeNode node;
    final ExecutionPlanController planView;
    
    TableDataWorker( ExecutionPlanController planView, DefaultMutableTreeNode node)
    {
        this.planView = planView;
        this.node = node;
    }
    @Override
    protected Object doInBackground() throws Exception
    {
        org.netbeans.api.progress.ProgressHandle tm = org.netbeans.api.progress.ProgressHandle.createHandle("load table data",  this);
        tm.start();
        tm.switchToIndeterminate();
        planView.loadTableInfo(node);
        tm.finish();
        return null;
    }

    /**
     * Does nothing, because loadTableInfo writes its results into the panel itself.
     */
    @Override
    protected void done()
    {
    }
}
