/*
 * Puts the diagram into a split pane. load builds a new controller and places its main view in a
 * scroll pane on the left and its satellite view on the right, then loads the model, reporting any
 * SQLException instead of throwing it. addTable, save and setOwner only forward to that
 * controller, so load must run first.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.dbdiagrams.DbDiagramNode;

import java.sql.SQLException;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class DiagramSplitPane extends JSplitPane {

	private DiagramController controller;
	
	
	public void load(DbDiagramModel model, TableLookup tableLookup) {
		try {
			this.controller = new DiagramController();
			this.setLeftComponent(new JScrollPane(this.controller.getView()));
			this.setRightComponent(this.controller.getSatelliteView());
			this.setDividerLocation(0.8);
			this.controller.load(tableLookup, model);
		} catch (SQLException ex) {
			ErrorReporter.report(ex);
		}
	}
	
    public void addTable (String name) {
    	this.controller.addTable(name);
	}
	
	public void save(DbDiagramModel model) {
		this.controller.save(model);
	}
	
	public void setOwner(DbDiagramNode diagramNode) {
		this.controller.setOwner(diagramNode);
	}
}
