/*
 * Startup work: loads user preferences, then reads config.properties from the directory of the
 * running jar or exe, overlays a user-specific copy, and passes the merged properties to system
 * properties, the database manager factory and the main controller. It then loads the license and
 * workspace, updates the last-query action's name and queues the finish notification. Each load
 * failure is reported and startup carries on with the remaining steps.
 */
package de.velvonia.gui;

import de.velvonia.core.DbManagerFactory;
import de.velvonia.gui.access.LicenseManager;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.net.Authenticator;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.SwingUtilities;

import workbench.WbManager;
import workbench.c.b;

final class StartupTask implements Runnable {

  private String configPath = null;

  ActionListener finishListener;

  StartupTask(String configPath) {
    this.configPath = configPath;
  }

  @Override
  public void run() {

    // Create the license manager and register it with the main controller.
    LicenseManager resourceManager = new LicenseManager();
    MainController.getInstance().resourceLoader = resourceManager;

    try {
      UserPreferences options =
          UserPreferences.load(configPath);
      MainController.getInstance().setUserPreferences(options);
    } catch (Exception ne) {
      // Startup continues without preferences if loading fails.
      ErrorReporter.report(ne, "Unable to load file: config.xml");
    }

    // Stays "???" in the error message below if the code source path cannot be found.
    String configRoot = "???";
    try {
      URL codeSource = getClass().getProtectionDomain().getCodeSource().getLocation();
      configRoot = codeSource.toURI().getPath();
      // Inside a jar or exe the path names the archive itself, so its file name is removed to get
      // its directory.
      if (configRoot.endsWith("exe") || configRoot.endsWith("jar")) {
          configRoot = configRoot.replaceAll("/CacheMonitor.exe", "");
          configRoot = configRoot.replaceAll("/CacheMonitor.jar", "");
      }
      String configFilePath = configRoot + File.separatorChar + "config.properties";
      File configFile = new File(configFilePath);
      java.util.Properties descriptor = new java.util.Properties();
      descriptor.load(new FileReader(configFile));

      Properties allProperties = new Properties();
      allProperties.putAll(descriptor);

      // user specific settings override the shipped ones
      File extConfig = new File( GuiUtils.CM_DIR, "config.properties");
      if (extConfig.exists() && extConfig.canRead()) {
        Properties p2 = new Properties();
        p2.load(new FileInputStream(extConfig));
        allProperties.putAll(p2);
      }
      applyProperties(allProperties);

      DbManagerFactory.getInstance().applyProperties(allProperties);
      MainController.getInstance().setSettings(allProperties);

    } catch (Exception ne) {
      // A failure here skips all later property steps, so no system properties or settings are
      // applied.
      ErrorReporter.report(ne, "Unable to load file: config.properties ( tried at: " + configRoot + " )");
    }

    resourceManager.loadLicense();
    ((MainFrame) MainController.getInstance().getWindow()).loadWorkspace();

    MainController.getInstance().menuBuilder.lastQueryAction.updateName();

    // Queued with invokeLater, so the listener runs on the Swing event thread rather than in this
    // task.
    if ( null != finishListener ) {
      SwingUtilities.invokeLater(new FinishNotifier(this));
    }

    // initialize the workbench and its log message format
    WbManager.t();
    b.a("{timestamp} {type} {message} {error}");
    b.a(true);

  }

  /**
   * Each key starting with "system" becomes a system property without that prefix and its dot,
   * e.g. "system.http.proxyHost" sets "http.proxyHost"; a proxy user key also installs a default
   * authenticator with the proxy user and password.
   */
  private void applyProperties(Properties properties) {
    for (Iterator iterator = properties.keySet().iterator(); iterator.hasNext(); ) {
      String key = (String) iterator.next();
      if (key.startsWith("system")) {
        // auth information from properties for proxy usage
        if(key.startsWith("system.http.proxyUser")) {
          final String user = properties.getProperty("system.http.proxyUser");
          final String password = properties.getProperty("system.http.proxyPassword");
          Authenticator.setDefault(new ProxyAuthenticator(this, user, password));
        }
        System.setProperty(key.substring("system".length() + 1), properties.getProperty(key));
      }
    }
  }

  /**
   * Must be set before run for the finish notification to be sent.
   */
  public void setFinishListener(ActionListener finishListener) {
    this.finishListener = finishListener;
  }
}
