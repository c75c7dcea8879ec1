/*
 * Forwards only double clicks to the owning SourcesTab, whose onRowDoubleClick then works out
 * which table row was hit.
 */
package de.velvonia.gui.sources;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter
{
    final SourcesTab owner;

    DoubleClickListener(SourcesTab owner)
    {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            owner.onRowDoubleClick(e);
        }
    }
}
