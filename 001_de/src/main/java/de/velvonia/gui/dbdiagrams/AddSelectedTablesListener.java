/*
 * Adds each table name selected in a TableChooserPanel's list to the diagram view of the given
 * DbDiagramNode.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

class AddSelectedTablesListener implements ActionListener {

	final TableChooserPanel panel;
	final DbDiagramNode node;
	
	AddSelectedTablesListener(DbDiagramNode node, TableChooserPanel panel) {
		this.node  = node;
		this.panel = panel;
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// add selected tables from tablelist into the diagram view
		List<?> values = panel.tableList.getSelectedValuesList();
		
		// getSelectedValuesList returns an empty list when nothing is selected, so in that case
		// the loop adds nothing.
		if (values != null) {
			Iterator<?> it = values.iterator();
			
			while (it.hasNext()) {
				// The cast expects string entries such as the "SCHEMA.TABLE" names that
				// DbDiagramNode.addTable puts into the list.
				node.view.addTable((String)it.next());
			}
		}
	}

}
