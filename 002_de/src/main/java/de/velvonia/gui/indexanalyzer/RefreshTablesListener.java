/*
 * Refresh-button handler that reloads the table list for the namespace currently selected in the
 * analyzer's combo box.
 */
package de.velvonia.gui.indexanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTablesListener implements ActionListener
{
        final IndexAnalyzer owner;

        RefreshTablesListener(IndexAnalyzer owner)
        {
            super();
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            owner.loadTables();
        }
}
