// Stand-in for SQL Workbench/J's ValidatingDialog (obfuscated as workbench.gui.components.bl): a modal dialog
// around a component, with a Close button, and a static OK/Cancel dialog.
package workbench.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class bl extends JDialog {

    public bl(Frame owner, String title, Component content) {
        super(owner, title, true);
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(close);
    }

    /**
     * Shows the content with OK and Cancel.
     *
     * @param focus component to get the focus, null for the default
     * @param defaultButton 0 = OK, 1 = Cancel
     * @return true for OK
     */
    public static boolean b(Window owner, Component content, String title, Component focus, int defaultButton,
            boolean resizable) {
        Object[] options = {"OK", "Cancel"};
        JOptionPane pane = new JOptionPane(content, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null,
                options, options[defaultButton]);
        JDialog dialog = pane.createDialog(owner, title);
        dialog.setResizable(resizable);
        if (focus != null) {
            dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowOpened(java.awt.event.WindowEvent e) {
                    focus.requestFocusInWindow();
                }
            });
        }
        dialog.setVisible(true);
        dialog.dispose();
        return options[0].equals(pane.getValue());
    }
}
