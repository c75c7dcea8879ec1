/*
 * Builds the script navigator's layout: a vertical split with a toolbar above a scrolling file
 * tree at the top, and a scrolling syntax editor at the bottom. The tree, toolbar and editor are
 * public so other code can wire them up. ScriptNavigatorController takes exactly these three and
 * casts the tree to FileTree, which holds because the tree is created as one here.
 */
package de.velvonia.gui;

import javax.swing.JPanel;

/**
 * Panel of the script navigator: a file tree with its toolbar above
 * a syntax-highlighting editor.
 */
public final class ScriptNavigatorPanel extends JPanel
{

    private javax.swing.JSplitPane splitPane;
    public org.fife.ui.rsyntaxtextarea.RSyntaxTextArea editor;
    private javax.swing.JScrollPane treeScroll;
    public javax.swing.JTree tree;
    public javax.swing.JToolBar toolBar;
    private org.fife.ui.rtextarea.RTextScrollPane editorScroll;
    private org.jdesktop.swingx.JXPanel treePanel;

    /** Creates new form ScriptNavigatorPanel */
    public ScriptNavigatorPanel()
    {
        initComponents();
    }

    private void initComponents()
    {
        splitPane = new javax.swing.JSplitPane();
        treePanel = new org.jdesktop.swingx.JXPanel();
        treeScroll = new javax.swing.JScrollPane();
        tree = new FileTree();
        toolBar = new javax.swing.JToolBar();
        editorScroll = new org.fife.ui.rtextarea.RTextScrollPane();
        editor = new org.fife.ui.rsyntaxtextarea.RSyntaxTextArea();

        splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The top pane gets 60% of any extra height and the editor 40%.
        splitPane.setResizeWeight(0.6);

        treeScroll.setViewportView(tree);

        toolBar.setBorder(null);
        toolBar.setRollover(true);
        // The layout below stretches the toolbar across the panel's width and fixes its height at
        // 25 pixels, so these small sizes only feed its minimum and preferred width.
        toolBar.setMaximumSize(new java.awt.Dimension(10, 2));
        toolBar.setMinimumSize(new java.awt.Dimension(10, 2));
        toolBar.setPreferredSize(new java.awt.Dimension(10, 2));

        javax.swing.GroupLayout treePanelLayout = new javax.swing.GroupLayout(treePanel);
        treePanel.setLayout(treePanelLayout);
        treePanelLayout.setHorizontalGroup(
            treePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(treeScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
            .addComponent(toolBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Toolbar on top at a fixed 25 pixels, then the tree scroll, which takes the remaining
        // height and prefers 487 pixels.
        treePanelLayout.setVerticalGroup(
            treePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, treePanelLayout.createSequentialGroup()
                .addComponent(toolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(treeScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE))
        );

        // In a vertical split the left component is the top one and the right component is the
        // bottom one, so the tree sits above the editor.
        splitPane.setLeftComponent(treePanel);

        editorScroll.setViewportView(editor);

        splitPane.setRightComponent(editorScroll);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(splitPane)
        );
        // The split fills the whole panel, prefers 553 pixels of height and can grow without
        // limit.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(splitPane, javax.swing.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
        );
    }
}
