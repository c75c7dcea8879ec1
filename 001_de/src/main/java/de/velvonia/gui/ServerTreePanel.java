/*
 * Builds the navigator area as a vertical split. The upper part holds a toolbar above a scrollable
 * NavigatorTree, and the lower part holds a titled "Server Info" text area. The tree, the toolbar
 * and the info text are public so that other code can fill them. The toolbar height depends on the
 * HIDPI preference, which is read after MainController has been initialized.
 */
package de.velvonia.gui;

import de.velvonia.gui.controls.NavigatorTree;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

final class ServerTreePanel extends JPanel {

    public ServerTreePanel() {
        initComponents();
    }
    
    private void initComponents() {
        infoScroll = new JScrollPane();
        infoText = new JTextArea();
        splitPane = new JSplitPane();
        infoPanel = new JXTitledPanel();
        leftPanel = new JXPanel();
        treeScroll = new JScrollPane();
        tree = new NavigatorTree();
        toolBar = new JToolBar();

        // The text area copies the font of its titled panel so that both use the same typeface.
        infoText.setFont(infoPanel.getFont());
        infoText.setColumns(20);
        infoText.setRows(5);
        infoScroll.setViewportView(infoText);

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.9 gives 90 percent of any extra height to the upper tree part and
        // 10 percent to the info area.
        splitPane.setResizeWeight(0.9);

        infoPanel.setTitle("Server Info");
        infoPanel.setContentContainer(infoScroll);

        // In a VERTICAL_SPLIT the right component is the lower one, so the info panel goes at the
        // bottom.
        splitPane.setRightComponent(infoPanel);

        // A minimum size of 140 by 200 stops the tree from being squeezed below that size.
        tree.setMinimumSize(new java.awt.Dimension(140, 200));
        treeScroll.setViewportView(tree);

        toolBar.setRollover(true);
        toolBar.setBorder(null);
        
        // make sure the controller is initialized before reading its preferences
        MainController.getInstance();
        // With HIDPI set the toolbar is fixed at 40 pixels high, and otherwise, including when the
        // key is missing, it is 20.
        boolean hiDpi = MainController.preferences.getBoolean("HIDPI", false);

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(treeScroll, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The toolbar keeps its fixed height, a related gap follows it, and the tree scroll pane
        // takes all the remaining height, down to a minimum of 140.
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, leftPanelLayout.createSequentialGroup()
                    .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, hiDpi ? 40 : 20, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(treeScroll, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE))
        );
        // In a VERTICAL_SPLIT the left component is the upper one, so the tree and toolbar go at
        // the top.
        splitPane.setLeftComponent(leftPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(splitPane)
        );
        // The split pane fills the whole panel in both directions and can grow without limit.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
        );
    }
    
    private JScrollPane infoScroll;
    private JSplitPane splitPane;
    private JXPanel leftPanel;
    private JScrollPane treeScroll;
    public JTree tree;
    private JXTitledPanel infoPanel;
    public JToolBar toolBar;
    public JTextArea infoText;
    
}
