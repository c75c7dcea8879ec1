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
        org.b.a.a.c tm = org.b.a.a.c.a("load table data",  this);
        tm.a();
        tm.b();
        planView.loadTableInfo(node);
        tm.c();
        return null;
    }

    @Override
    protected void done()
    {
    }
}
