/*
 * Split pane with the scrolled diagram on the left and its satellite view on the right, both taken
 * from a controller created anew on each showDiagram call. The other methods forward to that
 * controller, so showDiagram must run first. An SQLException from loading is reported after the
 * panes are already in place, leaving the diagram shown but not loaded.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.dbdiagrams.DiagramHost;

import java.sql.SQLException;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/** 
 *      
 * Split pane showing the diagram view and its satellite view.      
 */

public class DiagramView extends JSplitPane {

    private DiagramController controller;
    
    public void showDiagram(DbDiagramModel dbDiagram, TableLoader tableLoader) {
        try {
            controller = new DiagramController();
            setLeftComponent(new JScrollPane(controller.getView()));
            setRightComponent(controller.getSatelliteView());
            setDividerLocation(0.8);
            controller.load(tableLoader, dbDiagram);
        } catch (SQLException ex) {
            ErrorReporter.reportException(ex);
        }
    }
    
    public void selectTable(String table) {
        controller.addTable(table);
    }

    public void setModel(DbDiagramModel model) {
        controller.save(model);
    }

    public void setFilter(DiagramHost host) {
        controller.setHost(host);        
    }
}
