/*
 * Lays out the execution plan screen as a horizontal split: a scroll pane on the left shows either
 * the plan JTree or an HTML editor pane, and the right side holds three result-panel tabs only
 * after setTabsVisible(true). ExecutionPlanController reads and fills these public fields
 * directly.
 */
package de.velvonia.gui.executionplan;

import de.velvonia.gui.NodeCellRenderer;
import de.velvonia.gui.controls.ResultPanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public final class ExecutionPlanView extends JSplitPane {
    public JTree tree;
    public ResultPanel indexesPanel;
    public JScrollPane treeScroll;
    /**
     * Null until the first setTextMode call creates it.
     */
    public JEditorPane planText;
    public ResultPanel calculatedPanel;
    public ResultPanel currentPanel;
    public JTabbedPane tabs;

    public ExecutionPlanView() {
        tree = new JTree(new DefaultMutableTreeNode());
        indexesPanel = new ResultPanel();
        treeScroll = new JScrollPane(tree);
        calculatedPanel = new ResultPanel();
        currentPanel = new ResultPanel();
        tabs = new JTabbedPane();

        tree.setBorder(null);
        indexesPanel.setBorder(null);
        tabs.setBorder(null);
        treeScroll.setBorder(null);
        tabs.addTab("Indexes", indexesPanel);
        tabs.addTab("Current Selectivity", currentPanel);
        tabs.addTab("Calculated Selectivity", calculatedPanel);

        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        setOneTouchExpandable(true);
        
        setLeftComponent(treeScroll);
        setRightComponent(null);
        // Resize weight 1.0 gives all extra width to the left side when the split grows.
        setResizeWeight(1.0);

        tree.setCellRenderer(new NodeCellRenderer());
    }
    
    /**
     * Scrolls planText to the anchor named by the activated link's description; entered and exited
     * events are ignored.
     */
    void followLink(HyperlinkEvent hle) {
        if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            planText.scrollToReference(hle.getDescription());
        }

    }
    
    public void setTabsVisible(boolean value){
        if (value){
            setRightComponent(tabs);
        }else{
            setRightComponent(null);
        }
    }
    
    /**
     * On the first call the editor pane is created for HTML, read-only, with a HyperlinkHandler,
     * and a ScrollRunnable is queued to scroll it to the top; later calls only swap the scroll
     * pane's view between planText and tree.
     */
    public void setTextMode(boolean value){
        if (null == planText) {
            planText = new JEditorPane();
            planText.setContentType("text/html");
            planText.setEditable(false);
            planText.addHyperlinkListener(new HyperlinkHandler(this));
            SwingUtilities.invokeLater(new ScrollRunnable(this));
        }
        if (value){
            treeScroll.setViewportView(planText);
        }else{
            treeScroll.setViewportView(tree);
        }
        
    }
    
}
