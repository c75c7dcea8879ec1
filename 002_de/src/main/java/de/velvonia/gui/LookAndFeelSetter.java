/*
 * Runnable that installs the look and feel named by its class name and then updates the main
 * frame's component tree to match. Any failure only prints a stack trace.
 */
package de.velvonia.gui;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class LookAndFeelSetter implements Runnable {

    private String className;

    LookAndFeelSetter(String lookAndFeelClassName) {
        this.className = lookAndFeelClassName;
    }

    @Override
    public void run() {
        try {
            UIManager.setLookAndFeel(className);
            SwingUtilities.updateComponentTreeUI(MainController.getInstance().getFrame());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
