/*
 * Vertical split with the source list and its toolbar on top and a tabbed area of code views
 * below.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.controls.TabbedPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXSearchField;
import org.jdesktop.swingx.JXSearchField.SearchMode;

final class SourcesSplitPane extends JSplitPane
{
    JToolBar toolBar = new JToolBar();

    private JPanel topPanel = new JPanel();
    ResultTablePanel list = new ResultTablePanel();
    JXSearchField searchField = new JXSearchField();

    TabbedPane tabs = new TabbedPane();
    SourceCodeView currentTab;

    SourcesSplitPane()
    {
        searchField.setSearchMode(SearchMode.REGULAR);

        topPanel.setLayout(new BorderLayout());
        topPanel.add(toolBar, BorderLayout.NORTH);
        topPanel.add(list, BorderLayout.CENTER);

        setOrientation(VERTICAL_SPLIT);
        setTopComponent(topPanel);
        setBottomComponent(tabs);
        setDividerLocation(0.5);
    }

    /**
     * Only the first call creates a tab; later calls overwrite that same view, so the tab keeps
     * its first title while the toolbar label shows the current name.
     */
    void showSource(String name, String code)
    {
        if (currentTab == null)
        {
            addTab(name);
        }

        currentTab.titleLabel.setText(name);
        currentTab.codeView.setText(code);
        // Resets the caret to position 0 for each new source.
        currentTab.codeView.setCaretPos(0);
    }

    void addTab(String title)
    {
        SourceCodeView sourceView = new SourceCodeView();
        tabs.addTab(title, sourceView);
        // Later showSource calls write into this view.
        currentTab = sourceView;
    }
}
