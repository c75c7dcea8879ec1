/*
 * Builds the script navigator as a vertical split pane. The top part holds a toolbar above a
 * scrollable file tree, and the bottom part holds a code editor. The tree, toolbar and viewer
 * fields are public so other code can attach actions and listeners to them. ScriptTreeController
 * casts the tree it is given to FileTree, which works because initComponents always creates a
 * FileTree here.
 */
package de.velvonia.gui;

import de.velvonia.gui.controls.CodeEditor;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXPanel;

/**
 * 
 * Scriptnavigator. Darüber kann ein Verzeichnis ausgesucht werden, welches die
 * SQL-Skripte/ Scripte enthält, in denen SQLs definiert sind.
 * 
 */
public final class ScriptNavigatorPanel extends JPanel {

    private JSplitPane splitPane;
    
    public CodeEditor viewer;

    private JXPanel treePanel;
    
    /**
     * Declared as JTree, but initComponents always stores a FileTree.
     */
    public JTree tree;

    private JScrollPane treeScroll;

    public JToolBar toolBar;

    /**
     * Erzeuge ein neues ScriptNavigatorPanel
     */
    public ScriptNavigatorPanel() {

        super();
        initComponents();

    }

    private void initComponents() {

        splitPane = new JSplitPane();
        treePanel = new JXPanel();
        treeScroll = new JScrollPane();
        tree = new FileTree();
        toolBar = new JToolBar();
        viewer = new CodeEditor();

        // In a vertical split the "left" component is shown on top and the "right" component
        // below.
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // When the split pane is resized, 60 percent of the extra or lost height goes to the tree
        // part and 40 percent to the viewer.
        splitPane.setResizeWeight(0.6);

        treeScroll.setViewportView(tree);

        toolBar.setBorder(null);
        toolBar.setRollover(true);
        // These small sizes stop the toolbar from pushing up the panel's minimum width; its height
        // is fixed by the vertical group below.
        toolBar.setMaximumSize(new Dimension(10, 2));
        toolBar.setMinimumSize(new Dimension(10, 2));
        toolBar.setPreferredSize(new Dimension(10, 2));

        GroupLayout treePanelLayout = new GroupLayout(treePanel);
        treePanel.setLayout(treePanelLayout);
        // The tree scroll pane and the toolbar both stretch to the full width, and 252 is the
        // scroll pane's preferred width.
        treePanelLayout.setHorizontalGroup(treePanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addComponent(treeScroll,
            GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE).addComponent(
            toolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
            Short.MAX_VALUE));
        // The toolbar is held at exactly 25 pixels high on top, then comes a related gap, and the
        // scroll pane takes the remaining height (preferred 487, no upper limit).
        treePanelLayout
            .setVerticalGroup(treePanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    GroupLayout.Alignment.TRAILING,
                    treePanelLayout
                        .createSequentialGroup()
                        .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 25,
                            GroupLayout.PREFERRED_SIZE).addPreferredGap(
                            LayoutStyle.ComponentPlacement.RELATED).addComponent(
                            treeScroll, GroupLayout.DEFAULT_SIZE, 487,
                            Short.MAX_VALUE)));

        // Placed on top because of the vertical orientation set above.
        splitPane.setLeftComponent(treePanel);
        splitPane.setRightComponent(viewer);

        GroupLayout panelLayout = new GroupLayout(this);
        setLayout(panelLayout);
        panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addComponent(splitPane));
        // The split pane fills the whole panel, with a preferred height of 553.
        panelLayout.setVerticalGroup(panelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addComponent(splitPane,
            GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE));

    }

}
