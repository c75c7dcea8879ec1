/*
 * Lets the user view the installed license and replace it. Text from a file, a paste or a manual
 * activation reply goes through validateText, which parses it with the program's LicenseManager
 * and keeps only a valid result in validated for Save to install. Every change of the shown text
 * passes through validateText or showLicense, and both clear validated first, so Activate and Save
 * stay disabled until a fresh validation passes.
 */
package de.velvonia.gui.license;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.access.LicenseManager;

import com.license4j.License;
import com.license4j.ValidationStatus;
import com.license4j.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Shows the installed license and lets the user install another one: open a license file or paste
 * the license text, validate it, activate it manually if the license asks for that, and save it.
 * The license manager of the program decides what a saved license grants.
 */
public class LicenseDialog extends JDialog {

    /**
     * Placeholder for an empty text area; validateText treats it as no text, and a click into the
     * area removes it, so it is never parsed as a license.
     */
    private static final String PASTE_HINT = "Paste license text here";

    /** the license validated from the text field, the one that "Save" installs */
    private License validated;

    public LicenseDialog(Frame parent, boolean modal) {
        super(parent, modal);
        buildLayout();
    }

    /** Build and layout the controls */
    private void buildLayout() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage License");

        editionLabel = new JLabel();
        registeredLabel = new JLabel();
        statusLabel = new JLabel();
        licenseTextArea = new JTextArea(12, 60);
        licenseTextArea.setLineWrap(true);
        licenseTextArea.addMouseListener(new LicenseMouseForwarder(this));

        openButton = new JButton("Open license file...");
        openButton.addActionListener(new LicenseEventForwarder(this));
        validateButton = new JButton("Validate");
        validateButton.addActionListener(new LicenseActionForwarderB(this));
        activateButton = new JButton("Activate...");
        activateButton.setToolTipText("Manual activation of the license");
        activateButton.addActionListener(new LicenseActionForwarderC(this));
        trialButton = new JButton("Request trial license");
        trialButton.addActionListener(new LicenseActionForwarderD(this));
        saveButton = new JButton("Save");
        saveButton.setToolTipText("Install the validated license");
        saveButton.addActionListener(new LicenseActionForwarderE(this));
        closeButton = new JButton("Close");
        closeButton.addActionListener(new LicenseActionForwarderF(this));

        JPanel infoPanel = new JPanel(new GridBagLayout());
        infoPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        addRow(infoPanel, 0, "Edition:", editionLabel);
        addRow(infoPanel, 1, "Registered to:", registeredLabel);
        addRow(infoPanel, 2, "License status:", statusLabel);

        JScrollPane textScroll = new JScrollPane(licenseTextArea);
        textScroll.setBorder(BorderFactory.createTitledBorder("License"));

        JPanel leftButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        leftButtons.add(openButton);
        leftButtons.add(validateButton);
        leftButtons.add(activateButton);
        leftButtons.add(trialButton);
        JPanel rightButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rightButtons.add(saveButton);
        rightButtons.add(closeButton);
        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(leftButtons, BorderLayout.WEST);
        buttonPanel.add(rightButtons, BorderLayout.EAST);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(infoPanel, BorderLayout.NORTH);
        getContentPane().add(textScroll, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Must come after all controls exist, since it fills the labels and text area and disables
        // Activate and Save; the dialog starts in the no-license state until setLicense is called.
        showLicense(null);
        pack();
    }

