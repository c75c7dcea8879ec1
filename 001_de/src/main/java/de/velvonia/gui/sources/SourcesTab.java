/*
 * Sources view for one namespace: builds the split pane on first use, loads the routine list for
 * the parent namespace, and reacts to search, double-click and selection. The search field text is
 * the shared state. Double-clicking a row of type 9 or 10 extends it by one level, the up action
 * shortens it, and each change reloads the list through a SourceListLoader. Selecting a row of
 * certain types loads its source through a SourceCodeLoader into the lower pane.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.h.NamespaceTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBSourceItem;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

public final class SourcesTab extends CacheView
{
    SourcesSplitPane splitPane = null;
    String currentPath;

    public SourcesTab()
    {
        treeNode = new SourcesTabInfo();
    }

    @Override
    public JComponent createComponent(final CacheTreeNode selectedNode)
    {
        // A null node returns whatever pane exists, which is null before the first real selection.
        if (selectedNode == null)
        {
            return splitPane;
        }
        if (splitPane == null)
        {
            opened = true;

            splitPane = new SourcesSplitPane();
            splitPane.list.setSearchEnabled(false);

            initListeners();

            // The path is taken from the parent tree node's text, so this tab must sit under a
            // NamespaceTreeNode or the cast fails.
            currentPath = ((NamespaceTreeNode) treeNode.getParent()).toString();

            // Deferred to a later event-thread turn, after this method has returned the pane.
            SwingUtilities.invokeLater(this::loadSources);
        }

        return splitPane;
    }

    private void initListeners()
    {
        SourcesUpAction upAction = new SourcesUpAction(this, "UP", IconManager.getIcon("arrow_up.png"));

        splitPane.toolBar.add(upAction);
        splitPane.toolBar.add(splitPane.searchField);

        splitPane.searchField.setCancelAction(_e ->
        {
            // Clearing the search resets to the unfiltered list by passing a null pattern.
            splitPane.searchField.setText("");
            Server server = connection.getServer();
            new SourceListLoader(SourcesTab.this, server, currentPath, null).execute();
        });

        splitPane.searchField.setFindAction(_e ->
        {
            Server server = connection.getServer();
            new SourceListLoader(SourcesTab.this, server, currentPath, splitPane.searchField.getText()).execute();
        });

        splitPane.list.getDataTable().addMouseListener(new DoubleClickListener(SourcesTab.this));

        splitPane.list.getSelectionModel().addListSelectionListener(e ->
        {
            try
            {
                // Ignoring adjusting events avoids loading source repeatedly while a selection
                // drag is in progress.
                if (!e.getValueIsAdjusting())
                {
                    onSelectionChanged();
                }
            }
            catch (Exception ex)
            {
                ErrorReporter.report(ex);
            }
        });
    }

    void onRowDoubleClick(MouseEvent e)
    {
        JXTable table = (JXTable) e.getSource();

        // -1 means the click landed outside every row.
        int rowCount = table.rowAtPoint(e.getPoint());
        if (rowCount == -1)
        {
            return;
        }
        // The view row is converted to a model row because the table may be sorted or filtered.
        DBSourceItem selectedItem = ((SourceTableModel) table.getModel()).getItem(table.convertRowIndexToModel(rowCount));

        if (selectedItem.getType() == 9 || selectedItem.getType() == 10)
        {
            Server server = connection.getServer();

            String searchPath = splitPane.searchField.getText();
            String selectedText = selectedItem.getName();

            String pathSeparator = ".";
            if (searchPath != null && searchPath.length() > 0)
            {
                // The separator follows the existing search text if there is any, otherwise the
                // clicked name, so slash-style and dot-style paths each keep their own form.
                pathSeparator = searchPath.contains("/") ? "/" : ".";
            }
            else
            {
                pathSeparator = selectedText.contains("/") ? "/" : ".";
            }

            if (searchPath == null || searchPath.length() == 0)
            {
                searchPath = selectedText + pathSeparator + "*";
            }
            else
            {
                // Example: with search "abc.*" and clicked "def", the trailing ".*" is cut to give
                // "abc", then ".def.*" is appended, giving "abc.def.*"; with an empty search the
                // result is "def.*".
                if (searchPath.endsWith(pathSeparator + "*"))
                {
                    searchPath = searchPath.substring(0, searchPath.length() - pathSeparator.length() - 1);
                }
                searchPath += (pathSeparator + selectedText + pathSeparator + "*");
            }

            splitPane.searchField.setText(searchPath);
            new SourceListLoader(SourcesTab.this, server, currentPath, searchPath).execute();
        }
    }

    private void loadSources()
    {
        if (null != currentPath)
        {
            Server server = connection.getServer();
            new SourceListLoader(SourcesTab.this, server, currentPath).execute();
        }
    }

    private void onSelectionChanged()
    {
        int row = splitPane.list.getSelectedModelRow();
        if (row == -1)
        {
            return;
        }

        DBSourceItem item = ((SourceTableModel) splitPane.list.getTableModel()).getItem(row);

        // Only these type codes load source; other rows, including types 9 and 10, do nothing on
        // selection.
        if (item.getType() == 4 || item.getType() == 2 ||
            item.getType() == 0 || item.getType() == 13 ||
            item.getType() == 11 || item.getType() == 1 || item.getType() == 5)
        {
            Server server = connection.getServer();

            new SourceCodeLoader(SourcesTab.this, server, currentPath, item.getName()).execute();
        }
    }

    @Override
    public void removeSession(Session session)
    {
        if (splitPane == null)
        {
            return;
        }
        // Dropping the pane makes the next createComponent build a fresh one and restart the load.
        splitPane.list.removeAllMouseListeners();
        splitPane = null;

    }

    @Override
    public String toString()
    {
        return "Sources";
    }
}
