/*
 * Dialog for choosing between the default proxy settings and a custom proxy with host IP, port,
 * user name, password and Basic or Digest authentication. initComponents builds the controls with
 * the custom ones disabled, because the default choice starts selected. onCustomSelected and
 * onDefaultSelected enable and disable those controls as the choice changes. onOk validates the
 * entries and hands them to a fresh ProxySettings, which writes JVM system properties, or clears
 * them for the default choice. The dialog is hidden only on success and stays open after any error
 * message, while onCancel disposes it without touching the settings.
 */
package de.velvonia.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ProxyDialog extends JDialog {

    /**
     * Creates new form proxyDialog
     */
    public ProxyDialog(java.awt.Frame parent, boolean modal) {
        // initComponents runs first; it sets the title "ProxyServer" and packs the dialog, so the
        // title set below replaces that one.
        super(parent, modal);
        initComponents();

        setTitle("Proxy Server");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        //Set Dialog window setting
        int width = 418;
        int height = 462;
        // Centers the dialog using the fixed 418 by 462 size rather than the packed size; for
        // example, on a 1920 by 1080 screen x = (1920 - 418) / 2 = 751 and y = (1080 - 462) / 2 =
        // 309.
        int x = (screenSize.width - width) / 2;
        int y = (screenSize.height - height) / 2;
        setLocation(x, y);
    }

    /**
     * Builds every control, groups the radio buttons, attaches listeners, and lays out the custom
     * panel and the content pane with GroupLayout, then packs the dialog to its preferred size.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        settingsGroup = new javax.swing.ButtonGroup();
        spareGroup = new javax.swing.ButtonGroup();
        authTypeGroup = new javax.swing.ButtonGroup();
        defaultRadio = new javax.swing.JRadioButton();
        customPanel = new javax.swing.JPanel();
        userNameLabel = new javax.swing.JLabel();
        passwordLabel = new javax.swing.JLabel();
        portLabel = new javax.swing.JLabel();
        userNameField = new javax.swing.JTextField();
        passwordField = new javax.swing.JTextField();
        portField = new javax.swing.JTextField();
        ipLabel = new javax.swing.JLabel();
        serverIpField = new javax.swing.JTextField();
        authTypeLabel = new javax.swing.JLabel();
        basicRadio = new javax.swing.JRadioButton();
        digestRadio = new javax.swing.JRadioButton();
        customRadio = new javax.swing.JRadioButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window disposes the dialog, while a successful OK only hides it with
        // setVisible(false).
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ProxyServer");

        // settingsGroup makes default and custom mutually exclusive; default starts selected,
        // which is why every custom control below starts disabled.
        settingsGroup.add(defaultRadio);
        defaultRadio.setSelected(true);
        defaultRadio.setText("Use default proxy settings");
        // Choosing default runs onDefaultSelected through UseDefaultProxyListener.
        defaultRadio.addActionListener(new UseDefaultProxyListener(this));

        customPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Proxy Custom Settings"));
        // Disabling a JPanel does not disable its children in Swing, so each field and radio
        // button is also disabled on its own.
        customPanel.setEnabled(false);
        userNameLabel.setText("User name:");
        passwordLabel.setText("Password:");
        portLabel.setText("Port:");
        userNameField.setEnabled(false);
        passwordField.setEnabled(false);
        portField.setEnabled(false);
        portField.addActionListener(new IForwardActionOneListener(this));
        ipLabel.setText("Proxy Server IP Address:");
        serverIpField.setEnabled(false);
        authTypeLabel.setText("Proxy Authentication Type");

        authTypeGroup.add(basicRadio);
        // Basic starts selected, so onOk sends digestValidation false unless Digest is chosen.
        basicRadio.setSelected(true);
        basicRadio.setText(" Basic");
        basicRadio.setEnabled(false);
        basicRadio.addActionListener(new IForwardActionTwoListener(this));

        authTypeGroup.add(digestRadio);
        digestRadio.setText("Digest");
        digestRadio.setEnabled(false);
        digestRadio.addActionListener(new IForwardActionThreeListener(this));

        javax.swing.GroupLayout customPanelLayout = new javax.swing.GroupLayout(customPanel);
        customPanel.setLayout(customPanelLayout);
        // Horizontally, the auth type label sits beside the two radios. The labels form one column
        // and the fields another: the user name field grows from 257 pixels, the IP field is fixed
        // at 110 and the port field at 33, with the port label between them.
        customPanelLayout.setHorizontalGroup(
            customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(customPanelLayout.createSequentialGroup()
                        .addComponent(authTypeLabel)
                        .addGap(49, 49, 49)
                        .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(digestRadio)
                            .addComponent(basicRadio)))
                    .addGroup(customPanelLayout.createSequentialGroup()
                        .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(ipLabel)
                            .addComponent(userNameLabel)
                            .addComponent(passwordLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(userNameField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, customPanelLayout.createSequentialGroup()
                                .addComponent(serverIpField, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(portLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(portField, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                                )
                            .addComponent(passwordField, javax.swing.GroupLayout.Alignment.LEADING))
                        .addGap(46, 46, 46)))
                .addContainerGap())
        );
        // Vertically there are rows for IP and port, user name and password, then the auth type
        // label beside Basic with Digest below; each text row is aligned on the text baseline.
        customPanelLayout.setVerticalGroup(
            customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customPanelLayout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ipLabel)
                    .addComponent(serverIpField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(portLabel)
                    .addComponent(portField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(userNameLabel)
                    .addComponent(userNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordLabel)
                    .addComponent(passwordField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(28, 28, 28)
                .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(authTypeLabel)
                    .addComponent(basicRadio))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(digestRadio)
                .addGap(56, 56, 56))
        );

        // Adding customRadio to settingsGroup makes selecting it deselect defaultRadio.
        settingsGroup.add(customRadio);
        customRadio.setText("Use Custom Settings");
        customRadio.addActionListener(new IForwardActionFourListener(this));

        okButton.setText("OK");
        okButton.addActionListener(new IForwardActionFiveListener(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new IForwardActionSixListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // In the content pane, the two settings radios and the custom panel stretch to full width,
        // and a gap that grows to Short.MAX_VALUE pushes OK (71 pixels wide) and Cancel to the
        // right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customRadio, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(defaultRadio, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(customPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, the custom panel is fixed at 217 pixels between the radios and the button
        // row.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(defaultRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(customRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(customPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 217, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        customPanel.getAccessibleContext().setAccessibleName("proxyCustomSettingsPanel");

        // pack sizes the dialog from these layouts, so its size does not come from the width and
        // height used for centering.
        pack();
    }

    private void onUnusedAction(java.awt.event.ActionEvent evt) {
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup authTypeGroup;
    private javax.swing.JLabel authTypeLabel;
    private javax.swing.JRadioButton basicRadio;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel customPanel;
    private javax.swing.JRadioButton customRadio;
    private javax.swing.JRadioButton defaultRadio;
    private javax.swing.JRadioButton digestRadio;
    private javax.swing.JLabel ipLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField passwordField;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JTextField portField;
    private javax.swing.JLabel portLabel;
    private javax.swing.ButtonGroup settingsGroup;
    private javax.swing.JTextField serverIpField;
    private javax.swing.ButtonGroup spareGroup;
    private javax.swing.JTextField userNameField;
    private javax.swing.JLabel userNameLabel;
    // End of variables declaration
    final void onCancel(ActionEvent evt) {
        // Cancel leaves the system proxy properties and the default Authenticator as they are.
        dispose();
    }

    /**
     * Enables each custom control individually, since enabling customPanel does not reach its
     * children; field texts typed earlier are kept.
     */
    final void onCustomSelected(ActionEvent evt) {
        this.customPanel.setEnabled(true);
        this.serverIpField.setEnabled(true);
        this.userNameField.setEnabled(true);
        this.passwordField.setEnabled(true);
        this.portField.setEnabled(true);
        this.digestRadio.setEnabled(true);
        this.basicRadio.setEnabled(true);
    }

    /**
     * Makes the fields editable again and then disables them, so they come back usable when custom
     * is selected later; their text is not cleared.
     */
    final void onDefaultSelected(ActionEvent evt) {
        this.customPanel.setEnabled(false);
        this.serverIpField.setEditable(true);
        this.userNameField.setEditable(true);
        this.passwordField.setEditable(true);
        this.portField.setEditable(true);
        this.serverIpField.setEnabled(false);
        this.userNameField.setEnabled(false);
        this.passwordField.setEnabled(false);
        this.portField.setEnabled(false);
        this.digestRadio.setEnabled(false);
        this.basicRadio.setEnabled(false);
    }

    /**
     * Builds a new ProxySettings on each OK, so no values carry over from an earlier call; the
     * result persists only in the system properties and default Authenticator that apply and clear
     * change.
     */
    final void onOk(ActionEvent evt) {
        ProxySettings proxySettings = new ProxySettings();

        if (this.defaultRadio.isSelected()) {
            // The default choice clears the proxy properties and hides the dialog without
            // disposing it.
            proxySettings.clear();
            setVisible(false);
        } else if (this.customRadio.isSelected()) {
            try {
                // Only the IP and user name are tested for null here; an empty user name passes,
                // and apply then skips installing an authenticator.
                if (this.serverIpField.getText() == null || this.userNameField.getText() == null) {
                    JOptionPane.showMessageDialog(this.rootPane, "Please Enter Valid Entries \n", "Custom Proxy Setting", JOptionPane.ERROR_MESSAGE);
                } else {
                    // isValidIp throws NumberFormatException for a non-numeric segment, which
                    // reaches the catch below and shows the generic "Please Enter Valid Entries"
                    // message.
                    boolean validIp = isValidIp(this.serverIpField.getText());

                    if (!validIp) {
                        JOptionPane.showMessageDialog(this.rootPane, "Please Enter Valid IP Address \n", "Custom Proxy Setting", JOptionPane.ERROR_MESSAGE);
                    } else {
                        // An empty or non-numeric port, or one with spaces around it, makes
                        // parseInt throw into the same catch; a number outside 0 to 65535, such as
                        // 70000, gives "port out of range:70000".
                        int port = Integer.parseInt(this.portField.getText());
                        if (port >= 0 && port <= 65535) {
                            proxySettings.setProxyHost(this.serverIpField.getText());
                            proxySettings.setUserName(this.userNameField.getText());
                            proxySettings.setPassword(this.passwordField.getText());
                            proxySettings.setProxyPort(port);
                            if (this.basicRadio.isSelected()) {
                                proxySettings.setDigestValidation(false);
                            } else {
                                proxySettings.setDigestValidation(true);
                            }
                            // apply runs before hiding, so if it throws, the catch shows the
                            // generic message and the dialog stays visible.
                            proxySettings.apply();
                            setVisible(false);
                        } else {
                            JOptionPane.showMessageDialog(this.rootPane, "port out of range:" + port, "Custom Proxy Setting", JOptionPane.ERROR_MESSAGE);

                        }
                    }
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this.rootPane, "Please Enter Valid Entries \n", "Custom Proxy Setting", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Sets both radios explicitly, so exactly one of Basic and Digest is selected after the click.
     */
    final void onBasicSelected(ActionEvent evt) {
        this.digestRadio.setSelected(false);
        this.basicRadio.setSelected(true);
    }

    /**
     * Mirror of onBasicSelected with Digest selected.
     */
    final void onDigestSelected(ActionEvent evt) {
        this.digestRadio.setSelected(true);
        this.basicRadio.setSelected(false);
    }

    private boolean isValidIp(String str) {
        boolean ipReal;
        String[] ipSegs = str.split("\\.", -1);
        if (ipSegs.length != 4) {
            return false;
        }
        for (String ipSeg : ipSegs) {
            int ipSegVal = Integer.parseInt(ipSeg);
            if (ipSegVal < 0 || ipSegVal > 255) {
                ipReal = false;
                return ipReal;
            }
        }
        ipReal = true;
        return ipReal;
    }

    // lets the port field listener reach the private handler
    static void forwardUnusedAction(ProxyDialog dialog, ActionEvent evt) {
        dialog.onUnusedAction(evt);
    }
}
