/*
 * Builds a modal-capable Swing dialog that walks the user through manual license activation: it
 * shows a request message, copies it to the clipboard, and accepts a pasted activation message.
 * The constructor builds every control in buildLayout and only then attaches the browser link
 * action and a document listener to the activation pane. Helper listener classes receive this
 * dialog and call back into its package-private handlers. The Activate button starts disabled and
 * is toggled by updateActivateButton. submitActivation hands the pasted text to the
 * ActivationCallback set through setCallback, so the caller must set the callback before the user
 * can submit.
 */
package de.velvonia.gui.license;

import de.velvonia.gui.actions.BrowseUrlAction;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXHyperlink;

/**
 * Holds all controls as fields so the package-private handlers below can read and change them
 * after buildLayout has created them.
 */
public class ManActivationDialog extends JDialog {

    /**
     * Set only through setCallback and read only in submitActivation; it stays null until
     * setCallback is called.
     */
    private ActivationCallback callback;

    /**
     * The order matters: buildLayout must run first because launchLink and activationMessagePane
     * are null until it creates them, so the two calls after it would throw NullPointerException
     * if moved above it.
     */
    public ManActivationDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);       
        buildLayout();
        launchLink.setAction(new BrowseUrlAction(
                "Click here to launch your default web browser", 
                "http://online.license4j.com/d/manualactivation"));
        // listen to changes in activation message
        activationMessagePane.getDocument().addDocumentListener(new ActivationFieldChangeListener(this));
    }

    /** Build and layout the controls */
    private void buildLayout() {
        // Every component is created before any property is set or any layout is built, because
        // the GroupLayout definitions below refer to all of them.
        activateButton = new JButton();
        cancelButton = new JButton();
        tabbedPane = new JTabbedPane();
        webTab = new JPanel();
        step1Label = new JLabel();
        step2Label = new JLabel();
        step3Label = new JLabel();
        launchLink = new JXHyperlink();
        step2TextLabel = new JLabel();
        step3TextLabel = new JLabel();
        step4Label = new JLabel();
        step4TextLabel = new JLabel();
        step5Label = new JLabel();
        step5TextLabel = new JLabel();
        noteLabel = new JLabel();
        urlLabel = new JLabel();
        emailTab = new JPanel();
        instructionsScroll = new JScrollPane();
        instructionsPane = new JTextPane();
        requestMessageLabel = new JLabel();
        requestMessageScroll = new JScrollPane();
        requestMessagePane = new JTextPane();
        activationMessageScroll = new JScrollPane();
        activationMessagePane = new JTextPane();
        activationMessageLabel = new JLabel();
        copyButton = new JButton();

        // Closing the window only disposes the dialog; in the code shown, the callback is reached
        // only through submitActivation, so closing this way delivers nothing to it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manual license activation");
        // Keeps the dialog above other windows while the user switches to the browser and back.
        setAlwaysOnTop(true);

        activateButton.setText("Activate");
        // Disabled until the activation pane holds real text; updateActivateButton is what turns
        // it on.
        activateButton.setEnabled(false);
        // The listener gets a reference to this dialog so it can call its handlers; the same
        // pattern is used for the cancel button, the copy button and the focus listener below.
        activateButton.addActionListener(new ActivationButtonListener(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActivationRetryListener(this));

        // In the Font constructor, style 1 equals Font.BOLD, so each step heading is bold 13-point
        // Tahoma.
        step1Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step1Label.setText("Step 1");

        step2Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step2Label.setText("Step 2");

        step3Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step3Label.setText("Step 3");

        launchLink.setText("Click here to launch your default web browser");
        launchLink.setToolTipText("");

        step2TextLabel.setText("Paste all the text from the 'Request Message' below into the web browser");

        step3TextLabel.setText("Click the 'Submit' Button on the webpage");

        step4Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step4Label.setText("Step 4");

        step4TextLabel.setText("Open the downloaded file in editor and copy the activation message into the 'Activation Message' box below.");
        step4TextLabel.setToolTipText("");

        step5Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step5Label.setText("Step 5");

        step5TextLabel.setText("Click the 'Activate' Button below");

        noteLabel.setText("NOTE: If the web browser fails to start then open a web browser and open the");

        urlLabel.setText("URL: http://online.license4j.com/d/manualactivation");

        // The web tab lays each step heading and its text out side by side, with an 18-pixel gap
        // between them. The text label takes the remaining width, up to Short.MAX_VALUE.
        GroupLayout webTabLayout = new GroupLayout(webTab);
        webTab.setLayout(webTabLayout);
        // The last sequential group adds a flexible gap of 0 to 90 pixels before the note and URL
        // labels. The note label is fixed at 642 pixels wide, so it does not stretch with the
        // dialog.
        webTabLayout.setHorizontalGroup(
                webTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, webTabLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(webTabLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(GroupLayout.Alignment.LEADING, webTabLayout.createSequentialGroup()
                .addComponent(step4Label)
                .addGap(18, 18, 18)
                .addComponent(step4TextLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.LEADING, webTabLayout.createSequentialGroup()
                .addComponent(step1Label)
                .addGap(18, 18, 18)
                .addComponent(launchLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.LEADING, webTabLayout.createSequentialGroup()
                .addComponent(step3Label)
                .addGap(18, 18, 18)
                .addComponent(step3TextLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.LEADING, webTabLayout.createSequentialGroup()
                .addComponent(step2Label)
                .addGap(18, 18, 18)
                .addComponent(step2TextLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.LEADING, webTabLayout.createSequentialGroup()
                .addComponent(step5Label)
                .addGap(18, 18, 18)
                .addComponent(step5TextLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(webTabLayout.createSequentialGroup()
                .addGap(0, 90, Short.MAX_VALUE)
                .addGroup(webTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(urlLabel)
                .addComponent(noteLabel, GroupLayout.PREFERRED_SIZE, 642, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically, the heading and its text in each row are aligned on their text baseline. The
        // rows are separated by fixed 18-pixel gaps, and a 4-pixel gap sits between the note and
        // the URL.
        webTabLayout.setVerticalGroup(
                webTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(webTabLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(webTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(step1Label)
                .addComponent(launchLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(noteLabel)
                .addGap(4, 4, 4)
                .addComponent(urlLabel)
                .addGap(18, 18, 18)
                .addGroup(webTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(step2Label)
                .addComponent(step2TextLabel))
                .addGap(18, 18, 18)
                .addGroup(webTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(step3Label)
                .addComponent(step3TextLabel))
                .addGap(18, 18, 18)
                .addGroup(webTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(step4Label)
                .addComponent(step4TextLabel))
                .addGap(18, 18, 18)
                .addGroup(webTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(step5Label)
                .addComponent(step5TextLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        tabbedPane.addTab("Activation via Web browser", webTab);

        // The email tab is an empty placeholder panel; its layout below only reserves a 756 by 221
        // pixel area.
        emailTab.setEnabled(false);

        GroupLayout emailTabLayout = new GroupLayout(emailTab);
        emailTab.setLayout(emailTabLayout);
        emailTabLayout.setHorizontalGroup(
                emailTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 756, Short.MAX_VALUE)
        );
        emailTabLayout.setVerticalGroup(
                emailTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 221, Short.MAX_VALUE)
        );

        tabbedPane.addTab("Activation via email", emailTab);
        // Index 1 is the email tab only because it was added second; reordering the addTab calls
        // would disable the wrong tab.
        tabbedPane.setEnabledAt(1, false);

        // The instructions pane is read-only; only the activation pane stays editable.
        instructionsPane.setEditable(false);
        instructionsPane.setText(
                "If it is not possible to connect to the license server in order to open your license. "
                + "You will have to open Cach\u00e9 Monitor manually");
        instructionsPane.setToolTipText("");
        instructionsScroll.setViewportView(instructionsPane);

        requestMessageLabel.setText("Request Message");

        requestMessagePane.setEditable(false);
        requestMessageScroll.setViewportView(requestMessagePane);

        // This placeholder must match, ignoring case, the literal checked in updateActivateButton;
        // otherwise the placeholder itself would enable the Activate button.
        activationMessagePane.setText("Paste activation message here");
        // The focus adapter is handed this dialog so it can invoke selectAllActivationMessage and
        // updateActivateButton, which both take a FocusEvent.
        activationMessagePane.addFocusListener(new ActivationFocusAdapter(this));
        activationMessageScroll.setViewportView(activationMessagePane);

        activationMessageLabel.setText("Activation Message");

        copyButton.setText("Copy to clipboard");
        copyButton.setToolTipText("Copy the request message to clipboard");
        // The copy button is wired to a listener that receives this dialog; copyRequestMessage is
        // the handler here that matches its ActionEvent signature.
        copyButton.addActionListener(new ActivationSubmitListener(this));

        // The content pane stacks these rows: the instructions, the tabs, the request label and
        // pane, the activation label and pane, and a row with the three buttons.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A flexible gap pushes Activate and Cancel to the right edge, each fixed at 94 pixels
        // wide, with the copy button at the left. The instructions pane has a minimum width of 0,
        // so it can shrink as far as needed.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tabbedPane)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(copyButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(activateButton, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                .addComponent(instructionsScroll, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addComponent(requestMessageScroll)
                .addComponent(activationMessageScroll)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(requestMessageLabel)
                .addComponent(activationMessageLabel))
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The instructions pane is 49 pixels high and each message pane is 82. The flexible gap
        // above the activation pane takes any extra height, while the buttons stay 18 pixels below
        // it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(instructionsScroll, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(requestMessageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(requestMessageScroll, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(activationMessageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(activationMessageScroll, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cancelButton)
                .addComponent(activateButton)
                .addComponent(copyButton))
                .addContainerGap())
        );

        // pack sizes the dialog from the preferred sizes set above, so no explicit setSize is
        // needed.
        pack();
    }

    /**
     * Selecting everything on focus lets a paste or keystroke replace the placeholder text in one
     * step; the event argument is unused.
     */
    void selectAllActivationMessage(FocusEvent evt) {
        activationMessagePane.selectAll();
    }

    /**
     * Recomputes the Activate button state from the current pane text each time it is called; the
     * event argument is not read.
     */
    void updateActivateButton(FocusEvent evt) {
        String msg = activationMessagePane.getText();
        // Disabled for null, empty, or the placeholder in any case. For example, "PASTE ACTIVATION
        // MESSAGE HERE" gives disabled, while "abc" or even a single space gives enabled, because
        // length 1 passes the check.
        if (msg==null || msg.length()<=0 || msg.equalsIgnoreCase("Paste activation message here")) {
            activateButton.setEnabled(false);
        } else {
            activateButton.setEnabled(true);
        }
    }

    /**
     * The event is never read, which lets showRequestMessage call this method with null.
     */
    void copyRequestMessage(ActionEvent evt) {
        StringSelection stringSelection = new StringSelection(requestMessagePane.getText());
        // The StringSelection is passed both as the contents and as the clipboard owner, so no
        // separate owner object is needed.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
    }

    /**
     * Disposes the dialog without calling the callback.
     */
    void closeDialog(ActionEvent evt) {
        dispose();
    }

    /**
     * Submit the user activation message
     */
    final void submitActivation(ActionEvent evt) {
        // The text is read before dispose so the value is captured from the pane while the dialog
        // is still live.
        String activationMessage = activationMessagePane.getText();        
        // The dialog is closed before the callback runs, so the callback sees it already disposed.
        dispose();
        // Requires setCallback to have been called; with a null callback this line throws
        // NullPointerException after the dialog is already gone.
        callback.receiveActivation(activationMessage);
    }

    /**
     * Sets the request message and copies it to the clipboard
     */
    public void showRequestMessage(final String requestMessage) {
        // Replaces any earlier request text rather than appending to it.
        requestMessagePane.setText(requestMessage);        
        // Passing null is fine because copyRequestMessage ignores its event; this places the new
        // request text on the system clipboard immediately.
        copyRequestMessage(null);
    }

    /** Set the callback for notifying when activation message is received */
    void setCallback(ActivationCallback callback) {
        // Package-private, so only code in this package can set it; each call replaces the
        // previous callback.
        this.callback = callback;
    }

    /** Standalone entry point using the Nimbus look and feel. */
    public static void main(String args[]) {
        // Switches to Nimbus only if it is installed; if not, the default look and feel stays.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                // The first installed look and feel named exactly "Nimbus" wins, and break stops
                // the search there.
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is logged at SEVERE and startup continues with the
            // current look and feel.
            java.util.logging.Logger.getLogger(ManActivationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(ManActivationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(ManActivationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(ManActivationDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The launcher runs later on the AWT event dispatch thread, where Swing components are
        // meant to be created and shown.
        java.awt.EventQueue.invokeLater(new ActivationDialogLauncher());
    }

    /**
     * These fields are all assigned in buildLayout, which the constructor calls first, so none is
     * null once construction has finished.
     */
    private JButton activateButton;
    private JButton cancelButton;
    private JButton copyButton;
    private JLabel noteLabel;
    private JLabel step4TextLabel;
    private JLabel step5Label;
    private JLabel step5TextLabel;
    private JLabel urlLabel;
    private JLabel requestMessageLabel;
    private JLabel activationMessageLabel;
    private JLabel step1Label;
    private JLabel step2Label;
    private JLabel step3Label;
    private JLabel step2TextLabel;
    private JLabel step3TextLabel;
    private JLabel step4Label;
    private JPanel webTab;
    private JPanel emailTab;
    private JScrollPane instructionsScroll;
    private JScrollPane requestMessageScroll;
    private JScrollPane activationMessageScroll;
    private JTextPane instructionsPane;
    private JXHyperlink launchLink;
    private JTabbedPane tabbedPane;
    /**
     * These two panes are protected rather than private, so subclasses and classes in this package
     * can reach the request and activation text directly.
     */
    protected JTextPane activationMessagePane;
    protected JTextPane requestMessagePane;
}
