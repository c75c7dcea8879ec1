/*
 * Forwards each tree selection change to ExecutionPlanController.onSelectionChanged, which reads
 * the current selection itself instead of using the event.
 */
package de.velvonia.gui.plan;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class PlanSelectionListener implements TreeSelectionListener
{
    final ExecutionPlanController owner;
    
    PlanSelectionListener(ExecutionPlanController owner)
    {
        this.owner = owner;      
    }
    
    @Override
    public void valueChanged(TreeSelectionEvent event)
    {
        owner.onSelectionChanged();
    }
}
