/*
 * Notifies the navigator that the procedures tree changed; loadProcedures posts this with
 * invokeLater after it has added all nodes.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.MainController;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeRefresher implements Runnable {

    /**
     * Creates the refresher.
     *
     * @param browser browser to refresh
     */
    TreeRefresher(final ProcedureBrowserTab browser) {
        super();
        this.browser = browser;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The node passed is the tab's root, which holds every SchemaItem and ProcedureNode.
        MainController.getInstance().navigator.nodeStructureChanged2((DefaultMutableTreeNode) browser.treeNode);
    }

    final ProcedureBrowserTab browser;
}
