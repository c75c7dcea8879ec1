/*
 * Builds the layout of a global-search screen and exposes its working widgets as public fields for
 * other code to wire up. A vertical split holds a result table on top and a control panel below.
 * The control panel has one row with the pattern field, Start button and max-nodes field, above a
 * horizontal split of a tree table and a text area. Only construction happens here: no listeners
 * are attached and nothing reads the fields.
 */
package de.velvonia.gui.globalbrowser;

import de.velvonia.gui.controls.ResultPanel;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXSearchField;
import org.jdesktop.swingx.JXTextArea;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.JXTreeTable;

public class GlobalSearchPanel extends JPanel
{
    public JXButton startButton;
    private JPanel controlPanel;
    private JScrollPane treeScrollPane;
    private JScrollPane textScrollPane;
    private JScrollPane resultScrollPane;
    private JSplitPane treeSplit;
    private JSplitPane mainSplit;
    private JXLabel globalPatternLabel;
    private JXLabel maxNodesLabel;
    public ResultPanel resultTable;
    public JXTreeTable treeTable;
    public JXTextArea textArea;
    public JXTextField maxNodesField;
    public JXSearchField searchField;

    public GlobalSearchPanel() {
        super();
        initComponents();
    }

    private void initComponents()
    {
        this.mainSplit = new JSplitPane();
        this.controlPanel = new JPanel();
        this.treeSplit = new JSplitPane();
        this.treeScrollPane = new JScrollPane();
        this.treeTable = new JXTreeTable();
        this.textScrollPane = new JScrollPane();
        this.textArea = new JXTextArea();
        this.globalPatternLabel = new JXLabel();
        this.searchField = new JXSearchField();
        this.maxNodesLabel = new JXLabel();
        this.maxNodesField = new JXTextField();
        this.startButton = new JXButton();
        this.resultScrollPane = new JScrollPane();
        this.resultTable = new ResultPanel();
        this.mainSplit.setDividerLocation(300);
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the panes sit top and bottom and the
        // divider starts 300 pixels from the top.
        this.mainSplit.setOrientation(0);
        this.treeSplit.setDividerLocation(600);
        // Resize weight 0.3 gives the tree side 30% of any extra width: 100 extra pixels put 30 on
        // the tree and 70 on the text area. The divider starts 600 pixels in.
        this.treeSplit.setResizeWeight(0.3D);
        this.treeScrollPane.setViewportView(this.treeTable);
        this.treeSplit.setLeftComponent(this.treeScrollPane);
        this.textArea.setColumns(20);
        this.textArea.setRows(5);
        this.textArea.setToolTipText("");
        this.textScrollPane.setViewportView(this.textArea);
        this.treeSplit.setRightComponent(this.textScrollPane);
        this.globalPatternLabel.setText("Global search pattern");
        this.searchField.setText("^");
        this.searchField.setToolTipText("search");
        this.maxNodesLabel.setText("Max nodes");
        // Max nodes is a plain text field preset to 9999; nothing in this class restricts it to
        // digits.
        this.maxNodesField.setText("9999");
        this.startButton.setText("Start");
        GroupLayout layout = new GroupLayout(this.controlPanel);
        this.controlPanel.setLayout(layout);
        // In GroupLayout sizes, -2 is PREFERRED_SIZE, -1 DEFAULT_SIZE and 32767 Short.MAX_VALUE.
        // Every control in the row is pinned to its preferred width except the search field, which
        // prefers 528 pixels and absorbs all extra width. The Start button is fixed at 90 with an
        // 18-pixel gap before the max-nodes label, and the tree split spans the full width below.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup().addContainerGap()
                                        .addComponent(this.globalPatternLabel,-2,-1,-2)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(this.searchField,-1,528,32767)
                                        .addPreferredGap(ComponentPlacement.RELATED).
                                        addComponent(this.startButton,-2,90,-2)
                                        .addGap(18,18,18)
                                        .addComponent(this.maxNodesLabel,-2,-1,-2)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(this.maxNodesField,-2,-1,-2)
                                        .addContainerGap())
                                .addComponent(this.treeSplit,Alignment.TRAILING));
        // The five controls share one baseline-aligned row at preferred height. The tree split
        // below prefers 152 pixels but can grow without limit, so it takes the control panel's
        // extra height.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup().addContainerGap()
                                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(this.globalPatternLabel,-2,-1,-2)
                                                .addComponent(this.searchField,-2,-1,-2)
                                                .addComponent(this.maxNodesField,-2,-1,-2)
                                                .addComponent(this.maxNodesLabel,-2,-1,-2)
                                                .addComponent(this.startButton,-2,-1,-2))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(this.treeSplit,-1,152,32767)));

        this.mainSplit.setBottomComponent(this.controlPanel);
        // A placeholder model of four rows and four columns of nulls gives the table headers and
        // an empty grid until another model is set.
        this.resultTable.setModel(new DefaultTableModel(new Object[][] {
                    { null, null, null, null }, { null, null, null, null },
                    { null, null, null, null }, { null, null, null, null }
                }, new String[] {
                    "Title 1", "Title 2", "Title 3", "Title 4"}));
        // On a vertical split setLeftComponent fills the top pane, so the result table sits above
        // the control panel set as the bottom component.
        this.mainSplit.setLeftComponent(this.resultTable);
        setLayout(new BorderLayout());
        // The string "Center" is BorderLayout.CENTER, so the split fills the whole panel.
        add(this.mainSplit,"Center");
    }
}
