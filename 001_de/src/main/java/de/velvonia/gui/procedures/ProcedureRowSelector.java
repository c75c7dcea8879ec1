package de.velvonia.gui.procedures;

/**
 * Posted through invokeLater for SchemaItem nodes to select one row and scroll it into view.
 * browserPanel is read when it runs.
 */
class ProcedureRowSelector implements Runnable {
    /**
     * Creates the selector.
     *
     * @param browser browser to use
     * @param rowIndex index of row to select
     */
    ProcedureRowSelector(final ProcedureBrowserTab browser,
        final int rowIndex) {
        super();
        this.browser = browser;
        this.rowIndex = rowIndex;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        final int row = rowIndex;
        browser.browserPanel.resultPanel.getDataTable().getSelectionModel()
                .setSelectionInterval(row, row);
        browser.browserPanel.resultPanel.getDataTable().scrollRowToVisible(row);
    }

    final int rowIndex;
    final ProcedureBrowserTab browser;
}
