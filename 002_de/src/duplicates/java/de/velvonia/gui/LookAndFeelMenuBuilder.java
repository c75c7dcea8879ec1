/*
 * Builds a "Look and Feel" menu with one radio item per installed look and feel. The items share a
 * button group, so selecting one clears the others. Each item carries its class name as the action
 * command, which LookAndFeelActionListener later applies.
 */
package de.velvonia.gui;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

public final class LookAndFeelMenuBuilder {

    public LookAndFeelMenuBuilder() {
    }

    public JMenu buildLookAndFeelMenu(String currentLookAndFeel) {
        int i = 0;
        JMenu menu = new JMenu();
        JRadioButtonMenuItem jMenuItem = null;
        ButtonGroup buttonGroup = new ButtonGroup();
        UIManager.LookAndFeelInfo[] lookAndFeelArray = UIManager.getInstalledLookAndFeels();

        menu.setText("Look and Feel");
        for (i = 0; i < lookAndFeelArray.length; i++) {
            jMenuItem = new JRadioButtonMenuItem(lookAndFeelArray[i].getName());
            // The match is by class name, so an argument naming no installed class leaves every
            // item unselected.
            if (lookAndFeelArray[i].getClassName().equals(currentLookAndFeel)) {
                jMenuItem.setSelected(true);
            }
            jMenuItem.setActionCommand(lookAndFeelArray[i].getClassName());
            jMenuItem.addActionListener(new LookAndFeelActionListener());
            buttonGroup.add(jMenuItem);
            menu.add(jMenuItem);
        }
        return menu;
    }
}
