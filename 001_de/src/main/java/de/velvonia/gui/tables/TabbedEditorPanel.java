package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Content of the trigger editor dialog: the editor tabs and, below them,
 * the buttons to save the trigger or to close the dialog.
 */
class TabbedEditorPanel extends JPanel {

    JTabbedPane tabPane = new JTabbedPane();

    JButton saveButton = new JButton("Save", IconManager.getIcon("save.png"));

    JButton closeButton = new JButton("Close", IconManager.getIcon("cancel.png"));

    TabbedEditorPanel() {
        super(new BorderLayout());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(saveButton);
        buttons.add(closeButton);

        add(tabPane, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }
}
