/*
 * Action listener for the load button that asks the StatisticsNode to reload cached queries.
 */
package de.velvonia.gui.b;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryLoadListener
    implements ActionListener
{
    final StatisticsNode panel;

    QueryLoadListener(StatisticsNode tableListerPanel) {
        super();
        this.panel = tableListerPanel;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
        panel.loadQueries();
    }

}
