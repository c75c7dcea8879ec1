/*
 * Button listener that puts every table currently selected in a TableChooserPanel's list onto the
 * diagram of a DiagramNode, one selectTable call per entry.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class AddSelectedTablesListener implements ActionListener
{
    final TableChooserPanel chooser;
    final DiagramNode diagramNode;

    AddSelectedTablesListener(DiagramNode diagramNode,TableChooserPanel chooser)
    {
        this.diagramNode = diagramNode;
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent evt)
    {

        List l = chooser.tableList.getSelectedValuesList();

        if(l != null)
        {
            for(Object s : l)
            {
                // Each entry is cast to String, so the list model must hold table names as
                // strings.
                diagramNode.diagramView.selectTable((String) s);
            }
        }
    }
}
