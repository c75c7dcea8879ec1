/*
 * Menu action that asks the metadata cache to run tunetable for the table named in an IndexNode's
 * label, with the node's server and database; failures are reported, not thrown.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class TunetableAction extends AbstractAction
{
    private final Icon icon = IconManager.getIcon("tunetable.png");
    final IndexNode node;

    TunetableAction(IndexNode node)
    {
        this.node = node;
        putValue(NAME, "Tunetable");
        putValue(SMALL_ICON, icon);
        putValue(SHORT_DESCRIPTION, "Tunetable calculate the column selectivity for a table");
    }

    @Override
    public void actionPerformed(final ActionEvent event)
    {
        try
        {
            // The name is the text between the first "[" and "]" with its last dot-separated part
            // removed; for example, "Read index map [U.T.X]" passes "U.T". A label without
            // brackets or a dot throws, and the failure is reported.
            String tableWithfs = node.toString();
            String objectName = tableWithfs.substring(tableWithfs.indexOf("[") + 1, tableWithfs.indexOf("]"));
            MainController.getInstance().getMetadataCache().tuneTable(node.server, node.database, objectName.substring(0, objectName.lastIndexOf('.')));
        } catch (Exception e1)
        {
            ErrorReporter.report(e1);
        }
    }
}
