/*
 * Split pane holding the plan view: the left side is a scroll pane whose viewport shows either the
 * plan tree or an HTML pane, and the right side holds the Indexes and selectivity tabs only after
 * setDetailVisible(true). ExecutionPlanController fills the public components directly. The HTML
 * pane is created by the first showHtml call and is null until then, so callers must call showHtml
 * before touching it.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.ServerTreeCellRenderer;
import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")
public final class PlanPanel extends JSplitPane
{
    public JTree tree;
    public ResultTablePanel indexesPanel;
    public JScrollPane scrollPane;
    public JEditorPane htmlPane;
    public ResultTablePanel calculatedPanel;
    public ResultTablePanel currentPanel;
    public JTabbedPane tabs;

    // Constructors
    public PlanPanel()
    {
        super();
        tree = new JTree(new DefaultMutableTreeNode());
        indexesPanel = new ResultTablePanel();
        scrollPane = new JScrollPane(tree);
        calculatedPanel = new ResultTablePanel();
        currentPanel = new ResultTablePanel();
        tabs = new JTabbedPane();
        
        tree.setBorder(null);
        indexesPanel.setBorder(null);
        tabs.setBorder(null);
        scrollPane.setBorder(null);
        
        tabs.addTab("Indexes", indexesPanel);
        tabs.addTab("Current Selectivity", currentPanel);
        tabs.addTab("Calculated Selectivity", calculatedPanel);
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        setOneTouchExpandable(true);
        setLeftComponent(scrollPane);
        setRightComponent(null);
        // A resize weight of 1.0 gives all extra width to the left side when the split pane grows.
        setResizeWeight(1.0);
        // set renderer
        tree.setCellRenderer(new ServerTreeCellRenderer());
    }

    void onHyperlink(HyperlinkEvent event)
    {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            // The description is the link's href text, such as "#module A" from appendPlanLines,
            // and is used as the name of the anchor to scroll to.
            htmlPane.scrollToReference(event.getDescription());
        }
    }
    
    public void setDetailVisible(boolean bool)
    {
        if (bool)
        {
            setRightComponent(tabs);
        } else
        {
            setRightComponent(null);
        }
    }

    public void showHtml(boolean b)
    {
        if (null == htmlPane)
        {
            htmlPane = new JEditorPane();
            htmlPane.setContentType("text/html");
            htmlPane.setEditable(false);
            htmlPane.addHyperlinkListener(new HyperlinkHandler(this));
            // The scroll back to the top-left corner is queued on the event thread, so it runs
            // after the current event handling has finished, not inside this call.
            SwingUtilities.invokeLater(new ScrollTask(this));
        }

        if (b)
        {
            scrollPane.setViewportView(htmlPane);
        } else
        {
            scrollPane.setViewportView(tree);
        }
    }
}
