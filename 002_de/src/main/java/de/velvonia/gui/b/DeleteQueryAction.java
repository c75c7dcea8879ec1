/*
 * Popup action shown as "Delete Cached Query" with the delete icon. Triggering it calls
 * deleteQuery on the StatisticsNode passed in at construction.
 */
package de.velvonia.gui.b;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class DeleteQueryAction
    extends AbstractAction
{
    private static final Icon icon = IconManager.deleteIcon;

    private StatisticsNode panel = null;

    DeleteQueryAction(StatisticsNode panel)
    {
        this.panel = panel;
        putValue("Name", "Delete Cached Query");
        putValue("SmallIcon", icon);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.deleteQuery();
    }
}
