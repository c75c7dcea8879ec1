/*
 * Popup menu action that asks the controller to select, and scroll to, the cached query with the
 * longest execution time in the result table.
 */
package de.velvonia.gui.queries;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FindExpensiveQueryAction extends AbstractAction {
    private CachedQueriesController controller = null;

	FindExpensiveQueryAction(CachedQueriesController c) {
		super();
        this.controller = c;
        putValue(NAME, "Find expensive query");
        putValue(SMALL_ICON, IconManager.getIcon("findexpquery.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        controller.selectMostExpensive();
    }// actionPerformed()

}
