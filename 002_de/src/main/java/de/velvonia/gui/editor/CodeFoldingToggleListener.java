/*
 * Each action event sets code folding on the console editor to match the menu item's checked
 * state, on when checked and off otherwise.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class CodeFoldingToggleListener implements ActionListener {

    final SqlConsoleController owner;
    final JCheckBoxMenuItem item;

    CodeFoldingToggleListener(SqlConsoleController owner, JCheckBoxMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        owner.sqlPanel.editor.setCodeFoldingEnabled(item.isSelected());
    }
}
