/*
 * Edits one server connection in a dialog that shows one of two panels: a Caché properties panel
 * or a JDBC connection panel, chosen by the server's connection type in showServer.
 * setDriverVersions and setJdbcDrivers must run first, because each panel fills its driver combo
 * from those lists the first time it is built. Each panel is created lazily, once, and reused;
 * switching removes the other panel. applyFormValues then copies the visible panel's fields back
 * into the same Server object, encoding any non-blank password with CPwdCoder.
 */
package de.velvonia.gui;

import de.velvonia.CPwdCoder;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * This dialog allows to edit properties of a Cach&eacute; server connection.
 */
final class ServerEditDialog extends JDialog {

    /**
     * Starts true and is not changed by the code shown here.
     */
    public boolean cancelled = true;
    ServerPropertiesPanel cachePanel;
    ConnectionPanel jdbcPanel;

    /**
     * Caché driver versions built by setDriverVersions; read by showCachePanel and
     * findDriverByVersion.
     */
    private List driverList;
    /**
     * JDBC driver labels built by setJdbcDrivers, one per driver type; sorted in place by
     * showJdbcPanel.
     */
    private List jdbcDriverList;

    public ServerEditDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        setIconImage(IconManager.getImage("edit.png"));
    }


    /**
     * Swaps in the Caché panel, creating and wiring it only on the first call, then packs the
     * dialog to fit it.
     */
    private void showCachePanel() {

        if (jdbcPanel != null) {
            remove(jdbcPanel);
        }

        if (cachePanel == null) {
            cachePanel = new ServerPropertiesPanel();
            cachePanel.okButton.addActionListener(new CancelListener(this));
            cachePanel.cancelButton.addActionListener(new ApproveDialogListener(this));

            cachePanel.ipAddressField.addFocusListener(new CopyLabelOnFocusListener(this));
            cachePanel.titleLabel.setIcon(IconManager.getIcon("authenticate.gif"));

            cachePanel.queryRemoteBox.addItemListener(new CheckboxToggleListener(this));

            // Refills the version combo from driverList in its stored order, so driverList must be
            // set before the first call.
            DefaultComboBoxModel model = (DefaultComboBoxModel) cachePanel.driverVersionCombo.getModel();
            model.removeAllElements();
            for (Iterator iterator = driverList.iterator(); iterator.hasNext();) {
                SortableLabel label = (SortableLabel) iterator.next();
                model.addElement(label);
            }

            // Deferred to the event queue so the selection reset runs after the model changes
            // above have been processed.
            SwingUtilities.invokeLater(new ResetFirstComboSelectionRunnable(this));
        }
        add(cachePanel);
        // Makes Enter trigger the panel's OK button.
        getRootPane().setDefaultButton(cachePanel.okButton);
        pack();
    }


    /**
     * Swaps in the JDBC panel; listeners, combo contents and the cleared text fields are set up
     * only when the panel is first created.
     */
    private void showJdbcPanel() {

        if (cachePanel != null) {
            remove(cachePanel);
        }

        if (jdbcPanel == null) {
        	jdbcPanel = new ConnectionPanel();
        	jdbcPanel.okButton.addActionListener(new ConfirmDialogListener(this));
        	jdbcPanel.cancelButton.addActionListener(new CancelDialogListener(this));

        	jdbcPanel.serverField.addFocusListener(new CopyNameOnFocusListener(this));
        	jdbcPanel.titleLabel.setIcon(IconManager.getIcon("authenticate.gif"));

            DefaultComboBoxModel model = (DefaultComboBoxModel) jdbcPanel.driverCombo.getModel();
            model.removeAllElements();
            // Sorts the shared list itself rather than a copy, so later findJdbcDriver calls see
            // the sorted order; this relies on SortableLabel being comparable.
            Collections.sort(jdbcDriverList);
            for (Iterator iterator = jdbcDriverList.iterator(); iterator.hasNext();) {
                SortableLabel label = (SortableLabel) iterator.next();
                model.addElement(label);
            }

            SwingUtilities.invokeLater(new ResetVersionSelectionRunnable(this));

            // Added after the combo is filled, so filling it does not notify these listeners.
            jdbcPanel.driverCombo.addItemListener(new DriverSelectionListener(this));
            jdbcPanel.authCombo.addItemListener(new AuthMethodListener(this));
            
            // Fields are cleared only on creation; reopening keeps earlier text until the deferred
            // server load overwrites it.
            jdbcPanel.nameField.setText("");
            jdbcPanel.serverField.setText("");
            jdbcPanel.portField.setText("");
            jdbcPanel.passwordField.setText("");
            jdbcPanel.urlArea.setText("");
            jdbcPanel.userField.setText("");

        }

        add(jdbcPanel);
        getRootPane().setDefaultButton(jdbcPanel.okButton);
        pack();
    }


    /**
     * Reads values from form into the server object.
     * @param server the Cach&eacute; server connection details.
     */
    public void applyFormValues(Server server) {
        // The server's own type picks which panel is read, so that panel must have been shown for
        // this server.
        if (server.isJDBCConnection()) {
            server.setLogicalName(jdbcPanel.nameField.getText());
            server.setIP(jdbcPanel.serverField.getText());
            server.setPort(jdbcPanel.portField.getText());
            server.setUser(jdbcPanel.userField.getText());

            // A password of only spaces counts as unset and stores an empty password; the encoded
            // flag is not changed in that case.
            boolean passwordSet = jdbcPanel.passwordField.getText() != null &&
            		jdbcPanel.passwordField.getText().trim().length() > 0;
            if (passwordSet) {
                server.setPasswd(CPwdCoder.encode(jdbcPanel.passwordField.getText()));
                server.setPwdIsEncoded(true);
            }
            else {
                server.setPasswd("");
            }

            
            // JDBC servers store the driver's display name as the version and its class name,
            // while Caché servers store the version id.
            SortableLabel item = (SortableLabel) jdbcPanel.driverCombo.getSelectedItem();
            server.setDriverVersion(item.displayName);
            server.setDriverClassName(item.path);
            server.setDriverPrefix(item.description);
            
            String jdbcUrl = jdbcPanel.urlArea.getText();
            
            // integratedSecurity=true
            if(item.description.equalsIgnoreCase("jdbc.sqlsrv")) {
            	
            	String auth = (String)jdbcPanel.authCombo.getSelectedItem();
            	
            	if(auth.equalsIgnoreCase("Windows")) {
            		if(!jdbcUrl.contains("integratedSecurity=true")) {
            			if(jdbcUrl.endsWith(";"))
            				jdbcUrl+="integratedSecurity=true;";
            			else
            				jdbcUrl+=";integratedSecurity=true;";
            		}
            	}
            	
            	// Besides saving, this updates which fields are editable, so the form reflects the
            	// selected driver afterwards.
            	jdbcPanel.authCombo.setEnabled(true);
            	jdbcPanel.userField.setEnabled(false);
            	jdbcPanel.passwordField.setEnabled(false);
            }
            else {
            	jdbcPanel.authCombo.setEnabled(false);
            	jdbcPanel.userField.setEnabled(true);
            	jdbcPanel.passwordField.setEnabled(true);
            }
            server.setJdbcUrl(jdbcUrl);
        }
        else {
            server.setLogicalName(cachePanel.serverNameField.getText());
            server.setIP(cachePanel.ipAddressField.getText());
            server.setPort(cachePanel.portField.getText());
            try {
                // An empty or non-numeric field throws NumberFormatException, so only a valid
                // integer replaces the stored timeout.
                server.setLoginTimeout(Integer.valueOf(cachePanel.timeoutField.getText().trim()));
            }
            catch (NumberFormatException e) {
                // keep the previous login timeout
            }
            server.setUser(cachePanel.loginNameField.getText());

            boolean passwordSet = cachePanel.passwordField.getText() != null &&
            		cachePanel.passwordField.getText().trim().length() > 0;
            if (passwordSet) {
                server.setPasswd(CPwdCoder.encode(cachePanel.passwordField.getText()));
                server.setPwdIsEncoded(true);
            }
            else {
                server.setPasswd("");
            }

            server.setDefaultNamespace(cachePanel.defaultNamespaceField.getText());
            server.setShowSystemsObjects(cachePanel.showSystemBox.isSelected());

            server.setWebserver(cachePanel.webserverField.getText());
            server.setWebserverport(cachePanel.webserverPortField.getText());

            SortableLabel item = (SortableLabel) cachePanel.driverVersionCombo.getSelectedItem();
            // An empty combo leaves the stored driver version and prefix untouched.
            if (null != item) {
                server.setDriverVersion(item.id);
                server.setDriverPrefix(item.description);
            }

            server.setCreateHelperClassesOnServer(cachePanel.createHelpersBox.isSelected());
            server.setDontUseSYSNamespaces(cachePanel.noSysNamespaceBox.isSelected());

            server.setUseRemoteNamespaces(cachePanel.queryRemoteBox.isSelected());
            server.setCheckNamespacesAvailability(cachePanel.checkNamespacesBox.isSelected());
        }
    }


    /**
     * According to the underlying connection type, the routine
     * shows/hides specific components on the dialog.
     *
     * @param server  the selected server details for editing
     */
    public void showServer(Server server) {
        // The panel is shown first, and the field values are loaded later on the event queue,
        // after the combo reset queued when a panel is first created.
        if (server.isJDBCConnection()) {
            showJdbcPanel();
            SwingUtilities.invokeLater(new ServerLoadRunnable(this, server));
        }
        else {
            showCachePanel();
            SwingUtilities.invokeLater(new ServerExtendedLoadRunnable(this, server));
        }
    }


    /**
     * Stores the list of driver versions.
     *
     * @param list  list of driver versions.
     */
    public void setDriverVersions(List list) {
        // Replaces any earlier list; each id must have at least four characters.
        driverList = new ArrayList();

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            String versionId = (String) iterator.next();

            SortableLabel label = new SortableLabel();
            label.id = versionId;
            // Drops the first four characters for display, so "drv_default" shows as "default"
            // while id keeps the full string.
            label.displayName = versionId.substring(4);

            driverList.add(label);
        }
    }


    /**
     * Stores the list of jdbc drivers
     *
     * @param drivers driver properties, keyed by "prefix.type.param".
     */
    public void setJdbcDrivers(Map drivers) {
    	
        // Builds a fresh list on every call, grouping the flat property map into one label per
        // driver type.
        jdbcDriverList = new ArrayList();

        Map driverNames = new HashMap(); // Map <jdbc type, SortableLabel>
        
        for (Iterator iterator = drivers.keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            
            // Keys need at least three dot-separated parts; "jdbc.sqlsrv.DriverClass" gives type
            // "sqlsrv" and parameter "driverclass", which sets path on the "jdbc.sqlsrv" label.
            String[] addressParts = key.split("\\.");
            String jdbcType = addressParts[1];

            String param = addressParts[2].toLowerCase();
            
            String value = (String) drivers.get(key);

            SortableLabel label;

            // Map iteration order is not fixed, so labels are added in arbitrary order and sorted
            // later by showJdbcPanel.
            if (!driverNames.containsKey(jdbcType)) {
                // create only one label entry per driver
                label = new SortableLabel();
                label.description = "jdbc." + jdbcType;
                driverNames.put(jdbcType, label);
                jdbcDriverList.add(label);
            }
            else {
                label = (SortableLabel) driverNames.get(jdbcType);
            }

            if ("drivername".equals(param)) {
                label.displayName = value;
            }
            else if ("driverclass".equals(param)) {
                label.path = value;
            }
            else if ("driverlib".equals(param)) {
                label.url = value;
            }
            else if ("sampleurl".equals(param)) {
                label.version = value;
            }
        }
    }


    /**
     * Returns the first label whose id matches case-insensitively; a null version selects the
     * "drv_default" entry, and no match yields null.
     */
    SortableLabel findDriverByVersion(String version) {
        for (Iterator iterator = driverList.iterator(); iterator.hasNext();) {
            SortableLabel label = (SortableLabel) iterator.next();
            if (version == null) {
                if (label.id.equalsIgnoreCase("drv_default")) {
                    return label;
                }
            }
            else {
                if (label.id.equalsIgnoreCase(version)) {
                    return label;
                }
            }
        }
        return null;
    }


    /**
     * Matches the full "jdbc.<type>" description case-insensitively; a null or unknown name yields
     * null.
     */
    SortableLabel findJdbcDriver(String driver) {
        for (Iterator iterator = jdbcDriverList.iterator(); iterator.hasNext();) {
            SortableLabel label = (SortableLabel) iterator.next();
            if (label.description.equalsIgnoreCase(driver)) {
                return label;
            }
        }
        return null;
    }
}