    /**
     * Lays out one titled row of a two-column grid: the title in column 0 keeps its own width,
     * while the value in column 1 has weight 1.0 and fills horizontally, so it takes any extra
     * width.
     */
    private static void addRow(JPanel panel, int row, String title, JLabel value) {
        panel.add(new JLabel(title), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 8), 0, 0));
        panel.add(value, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
    }

    /** Shows the installed license (null: no license installed) */
    public void setLicense(License license) {
        showLicense(license);
    }

    private LicenseManager manager() {
        return MainController.getInstance().resourceLoader;
    }

    /** fills the fields from the given license; nothing is validated yet */
    private void showLicense(License shown) {
        // Any earlier validation no longer matches the shown text, so it is dropped and Save
        // cannot install it.
        validated = null;
        LicenseManager lm = manager();
        editionLabel.setText(null == lm ? "" : lm.getLicenseName());
        if (null == shown) {
            registeredLabel.setText("");
            statusLabel.setText("No license installed");
            licenseTextArea.setText(PASTE_HINT);
        } else {
            registeredLabel.setText(registeredTo(shown));
            statusLabel.setText(describe(shown));
            licenseTextArea.setText(shown.getLicenseString());
            licenseTextArea.setCaretPosition(0);
        }
        activateButton.setEnabled(false);
        saveButton.setEnabled(false);
    }

    private static String registeredTo(License lic) {
        // Gives an empty string instead of null when the license has no license text or no
        // registered user, so the label never reads "null".
        if (null == lic.getLicenseText()) return "";
        String name = lic.getLicenseText().getUserRegisteredTo();
        return null == name ? "" : name;
    }

    private static boolean needsActivation(License lic) {
        // True only for a license that asks for activation and has not completed it; an activated
        // or activation-free license needs none.
        return lic.isActivationRequired() && !lic.isActivationCompleted();
    }

    private static String describe(License lic) {
        ValidationStatus vs = lic.getValidationStatus();
        // A missing status becomes "null". Example: a valid license that still needs activation
        // shows its status text followed by ", activation required"; any other status is shown
        // alone.
        String text = String.valueOf(vs);
        if (ValidationStatus.LICENSE_VALID == vs && needsActivation(lic)) {
            text += ", activation required";
        }
        return text;
    }

    /** validates the license text of the text field and shows the result */
    private void validateText() {
        String text = licenseTextArea.getText();
        // Reset before any check, so empty or invalid text leaves nothing for Activate or Save to
        // act on.
        validated = null;
        activateButton.setEnabled(false);
        saveButton.setEnabled(false);
        // Such text is never parsed: for example, three spaces trim to length 0 and only set the
        // status.
        if (null == text || text.trim().length() == 0 || PASTE_HINT.equals(text)) {
            statusLabel.setText("No license text");
            return;
        }
        // Only the trimmed text is parsed, so leading or trailing blank lines of a pasted license
        // do not reach the parser.
        License lic = manager().parseLicense(text.trim());
        registeredLabel.setText(registeredTo(lic));
        statusLabel.setText(describe(lic));
        if (ValidationStatus.LICENSE_VALID == lic.getValidationStatus()) {
            validated = lic;
            // Activate is offered only while the valid license still needs activation; Save is
            // enabled either way.
            activateButton.setEnabled(needsActivation(lic));
            saveButton.setEnabled(true);
        }
    }

    /** receives the activation message of the manual activation: the activated license text */
    private void receiveActivation(String activationMessage) {
        // The reply replaces the text and is validated like a pasted license, so Save is enabled
        // only if the activated text itself is valid.
        licenseTextArea.setText(activationMessage);
        validateText();
    }

    /**
     * event handler for the "Open license file" button
     */
    final void handleAction(ActionEvent evt) {
        // Starts in GuiUtils.CM_DIR when that is an existing directory; with null the chooser
        // opens in its default directory.
        JFileChooser chooser = new JFileChooser(GuiUtils.CM_DIR.isDirectory() ? GuiUtils.CM_DIR : null);
        chooser.setFileFilter(new FileNameExtensionFilter("License files (*.lic)", "lic"));
        if (JFileChooser.APPROVE_OPTION != chooser.showOpenDialog(this)) {
            return;
        }
        try {
            // If reading fails, the error is reported and the text area keeps its old content with
            // no validation run.
            licenseTextArea.setText(FileUtils.readFile(chooser.getSelectedFile().getAbsolutePath()));
            licenseTextArea.setCaretPosition(0);
        } catch (IOException e) {
            ErrorReporter.report(e);
            return;
        }
        validateText();
    }

    /**
     * event handler for the "Validate" button
     */
    final void handleActionB(ActionEvent evt) {
        validateText();
    }

    /**
     * event handler for the "Activate" button: manual activation of the validated license
     */
    final void handleActionC(ActionEvent evt) {
        if (null == validated) return;
        ManActivationDialog d = new ManActivationDialog((Frame) getOwner(), true);
        // The activation dialog hands its reply back through receiveActivation, which validates it
        // again.
        d.setCallback(this::receiveActivation);
        d.showRequestMessage(validated.getManualActivationRequestString());
        GuiUtils.centerOnParent(d);
        d.setVisible(true);
    }

    /**
     * event handler for the "Request trial license" button: asks the license service in the background
     */
    final void handleActionD(ActionEvent evt) {
        // The cache is marked busy on this thread before the check is queued;
        // LicenseChecker.checkLicense then runs on the controller's executor.
        MainController.getInstance().getMetadataCache().setBusy(true);
        MainController.getInstance().getExecutor().execute(LicenseChecker::checkLicense);
    }

    /**
     * event handler for the "Save" button: installs the validated license and applies it
     */
    final void handleActionE(ActionEvent evt) {
        if (null == validated) return;
        LicenseManager lm = manager();
        // Save, refresh, then read back: the dialog shows what the manager holds after refresh,
        // and showLicense disables Save again so the same license needs a new validation before
        // another save.
        lm.saveLicense(validated);
        lm.refresh();
        showLicense(lm.getLicense());
        JOptionPane.showMessageDialog(this, "License saved. Edition: " + lm.getLicenseName(),
                "Manage License", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * event handler for the "Close" button
     */
    final void handleActionF(ActionEvent evt) {
        dispose();
    }

    /**
     * event handler for a click into the license text: removes the hint
     */
    final void handleMouseClick(MouseEvent evt) {
        // Clears only the exact hint, so a click into a pasted or loaded license keeps its text.
        if (PASTE_HINT.equals(licenseTextArea.getText())) {
            licenseTextArea.setText("");
        }
    }

    private JLabel editionLabel;
    private JLabel registeredLabel;
    private JLabel statusLabel;
    private JTextArea licenseTextArea;
    private JButton openButton;
    private JButton validateButton;
    private JButton activateButton;
    private JButton trialButton;
    private JButton saveButton;
    private JButton closeButton;
}
