/*
 * Builds a modal list-picking dialog: a message label above a single-selection list, with Ok,
 * Cancel and an initially hidden Refresh button below. Small listener classes route events back:
 * OkListener3 and a double click call close, CancelListener3 calls confirm, and
 * WindowCloseListener handles the close box. isConfirmed reports which path ended the dialog.
 * Callers fill list and messageLabel through the public fields before showing it.
 */
package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that lets the user pick an entry from a list.
 */
@SuppressWarnings("LocalCanBeFinal")
public final class SelectDialog extends JDialog {

    private JPanel contentPanel = new JPanel();

    GridBagLayout layout = new GridBagLayout();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    public JButton refreshButton = new JButton();
    public JList list = new JList();
    public JLabel messageLabel = new JLabel();

    // set by the cancel button and by closing the window
    boolean confirmed = false;

    /**
     * The modal flag passed here has no lasting effect, since initComponents calls setModal(true);
     * the caption is likewise replaced by the fixed title.
     */
    public SelectDialog(Frame frame, String caption, boolean modal) {
        super(frame, caption, modal);
        try {
            initComponents();
            pack();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void setVisible(boolean _b) {
        // Queued before super.setVisible because showing a modal dialog blocks this call until the
        // dialog is hidden; the focus request then runs once the dialog is up.
        SwingUtilities.invokeLater(new FocusListRunnable(this));
        okButton.setDefaultCapable(true);
        // Enter triggers Ok while the dialog is shown.
        getRootPane().setDefaultButton(okButton);
        super.setVisible(_b);
    }


    private void initComponents() {

        Dimension dim = new Dimension(400, 400);
        this.setSize(dim);
        this.setPreferredSize(dim);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new DoubleClickListener(this));
        okButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(okButton);

        contentPanel.setLayout(layout);

        okButton.setMaximumSize(new Dimension(100, 25));
        okButton.setMinimumSize(new Dimension(100, 25));
        okButton.setPreferredSize(new Dimension(4100, 25));
        okButton.setText("Ok");
        okButton.addActionListener(new OkListener3(this));

        cancelButton.setMaximumSize(new Dimension(100, 25));
        cancelButton.setMinimumSize(new Dimension(100, 25));
        cancelButton.setPreferredSize(new Dimension(100, 25));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener3(this));

        refreshButton.setMaximumSize(new Dimension(100, 25));
        refreshButton.setMinimumSize(new Dimension(100, 25));
        refreshButton.setPreferredSize(new Dimension(100, 25));
        refreshButton.setText("Refresh");
        refreshButton.addActionListener(new RefreshListener(this));

        // The close box does nothing by itself; WindowCloseListener, added at the end of this
        // method, hides and disposes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        this.messageLabel.setText("--Message--");
        setModal(true);
        setTitle("Please select");
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        this.refreshButton.setVisible(false);
        contentPanel.add(refreshButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 25), 0, 0));
        // Ok takes the extra width of the button row and sits at the right of its cell, which
        // keeps Cancel at the far right.
        contentPanel.add(okButton, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        contentPanel.add(cancelButton, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        // The list spans all three columns and is the only component given extra height.
        contentPanel.add(new JScrollPane(list), new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        contentPanel.add(messageLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        addWindowListener(new WindowCloseListener(this));
    }

    public void showRefreshButton() {
        this.refreshButton.setVisible(true);
    }
    void onRefresh(ActionEvent e) {

    }


    /**
     * Ends the dialog like close but also sets confirmed; wired to the Cancel button.
     */
    void confirm(java.awt.event.ActionEvent evt) {
        setVisible(false);
        confirmed = true;
        dispose();
    }

    /**
     * Ends the dialog without touching confirmed; used by Ok and by double clicks.
     */
    void close(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * On a fresh dialog this is true after Cancel or the close box and false after Ok or a double
     * click.
     */
    public boolean isConfirmed() {
        return confirmed;
    }
}
