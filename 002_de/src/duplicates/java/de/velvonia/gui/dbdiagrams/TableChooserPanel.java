/*
 * Builds a panel with a scrolling table list above a row of Refresh, Add and Close buttons,
 * arranged with GroupLayout. Each button gets a small listener object that calls back into one of
 * the panel's package-private on...Clicked handlers, and the list starts with a TableListModel
 * bound to this panel. The buttons and list are protected fields, so code in the same package,
 * such as DiagramNode.addTable, can add more listeners, disable buttons or replace the list model
 * after construction.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * This class represents the panel that is used to choose the tables that should
 * be put on the diagram.
 */

public class TableChooserPanel extends JPanel
{
    protected JButton addButton;
    protected JButton closeButton;
    protected JButton refreshButton;
    private JScrollPane scrollPane;
    /**
     * Package code replaces this model with its own, and listeners read the entries back as String
     * table names.
     */
    protected JList tableList;

    /**
     * Creates new form TableChooserPanel
     */
    public TableChooserPanel()
    {
        initLayout();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initLayout()
    {

        closeButton = new JButton();
        addButton = new JButton();
        refreshButton = new JButton();
        scrollPane = new JScrollPane();
        tableList = new JList();

        closeButton.setText("Close");
        closeButton.addActionListener(new CloseButtonListener(this));

        addButton.setText("Add");
        addButton.addActionListener(new AddButtonListener(this));

        refreshButton.setText("Refresh");
        refreshButton.addActionListener(new RefreshButtonListener(this));

        tableList.setModel(new TableListModel(this));
        scrollPane.setViewportView(tableList);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the list spans the full width; below it Refresh sits at the left, then a
        // gap that grows with the panel from 189 upward, then Add and Close at the right, each
        // button fixed at 85 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(scrollPane)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(refreshButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 189, Short.MAX_VALUE)
                        .addComponent(addButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically the list takes all spare height from a preferred 312, and the three buttons
        // share one row aligned on their text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(closeButton)
                    .addComponent(addButton)
                    .addComponent(refreshButton))
                .addContainerGap())
        );
    }

    /**
     * Handlers reached through the per-button listener objects registered in initLayout.
     */
    final void onAddClicked(ActionEvent evt)
    {}

    final void onRefreshClicked(ActionEvent evt)
    {}

    final void onCloseClicked(ActionEvent evt)
    {}
}
