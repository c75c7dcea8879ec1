/*
 * Refreshes the execution plan when the plan tab becomes the selected tab, so a plan is fetched
 * when the tab is opened and not while it stays hidden.
 */
package de.velvonia.gui.sqlstats;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
	final StatsController controller;

	TabChangeListener(final StatsController controller) {
		this.controller = controller;
	}

	@Override
	public void stateChanged(final ChangeEvent evt) {
		if(controller.view.tabs.getSelectedComponent() == controller.view.planPanel)
			controller.showPlan();
	}
}
