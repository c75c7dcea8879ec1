/*
 * Popup menu action that purges the selected cached query through the controller's
 * deleteSelectedQuery; the delete icon is loaded once into a static field that all instances
 * share.
 */
package de.velvonia.gui.queries;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class DeleteQueryAction extends AbstractAction {
    private static final Icon  deleteIcon  = IconManager.getIcon("delete.png");

    private CachedQueriesController controller = null;

	DeleteQueryAction(CachedQueriesController c) {
		super();
        this.controller = c;
        putValue(NAME, "Delete Cached Query");
        putValue(SMALL_ICON, deleteIcon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        controller.deleteSelectedQuery();
    }// actionPerformed()

}
