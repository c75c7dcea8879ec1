/*
 * Mouse listener on the chooser's table list that adds the clicked table to the diagram on a
 * double-click and leaves the dialog open.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class TableListClickListener extends MouseAdapter
{
    final TableChooserPanel chooser;
    final DiagramNode diagramNode;

    TableListClickListener(DiagramNode diagramNode,TableChooserPanel chooser)
    {
    	super();
        this.diagramNode = diagramNode;
        this.chooser = chooser;
    }

    public void mouseClicked(MouseEvent evt)
    {
        JList list = (JList) evt.getSource();

        if(evt.getClickCount() == 2)
        {
            // Maps the click point to the nearest row, so a double-click below the last entry
            // picks the last entry.
            int index = list.locationToIndex(evt.getPoint());
            String tableName = (String) chooser.tableList.getModel().getElementAt(index);

            diagramNode.diagramView.selectTable(tableName);
        }
    }
}
