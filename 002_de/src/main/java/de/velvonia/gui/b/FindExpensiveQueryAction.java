/*
 * Popup action shown as "Find expensive query". Triggering it makes the StatisticsNode select and
 * scroll to the row with the largest value in column 6.
 */
package de.velvonia.gui.b;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class FindExpensiveQueryAction
    extends AbstractAction
{
    /**
     * The icon is loaded once, at class load, from a resource resolved relative to the IconManager
     * class.
     */
    private static final Icon icon = new ImageIcon(IconManager.class.getResource("findexpquery.gif"));

    private StatisticsNode panel = null;

    FindExpensiveQueryAction(StatisticsNode panel)
    {
        this.panel = panel;
        putValue("Name", "Find expensive query");
        putValue("SmallIcon", icon);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.findMostExpensiveQuery();
    }

}
