package de.velvonia.gui;

import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Base of the views that show a list of objects (a result table) on top
 * and the details of the selected object below it.
 */
public abstract class BasePanel extends JPanel {

    /** the list of objects shown on top */
    public ResultTablePanel resultPanel = new ResultTablePanel();

    /** the same list, under the name the index analyzer uses */
    public ResultTablePanel tablePanel = resultPanel;

    /** chooses the namespace of the list; shown once the view has filled it */
    public JComboBox namespaceBox = new JComboBox();

    /** reloads the list */
    public JButton refreshButton = new JButton();

    /** splits the list (top) from the detail component (bottom) */
    public JSplitPane splitPane = new JSplitPane();

    /**
     * Lays out the toolbar with the refresh button and, below it, the split pane
     * with the list on top.
     */
    public void initComponents() {
        removeAll();
        refreshButton.setIcon(IconManager.getIcon("refresh.png"));
        refreshButton.setToolTipText("Refresh");

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(namespaceBox);
        toolbar.add(refreshButton);
        namespaceBox.setVisible(namespaceBox.getItemCount() > 0);
        namespaceBox.getModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                namespaceBox.setVisible(true);
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
            }
        });

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(resultPanel);
        splitPane.setDividerLocation(250);

        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Shows the given component below the list.
     */
    public void setMainComponent(Component component) {
        splitPane.setBottomComponent(component);
    }

    /**
     * Hides the namespace box and the refresh button, for views that reload
     * their list by other means.
     */
    public void hideControls() {
        namespaceBox.setVisible(false);
        refreshButton.setVisible(false);
    }
}
