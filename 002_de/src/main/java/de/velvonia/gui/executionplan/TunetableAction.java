/*
 * Menu action that sends a tune request to the service connector for the table named in a
 * TableNode's bracketed map name, using the node's server and namespace.
 */
package de.velvonia.gui.executionplan;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

class TunetableAction extends AbstractAction {
    /**
     * The icon is loaded for each action instance from a resource located next to IconManager.
     */
    private final Icon icon = new ImageIcon(IconManager.class.getResource("tunetable.png"));
    final TableNode node;

    TunetableAction(TableNode node) {
        this.node = node;
        putValue(Action.NAME, "Tunetable");
        putValue(Action.SMALL_ICON, icon);
        putValue(Action.SHORT_DESCRIPTION, "Tunetable calculate the column selectivity for a table");
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            // Example: "Read index map [Sample.Person.NameIdx]" sends "Sample.Person". A name
            // without brackets or dots makes substring throw, and the exception goes to
            // ErrorReporter.
            String nodeText = node.toString();
            // node text looks like "Read ... map [schema.table.map]"
            String mapName = nodeText.substring(nodeText.indexOf("[") + 1, nodeText.indexOf("]"));
            MainController.getInstance().getServiceConnector().tuneTable(node.server, node.namespace, mapName.substring(0, mapName.lastIndexOf('.')));
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

}
