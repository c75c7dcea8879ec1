/*
 * Lays out the server navigator as a vertical split pane. The top holds a tool bar stacked over a
 * scrolling ServerNavigatorTree, and the bottom holds a titled Server Info panel with a scrolling
 * text area. tree, toolBar and infoArea are public, so other code can fill them after
 * construction.
 */
package de.velvonia.gui;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LayoutStyle;

import de.velvonia.gui.controls.ServerNavigatorTree;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * This panel content server Navigator.
 * It shows a tool bar above a tree of the servers and a "Server Info"
 * text area below them.
 */
public final class ServerNavigatorPanel extends JPanel {
    private JScrollPane infoScroll;
    private JSplitPane splitPane;
    private JXPanel toolBarPanel;
    private JScrollPane treeScroll;
    public JTree tree;
    private JXTitledPanel infoPanel;
    public JToolBar toolBar;
    public JTextArea infoArea;

    /**
     * Creates new form ServerNavigatorPanel
     */
    public ServerNavigatorPanel() {
        initComponents();
    }

    private void initComponents() {

        infoScroll = new JScrollPane();
        infoArea = new JTextArea();
        splitPane = new JSplitPane();
        infoPanel = new JXTitledPanel();
        toolBarPanel = new JXPanel();
        treeScroll = new JScrollPane();
        tree = new ServerNavigatorTree();
        toolBar = new JToolBar();

        // The text area copies the titled panel's font; its 20 columns by 5 rows set its preferred
        // size.
        infoArea.setFont(infoPanel.getFont());
        infoArea.setColumns(20);
        infoArea.setRows(5);
        infoScroll.setViewportView(infoArea);

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // 0.9 gives the top part nine tenths of any extra height when the pane grows, for example
        // 90 of 100 extra pixels.
        splitPane.setResizeWeight(0.9);

        infoPanel.setTitle("Server Info");
        infoPanel.setContentContainer(infoScroll);
        // In a vertical split the right component is the bottom one, and the left component, set
        // below, is the top one.
        splitPane.setRightComponent(infoPanel);

        tree.setMinimumSize(new Dimension(120, 200));
        treeScroll.setViewportView(tree);

        toolBar.setRollover(true);
        toolBar.setBorder(null);

        GroupLayout toolBarLayout = new GroupLayout(toolBarPanel);
        toolBarPanel.setLayout(toolBarLayout);
        // Tool bar and tree both stretch to the full width; the tree prefers 120 pixels of width.
        toolBarLayout.setHorizontalGroup(
                toolBarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(treeScroll, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                        .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The tool bar is fixed at 20 pixels high, followed by a related gap and then the tree,
        // which prefers 120 pixels and grows without limit.
        toolBarLayout.setVerticalGroup(
                toolBarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, toolBarLayout.createSequentialGroup()
                                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(treeScroll, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
        );
        splitPane.setLeftComponent(toolBarPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(splitPane)
        );
        // The split pane fills the panel and prefers 553 pixels of height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
        );
    }
}
