/*
 * Reloads IndexAnalyzer's index list on each table selection event; a SQLException from
 * loadIndexes is reported rather than thrown out of the Swing listener.
 */
package de.velvonia.gui.indexanalyzer;

import de.velvonia.gui.ErrorReporter;

import java.sql.SQLException;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class IndexSelectionListener implements ListSelectionListener
{
    final IndexAnalyzer owner;

    IndexSelectionListener(IndexAnalyzer owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        try
        {
            owner.loadIndexes();
        }
        catch (SQLException ex)
        {
            ErrorReporter.reportException(ex);
        }
    }
}
