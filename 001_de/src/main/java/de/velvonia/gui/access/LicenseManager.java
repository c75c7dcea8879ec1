/*
 * Decides the edition the program runs in, demo, full or trial, and with it how many servers are
 * allowed. loadLicense reads the first .lic file from the program directory or the working
 * directory and validates it. It then either applies the edition through applyLicense or falls
 * back to resetToDemo, and both update the main window's licence link and title. The limit lives
 * in the static maxConnections and is compared with serverCount by the limit checks, which the
 * named checks near the end wrap. isReachable admits only local addresses and caches its answers
 * by IP.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MainFrame;
import de.velvonia.gui.Messages;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.actions.BrowseUrlAction;
import de.velvonia.gui.actions.ManageLicenseAction;
import de.ixdb.cachemonitor.config.Server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public final class LicenseManager {

  private boolean demo = true;
  private boolean fullLicense = false;
  private boolean trialLicense = false;
  /**
   * Static, so every instance shares one limit. It is -1 before any licence is loaded, then 1 for
   * demo, 3 for full and 999999999 for trial.
   */
  public static int maxConnections = -1;

  private com.license4j.License license = null;

  /** last licence granted by the licence service (license.LicenseChecker) */
  private com.license.License serviceLicense = null;

  /**
   * The number of servers as set by callers; it is compared with maxConnections and never changed
   * in this class.
   */
  public int serverCount = 0;
  /**
   * Maps an IP string to a Boolean. isReachable fills it and nothing here clears it, so an answer
   * holds for the rest of the run.
   */
  public Map reachability = new HashMap();

  public com.license4j.License getLicense() {
    return this.license;
  }

  public LicenseManager() {}

  public void loadLicense() {
    // Any exception here, from reading or validating the file, also ends in demo mode.
    try {
      // listFiles returns null when the directory is missing or unreadable, hence the null tests.
      // Demo mode applies only when neither directory holds a .lic file.
      File[] files = this.listLicenseFiles(GuiUtils.CM_DIR);
      if (files == null || files.length == 0) {
        files = this.listLicenseFiles(new File("."));
        if (files == null || files.length == 0) {
          this.resetToDemo();
          return;
        }
      }
      // Only files[0] is read, and File.listFiles gives no fixed order when several files match.
      com.license4j.License lic = this.parseLicense(com.license4j.util.FileUtils.readFile(files[0].getAbsolutePath()));

      switch (lic.getValidationStatus()) {
        case LICENSE_VALID: {
          if (lic.isActivationRequired()) {
            // An activation with zero or fewer days left counts as expired. The program switches
            // to demo mode, then the licence dialog opens on the event thread.
            if (lic.getLicenseText().getLicenseActivationDaysRemaining(new Date()) <= 0) {
              this.resetToDemo();
              SwingUtilities.invokeLater(new LicenseExpiredTask(this));
              return;
            }
          }
          // Any exception while applying the licence prints its trace and falls back to demo mode.
          try {
            this.applyLicense(lic);
          } catch (Exception exc) {
            exc.printStackTrace();
            /* INVALID LICENSE!!! */
            this.resetToDemo();
          }
        } break;
        // An expired licence gives demo mode plus a notice dialog posted to the event thread. Any
        // other status gives demo mode with no notice.
        case LICENSE_EXPIRED: {
          /* INVALID LICENSE!!! */
          this.resetToDemo();
          SwingUtilities.invokeLater(new LicenseNoticeTask(this));
        } break;
        default: {
          /* INVALID LICENSE!!! */
          this.resetToDemo();
        } break;
      }
    } catch (Exception exc) {
      /* INVALID LICENSE!!! */
      this.resetToDemo();
    }
  }

  public com.license4j.License parseLicense(String text) {
    // Validates the text against the fixed key data and the product id, and stores the result in
    // license whatever its status. getLicense and getLicensee therefore see it even when
    // loadLicense then chooses demo mode.
    this.license = com.license4j.LicenseValidator.validate(text,
      "30820122300d06092a864886f70d01010105000382010f00303032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0004a162901e7be1f5430eab700e10ee2f57cda5a39178f7fdd2100b8e8bG82010a0282010100ec33d87344b92d33ef1bfe9ed057175c942536f9ab4130d7855021803c4ad275e860e4828662e7803d856b6e056cea34342e99cf7c276dead6e446907580f6e1de5ddf97914fe940bf62aa4323dd60e95cd42ad88e832177c26aaba003RSA4204813SHA512withRSA49f72f4b535039e8735ab56cc274eeaaa745d5842638723d474750d1324fb748781b83d8ad6b42f0f9b07707226a40a595fa1386e0ecd454fe4ea7b616e0d400843c60bb25e99df545a6beac5c8a9f4095a6c77ca015e5804aa03d3de7de334da2ac171d620e1b83a01b74b633f6bffcb7960787d14b5a0635407b0a768efa45fa14f02dac3b23a91588d0cfc648a5a8644a08d4495db9fabc543257bc231d574b2654af0203010001",
      Messages.licenseProductId(), null, "2", null, null);
    return this.license;
  }

  private void applyLicense(com.license4j.License lic) {
    // The edition name is compared, ignoring case, with the full and trial names; any other value
    // gives demo mode.
    String name = lic.getLicenseText().getLicenseValidProductEdition();
    if (name.equalsIgnoreCase(Messages.fullEditionName())) {
      this.demo = false;
      this.fullLicense = true;
      this.trialLicense = false;
      // A full licence sets the limit to 3 servers; a trial licence sets it to 999999999.
      maxConnections = 3;

      // The main window must be a MainFrame. Its tryLink is switched to the licence management
      // action, labelled with the edition.
      MainFrame mainWindow = (MainFrame)MainController.getInstance().getWindow();
      Action ma = new ManageLicenseAction();
      ma.putValue(Action.NAME, Messages.fullLabel());
      mainWindow.tryLink.setAction(ma);
      mainWindow.tryLink.setToolTipText("Registered to" + lic.getLicenseText().getUserRegisteredTo());
    } else if (name.equalsIgnoreCase(Messages.trialEditionName())) {
      this.demo = false;
      this.fullLicense = false;
      this.trialLicense = true;
      maxConnections = 999999999;

      MainFrame mainWindow = (MainFrame)MainController.getInstance().getWindow();
      Action ma = new ManageLicenseAction();
      ma.putValue(Action.NAME, Messages.trialLabel());
      mainWindow.tryLink.setAction(ma);
      mainWindow.tryLink.setToolTipText("Registered to" + lic.getLicenseText().getUserRegisteredTo());
    } else {
      /* INVALID LICENSE!!! */
      this.resetToDemo();
    }
    // The title reset is queued on the event thread after every branch, the demo one included.
    SwingUtilities.invokeLater(
      () -> MainController.getInstance().resetTitle()
    );
  }

  private void resetToDemo() {
    // Demo mode sets a title suffix, points the try link at a web page, shows the task pane and
    // drops the limit to 1 server.
    MainController.getInstance().setTitleSuffix(" - " + Messages.demoLabel());

    // try link
    MainFrame mainWindow = (MainFrame)MainController.getInstance().getWindow();
    Action ma = new BrowseUrlAction(Messages.demoLabel(), "http://www.vendor.example/");
    mainWindow.tryLink.setAction(ma);

    // notice
    mainWindow.showTaskPane();

    // reset values to default
    this.demo = true;
    // With maxConnections at 1, a serverCount of 1 is at the limit and 2 is over it.
    maxConnections = 1;
    this.fullLicense = false;
    this.trialLicense = false;
  }

  private File[] listLicenseFiles(File dir) {
    // Returns null, not an empty array, when dir is not a readable directory.
    return dir.listFiles(new LicenseFileFilter(this));
  }

  public void writeLicenseFile(String txt) {
    // renameTo is tried on each existing .lic file in CM_DIR with _bkp appended to its path. The
    // text is then written to cm.lic there, and a write error is reported, not thrown.
    File[] files = this.listLicenseFiles(GuiUtils.CM_DIR);
    for (File aFile: files) {
      String fname = aFile.getAbsolutePath() + "_bkp";
      while (aFile.renameTo(new File(fname))) {
        fname = fname + "_bkp";
      }
    }
    File nf = new File(GuiUtils.CM_DIR.getAbsolutePath() + File.separator + "cm.lic");
    try {
      com.license4j.util.FileUtils.writeFile(nf.getAbsolutePath(), txt);
    } catch (IOException e) {
      ErrorReporter.report(e);
    }
  }

  public void saveLicense(com.license4j.License l) {
    // Writes the licence's own string through writeLicenseFile. The running edition changes only
    // when loadLicense or refresh runs.
    this.writeLicenseFile(l.getLicenseString());
  }

  public boolean isAtConnectionLimit() {
    // With maxConnections at 3, a serverCount of 3 is at the limit. Before any licence is loaded,
    // the -1 makes even 0 servers count as at the limit.
    return this.serverCount >= maxConnections;
  }

  public boolean isOverConnectionLimit() {
    // Being over the limit needs one more server, for example a serverCount of 4 with
    // maxConnections at 3.
    return this.serverCount > maxConnections;
  }

  public boolean isServerAllowed(Server adb) {
    // A server passes only if its address is local and the count is not over the limit.
    return this.isReachable(adb) && !this.isOverConnectionLimit();
  }

  public boolean isConnectionAllowed(Server adb) {
    // Depends only on serverCount compared with maxConnections.
    return !this.isOverConnectionLimit();
  }

  public boolean isReachable(final Server adb) {
    // Cached answers, positive or negative, are returned without a new lookup.
    if (this.reachability.containsKey(adb.getIP())) {
      return (Boolean)this.reachability.get(adb.getIP());
    }
    boolean val = false;
    try {
      InetAddress addr = InetAddress.getByName(adb.getIP());
      // True only for the wildcard or loopback address, such as 127.0.0.1. Any other address, and
      // a name that cannot be resolved, gives false.
      if (!addr.isAnyLocalAddress() && !addr.isLoopbackAddress()) {
        val = false;
      } else {
        val = true;
      }
    } catch (UnknownHostException	e) {
      val = false;
    }
    // Stored as a Boolean by autoboxing; the cast in the cached branch above unboxes it.
    this.reachability.put(adb.getIP(), val);
    return val;
  }

  public void showLicenseStatus() {
    String title = Messages.licenseStatusTitle();
    // The format receives the edition name, the limit, then the edition name twice more.
    String message = String.format(Messages.licenseStatusFormat(),
      this.getLicenseName(),
      maxConnections,
      this.getLicenseName(),
      this.getLicenseName()
    );
    StatusDisplay.showHtmlDialog(title, message);
  }

  public void showInfo() {
    String title = Messages.infoTitle();
    String message = String.format(Messages.infoMessage());
    StatusDisplay.showHtmlDialog(title, message);
  }

  public String getLicenseName() {
    // Checked in the order demo, full, trial; "?" is returned when no flag is set.
    if (this.isDemo()) return Messages.demoLabel();
    else if (this.isFull()) return Messages.fullLabel();
    else if (this.isTrial()) return Messages.trialLabel();
    else return "?";
  }

  public boolean isDemo() {
    return this.demo;
  }

  public boolean isFull() {
    return this.fullLicense;
  }

  public boolean isTrial() {
    return this.trialLicense;
  }

  public void showWarning() {
    StatusDisplay.showHtmlDialog(Messages.warningTitle(), Messages.warningMessage());
  }

  public String getLicensee() {
    // Empty when no licence text has been parsed yet.
    if (null != this.license) return this.license.getLicenseText().getUserFullName();
    else return "";
  }

  public void setLicense(com.license.License l) {
    this.serviceLicense = l;
  }

  /** reads the licence file again and applies what it grants */
  public void refresh() {
    this.loadLicense();
  }

  /* ----- the checks the views and actions make, named after their use ----- */

  /** the servers configured reach the number the licence allows */
  public boolean isServerLimitReached() {
    return this.isAtConnectionLimit();
  }

  /** no licence: demo mode (one server, on this computer only) */
  public boolean isRestrictedMode() {
    return this.isDemo();
  }

  public boolean isLimitedEdition() {
    // Same test as isRestrictedMode: true while in demo mode.
    return this.isDemo();
  }

  public boolean isServerRequired() {
    // Also true exactly while in demo mode.
    return this.isDemo();
  }

  /** full licence: a limited number of servers */
  public boolean isEvaluationMode() {
    return this.isFull();
  }

  public boolean isNamespaceRequired() {
    // True exactly with a full licence, like isEvaluationMode.
    return this.isFull();
  }

  /** the demo mode allows this server (on this computer, within the limit) */
  public boolean isServerReady(Server adb) {
    // Tests address locality and the server count, whatever the edition.
    return this.isServerAllowed(adb);
  }

  /** the licence allows a connection (within the limit) */
  public boolean isNamespaceReady(Server adb) {
    return this.isConnectionAllowed(adb);
  }

  /* ----- the notices that go with the checks ----- */

  /** demo mode notice: one server on this computer only */
  public void showRestrictedNotice() {
    this.showInfo();
  }

  public void promptServerSetup() {
    // Shows the same info dialog as showRestrictedNotice.
    this.showInfo();
  }

  /** licence status notice: edition and its server limit */
  public void showEvaluationNotice() {
    this.showLicenseStatus();
  }

  public void promptNamespaceSetup() {
    // Shows the same licence status dialog as showEvaluationNotice.
    this.showLicenseStatus();
  }

}

// EOF
