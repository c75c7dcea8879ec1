/*
 * Fits one result table's columns to their content; SqlConsolePanel.showResults queues it with
 * invokeLater after adding the table.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.controls.ResultPanel;

class ResultsRefreshTask implements Runnable
{
    final ResultPanel table;

    final SqlConsolePanel owner;

    ResultsRefreshTask(SqlConsolePanel panel, ResultPanel resultPanel)
    {
        this.owner = panel;
        this.table = resultPanel;
    }

	public void run()
	{
		table.fitColumnsToContent();
	}
}
