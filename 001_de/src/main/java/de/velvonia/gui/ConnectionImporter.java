/*
 * Scans the Windows registry for Caché server installations and for ODBC data sources that use an
 * InterSystems driver, and turns each one into a Server. importServers builds one Server per
 * installation and shows them in a modal checkbox table, leaving the adding to
 * ImportConfirmListener. importOdbcConnections builds one Server from a chosen data source and
 * adds it straight to the navigator. Both call applyDriverVersion after versionInfo is set, so the
 * driver follows the version found.
 */
package de.velvonia.gui;

import static com.sun.jna.platform.win32.WinReg.HKEY_CURRENT_USER;
import static com.sun.jna.platform.win32.WinReg.HKEY_LOCAL_MACHINE;

import com.sun.jna.platform.win32.Advapi32Util;

import de.velvonia.CPwdCoder;
import de.velvonia.core.DbManagerFactory;
import de.velvonia.gui.controls.ServerSelectionPanel;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Imports Cach&eacute; server and ODBC connections from the Windows registry.
 */
public final class ConnectionImporter {
	
    /**
     * Searches WIN registry to find local server installations of Cache.
     */
    public void importServers() {
    	// The registry paths below assume the 64-bit layout with its Wow6432Node branch, so any
    	// other platform stops here with an error dialog.
    	if (!com.client.desktop.support.platform.integration.WindowsArchitecture.isWindows() || !com.client.desktop.support.platform.integration.WindowsArchitecture.is64BitWindows()) {
    		StatusDisplay.showErrorDialog("Can't import", "Import Cach\u00e9 Server connections works only on 64Bit Windows");
    		return;
    	}
    	
        try {
        	// Wow6432Node is the 32-bit view of HKEY_LOCAL_MACHINE on 64-bit Windows; each subkey
        	// here is taken as one installation name.
        	String localMachine = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Servers";
        	
        	String[] installations = Advapi32Util.registryGetKeys(
        			HKEY_LOCAL_MACHINE, 
        			localMachine);
        	
        	if (installations == null || installations.length==0) {
        		StatusDisplay.showErrorDialog("Nothing found", "No local Cach\u00e9 installation found");
        		return;
        	}
        	
            List connections = new ArrayList();

            for (String cacheInstallationName : installations) {
                Server server = new Server();
                server.setLogicalName(cacheInstallationName);

                
                try {
                	// The user name comes from the current user's hive; a missing key or value
                	// lands in the catch below and leaves the user unset.
                	String guid = "SOFTWARE\\InterSystems\\Cache\\Servers\\" + cacheInstallationName;
                	
					String usr = Advapi32Util.registryGetStringValue(
						       HKEY_CURRENT_USER, 
						       guid, 
						       "Server User Name");
					
                    if (usr != null && usr.trim().length() > 0) {
                        server.setUser(usr);
                    }
                }
                catch (Exception ex) {
                	System.out.println("cacheInstallationName = " + cacheInstallationName);
                }

                // Without a stored user, the server gets _SYSTEM with password SYS, stored encoded
                // and flagged as encoded.
                if (server.getUser() == null) {
                    // let's have default values
                    server.setUser("_SYSTEM");
                    server.setPasswd(CPwdCoder.encode("SYS"));
                    server.setPwdIsEncoded(true);
                }

                try {
                	// The inner try keeps the version optional: without a configuration key,
                	// versionInfo stays null and applyDriverVersion picks drv_default.
                	try {
	                	String cacheConf = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + cacheInstallationName;
	
	                    TreeMap<String, Object> configurationProperties = 
	                    		Advapi32Util.registryGetValues(
	               			       HKEY_LOCAL_MACHINE, 
	               			       cacheConf);
	                    
	                    if (configurationProperties != null) {
	                        // extract Version info
	                        String version = (String) configurationProperties.get("Version");
	                        server.setVersionInfo(version);
	                    }
                	}
                	catch (Exception ex) {
                		ex.printStackTrace();
                	}

                    // These address values are required: any exception from here on, including a
                    // ClassCastException from a non-string value, skips this installation so it
                    // never reaches connections.
                    String serverKey = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Servers\\" + cacheInstallationName;
                    TreeMap<String, Object> serverProperties = Advapi32Util.registryGetValues(
		       			       HKEY_LOCAL_MACHINE, 
		       			       serverKey);
                    
                    server.setIP((String) serverProperties.get("Address"));
                    server.setPort((String) serverProperties.get("Port"));
                    server.setWebserverport((String) serverProperties.get("WebServerPort"));

                    applyDriverVersion(server);
                    connections.add(server);
                }
                catch (Exception ex) {
                	System.out.println("cacheInstallationName = " + cacheInstallationName);
                }
            }
            // The model sizes its checkbox array from this list, so connections must not change
            // after this point.
            ServerSelectionTableModel model = new ServerSelectionTableModel(this, connections);

            ServerSelectionPanel panel = new ServerSelectionPanel();
            panel.table.setModel(model);

            JDialog dialog = new JDialog((Frame) MainController.getInstance().getWindow(), true);
            dialog.add(panel);
            dialog.setMinimumSize(new Dimension(650, 400));
            GuiUtils.centerOverMain(dialog);
            panel.cancelButton.addActionListener(new DialogCloseListener(this, dialog));
            panel.okButton.addActionListener(new ImportConfirmListener(this, dialog, model));
            // The modal dialog blocks here until a listener hides it; cancel only hides it, while
            // OK also adds the ticked servers.
            dialog.setVisible(true);
        }
        catch (Exception ex) {
            // Failures outside the per-installation handlers, such as a missing Servers key, end
            // the import through the error reporter.
            ErrorReporter.report(ex);
        }
    }

