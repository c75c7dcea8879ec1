/*
 * Swing panel base that shows a ResultPanel above a detail component in a vertical split pane,
 * with a combo box and refresh button arranged in a separate toolbar panel. refreshView and
 * reloadView both run buildLayout, which sets up the split. setBottomComponent supplies the lower
 * part, and setDetailVisible swaps between the full split and the bottom component on its own.
 * restoreTopComponent puts the ResultPanel back into the toolbar panel and shows that panel on
 * top.
 */
package de.velvonia.gui;

import de.velvonia.gui.controls.ResultPanel;
import de.velvonia.gui.controls.persistence.ToolbarPersistence;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public abstract class AbstractSplitPanel
extends JPanel
{
    public JComboBox comboBox = new JComboBox();
    public JButton refreshButton = new JButton();
    public ResultPanel tree = new ResultPanel();
    private JPanel toolbarPanel = new JPanel();
    public JSplitPane splitPane = new JSplitPane();
    /**
     * Kept so that setDetailVisible can reattach it after the split pane has been removed.
     */
    private JComponent bottomComponent;
    /**
     * False at start and after the split is shown; true while the bottom component stands alone in
     * place of the split pane.
     */
    private boolean detailShown = false;



    /**
     * Does the same work as reloadView: rebuilds the layout, printing any exception rather than
     * rethrowing it.
     */
    public void refreshView()
    {
        try {
            buildLayout();
        } catch (Exception oops) {
            oops.printStackTrace();
        }
    }

    public void reloadView()
    {
        try {
            buildLayout();
        } catch (Exception oops) {
            oops.printStackTrace();
        }
    }

    public void hideControls()
    {
        comboBox.setVisible(false);
        refreshButton.setVisible(false);
    }

    void buildLayout()
    {
        refreshButton.setIcon(IconManager.refreshIcon);
        refreshButton.setToolTipText("Refresh");

        toolbarPanel.setLayout(new GridBagLayout());
        toolbarPanel.add(comboBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                          GridBagConstraints.CENTER,
                                                          GridBagConstraints.HORIZONTAL,
                                                          new Insets(0,0,0,0), 0, 0));
        toolbarPanel.add(refreshButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                               GridBagConstraints.NORTH,
                                                               GridBagConstraints.NONE,
                                                               new Insets(0,0,0,0), 0, 0));
        toolbarPanel.add(tree, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
                                                      GridBagConstraints.CENTER,
                                                      GridBagConstraints.BOTH,
                                                      new Insets(0,0,0,0), 0, 0));
        tree.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tree.getTable().setHorizontalScrollEnabled(true);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT); 
        // A Swing component has only one parent, so this takes the ResultPanel out of
        // toolbarPanel, and the toolbar row stays hidden until restoreTopComponent runs.
        splitPane.setTopComponent(tree);
        // Starting divider position, in pixels from the top.
        splitPane.setDividerLocation(270);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    public void restoreTopComponent()
    {
        // Uses the same constraints as buildLayout, so the ResultPanel fills the row under the
        // combo box and button again.
        toolbarPanel.add(tree, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0,0,0,0), 0, 0));
        splitPane.setTopComponent(toolbarPanel);
    }

    public void setBottomComponent(JComponent component)
    {
        bottomComponent = component;
        splitPane.setBottomComponent(component);
    }

    protected void setDetailVisible(boolean visible)
    {
        // A second hide is ignored: the first setDetailVisible(false) sets detailShown to true, so
        // the next call returns here.
        if (!visible && detailShown) {
            return;
        }
        if (visible) {
            splitPane.setTopComponent(tree);
            splitPane.setBottomComponent(bottomComponent);
            add(splitPane, BorderLayout.CENTER);
            // Reapplies the saved split pane settings from the application preferences once the
            // split is back in place.
            new ToolbarPersistence().restore(splitPane, MainController.getInstance().prefs);
        } else {
            remove(splitPane);
            add(bottomComponent, BorderLayout.CENTER);
        }
        // Lays the panel out again after the add and remove so that the swap becomes visible.
        validate();
        detailShown = !visible;
    }
}
