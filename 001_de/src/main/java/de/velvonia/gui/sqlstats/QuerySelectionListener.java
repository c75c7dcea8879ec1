/*
 * Reacts only to finished row selections in the statistics table, ignoring adjusting events while
 * a selection is being dragged. It shows the row's SQL and refreshes the plan only if the plan tab
 * is currently selected.
 */
package de.velvonia.gui.sqlstats;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class QuerySelectionListener implements ListSelectionListener {
	final StatsController controller;

	QuerySelectionListener(final StatsController controller) {
		this.controller = controller;
	}

	@Override
	public void valueChanged(final ListSelectionEvent evt) {
		if(!evt.getValueIsAdjusting()) {
			controller.showSqlStatement();
			if(controller.view.tabs.getSelectedComponent() == controller.view.planPanel)
				controller.showPlan();
		}
	}
}
