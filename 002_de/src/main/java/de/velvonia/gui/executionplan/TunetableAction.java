/*
 * Popup menu action labelled Tunetable with an icon and tooltip, created for one TableNode. When
 * chosen it calls the service connector's tuneTable with the node's server, null and an empty
 * string, and passes any exception to ErrorReporter instead of throwing it.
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
     * The field is not static, so each action instance loads its own copy of the icon.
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
            MainController.getInstance().getServiceConnector().tuneTable(node.server, null, "");
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

}