    /**
     * A null versionInfo maps to drv_default. Otherwise its first four characters are searched for
     * in the names from DbManagerFactory, and the first name containing them wins, else
     * drv_default. For example "2018.1.2" gives "2018". A versionInfo shorter than four characters
     * makes substring throw into the caller's catch.
     */
    private void applyDriverVersion(Server server) {
        // find the driver version
        if (server.getVersionInfo() == null) {
            server.setDriverVersion("drv_default");
        }
        else {
            List availableDrivers = DbManagerFactory.getInstance().getDriverNames();

            String foundVersion = server.getVersionInfo().substring(0, 4);

            for (Iterator iterator = availableDrivers.iterator(); iterator.hasNext();) {
                String version = (String) iterator.next();
                if (version.contains(foundVersion)) {
                    server.setDriverVersion(version);
                    return;
                }
            }
            server.setDriverVersion("drv_default");
        }
    }
    /**
     * Searches WIN registry to find ODBC connections to Cach&eacute; databases.
     */
    public void importOdbcConnections() {
    	// Same 64-bit requirement as importServers; the ODBC keys are read from the machine hive
    	// without the Wow6432Node branch.
    	if (!com.client.desktop.support.platform.integration.WindowsArchitecture.isWindows() || !com.client.desktop.support.platform.integration.WindowsArchitecture.is64BitWindows()) {
    		StatusDisplay.showErrorDialog("Can't import", "Import Cach\u00e9 ODBC connections works only on 64Bit Windows");
    		return;
    	}
    	
        try {
            String odbcPath = "SOFTWARE\\ODBC\\ODBC.INI";
            String dataSourcePath = "SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources";
            
            String[] dataSources = Advapi32Util.registryGetKeys(
            			HKEY_LOCAL_MACHINE, 
            			odbcPath);
            
            List cacheDataSources = new ArrayList();

            // The ODBC Data Sources key maps each data source name to its driver description; a
            // subkey counts only when it is listed there with a description starting with
            // InterSystems.
            for (String name : dataSources) {
                if (!name.equals("ODBC Data Sources")
                        && Advapi32Util.registryValueExists(HKEY_LOCAL_MACHINE, dataSourcePath, name)) {
                	String label = Advapi32Util.registryGetStringValue(
            	        HKEY_LOCAL_MACHINE, 
            	        dataSourcePath, 
            	        name);
                    if (label != null && label.startsWith("InterSystems")) {
                        cacheDataSources.add(name);
                    }
                }
            }

            if (cacheDataSources.size() == 0) {
                StatusDisplay.showErrorDialog("No Cach\u00e9 ODBC connections", "No Cach\u00e9 ODBC connections found");
                return;
            }

            String selectedDataSource;
            // With several matches the user picks one, with the first preselected, and cancelling
            // returns null and ends the import; a single match is used without asking.
            if (cacheDataSources.size() > 1) {
                Object result = JOptionPane.showInputDialog(MainController.getInstance().getWindow(),
                        "Select a ODBC connection", "Select", JOptionPane.QUESTION_MESSAGE, null,
                        cacheDataSources.toArray(), cacheDataSources.get(0));
                if (result == null) {
                    return;
                }
                selectedDataSource = result.toString();
            }
            else {
                selectedDataSource = (String) cacheDataSources.get(0);
            }

            Server server = new Server();
            server.setLogicalName(selectedDataSource);

            String dataSourceKey = odbcPath + "\\" + selectedDataSource;
            TreeMap<String, Object> dataSourceProperties = 
            		Advapi32Util.registryGetValues(
            		        HKEY_LOCAL_MACHINE, 
            		        dataSourceKey);
            	
            // get version info
            String driverDll = (String) dataSourceProperties.get("Driver");
            // The Driver value is the driver file's path, whose version resource gives
            // "major.minor" or null; null makes applyDriverVersion choose drv_default.
            server.setVersionInfo(FileVersionReader.getFileVersion(driverDll));

            applyDriverVersion(server);

            String pwd = (String) dataSourceProperties.get("Password");
            
            server.setIP((String) dataSourceProperties.get("Host"));
            server.setPort((String) dataSourceProperties.get("Port"));
            server.setDefaultNamespace((String) dataSourceProperties.get("Namespace"));
            // The data source's namespace becomes the default, and SYS namespaces are always
            // skipped for ODBC imports.
            server.setDontUseSYSNamespaces(true);
            server.setUser((String) dataSourceProperties.get("UID"));
            // An empty or missing password leaves the Server's password untouched; otherwise it is
            // stored encoded.
            if (pwd != null && pwd.length() > 0) {
                server.setPasswd(CPwdCoder.encode(pwd));
                server.setPwdIsEncoded(true);
            }
            MainController.getInstance().navigator.addServer(server);
        }
        catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }
}
