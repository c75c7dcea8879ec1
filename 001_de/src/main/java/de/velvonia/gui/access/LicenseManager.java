package de.velvonia.gui.access;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MainWindow;
import de.velvonia.gui.Messages;
import de.velvonia.gui.MessageDisplay;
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
  public static int maxConnections = -1;

  private com.a.c license = null;

  public int connectionCount = 0;
  public Map reachability = new HashMap();

  public com.a.c getLicense() {
    return this.license;
  }

  public LicenseManager() {}

  public void loadLicense() {
    try {
      File[] files = this.listLicenseFiles(GuiUtils.CM_DIR);
      if (files == null || files.length == 0) {
        files = this.listLicenseFiles(new File("."));
        if (files == null || files.length == 0) {
          this.resetToDemo();
          return;
        }
      }
      com.a.c lic = this.parseLicense(com.a.b.c.a(files[0].getAbsolutePath()));

      switch (lic.a()) {
        case a: {
          if (lic.f()) {
            if (lic.g().c(new Date()) <= 0) {
              this.resetToDemo();
              SwingUtilities.invokeLater(new LicenseExpiredTask(this));
              return;
            }
          }
          try {
            this.applyLicense(lic);
          } catch (Exception exc) {
            exc.printStackTrace();
            /* INVALID LICENSE!!! */
            this.resetToDemo();
          }
        } break;
        case c: {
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

  public com.a.c parseLicense(String text) {
    this.license = com.a.f.a(text,
      "30820122300d06092a864886f70d01010105000382010f00303032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0004a162901e7be1f5430eab700e10ee2f57cda5a39178f7fdd2100b8e8bG82010a0282010100ec33d87344b92d33ef1bfe9ed057175c942536f9ab4130d7855021803c4ad275e860e4828662e7803d856b6e056cea34342e99cf7c276dead6e446907580f6e1de5ddf97914fe940bf62aa4323dd60e95cd42ad88e832177c26aaba003RSA4204813SHA512withRSA49f72f4b535039e8735ab56cc274eeaaa745d5842638723d474750d1324fb748781b83d8ad6b42f0f9b07707226a40a595fa1386e0ecd454fe4ea7b616e0d400843c60bb25e99df545a6beac5c8a9f4095a6c77ca015e5804aa03d3de7de334da2ac171d620e1b83a01b74b633f6bffcb7960787d14b5a0635407b0a768efa45fa14f02dac3b23a91588d0cfc648a5a8644a08d4495db9fabc543257bc231d574b2654af0203010001",
      Messages.licenseProductId(), null, "2", null, null);
    return this.license;
  }

  private void applyLicense(com.a.c lic) {
    String name = lic.g().w();
    if (name.equalsIgnoreCase(Messages.fullEditionName())) {
      this.demo = false;
      this.fullLicense = true;
      this.trialLicense = false;
      maxConnections = 3;

      MainWindow mainWindow = (MainWindow)MainController.getInstance().getWindow();
      Action ma = new ManageLicenseAction();
      ma.putValue(Action.NAME, Messages.fullLabel());
      mainWindow.tryLink.setAction(ma);
      mainWindow.tryLink.setToolTipText("Registered to" + lic.g().e());
    } else if (name.equalsIgnoreCase(Messages.trialEditionName())) {
      this.demo = false;
      this.fullLicense = false;
      this.trialLicense = true;
      maxConnections = 999999999;

      MainWindow mainWindow = (MainWindow)MainController.getInstance().getWindow();
      Action ma = new ManageLicenseAction();
      ma.putValue(Action.NAME, Messages.trialLabel());
      mainWindow.tryLink.setAction(ma);
      mainWindow.tryLink.setToolTipText("Registered to" + lic.g().e());
    } else {
      /* INVALID LICENSE!!! */
      this.resetToDemo();
    }
    SwingUtilities.invokeLater(
      () -> MainController.getInstance().resetTitle()
    );
  }

  private void resetToDemo() {
    MainController.getInstance().setTitleSuffix(" - " + Messages.demoLabel());

    // try link
    MainWindow mainWindow = (MainWindow)MainController.getInstance().getWindow();
    Action ma = new BrowseUrlAction(Messages.demoLabel(), "http://www.vendor.example/");
    mainWindow.tryLink.setAction(ma);

    // notice
    mainWindow.showTaskPane();

    // reset values to default
    this.demo = true;
    maxConnections = 1;
    this.fullLicense = false;
    this.trialLicense = false;
  }

  private File[] listLicenseFiles(File dir) {
    return dir.listFiles(new LicenseFileFilter(this));
  }

  public void writeLicenseFile(String txt) {
    File[] files = this.listLicenseFiles(GuiUtils.CM_DIR);
    for (File aFile: files) {
      String fname = aFile.getAbsolutePath() + "_bkp";
      while (aFile.renameTo(new File(fname))) {
        fname = fname + "_bkp";
      }
    }
    File nf = new File(GuiUtils.CM_DIR.getAbsolutePath() + File.separator + "cm.lic");
    try {
      com.a.b.c.a(nf.getAbsolutePath(), txt);
    } catch (IOException e) {
      ErrorReporter.report(e);
    }
  }

  public void saveLicense(com.a.c l) {
    this.writeLicenseFile(l.c());
  }

  public boolean isAtConnectionLimit() {
    return this.connectionCount >= maxConnections;
  }

  public boolean isOverConnectionLimit() {
    return this.connectionCount > maxConnections;
  }

  public boolean isServerAllowed(Server adb) {
    return this.isReachable(adb) && !this.isOverConnectionLimit();
  }

  public boolean isConnectionAllowed(Server adb) {
    return !this.isOverConnectionLimit();
  }

  public boolean isReachable(final Server adb) {
    if (this.reachability.containsKey(adb.getIP())) {
      return (Boolean)this.reachability.get(adb.getIP());
    }
    boolean val = false;
    try {
      InetAddress addr = InetAddress.getByName(adb.getIP());
      if (!addr.isAnyLocalAddress() && !addr.isLoopbackAddress()) {
        val = false;
      } else {
        val = true;
      }
    } catch (UnknownHostException	e) {
      val = false;
    }
    this.reachability.put(adb.getIP(), val);
    return val;
  }

  public void showLicenseStatus() {
    String title = Messages.licenseStatusTitle();
    String message = String.format(Messages.licenseStatusFormat(),
      this.getLicenseName(),
      maxConnections,
      this.getLicenseName(),
      this.getLicenseName()
    );
    MessageDisplay.showHtmlDialog(title, message);
  }

  public void showInfo() {
    String title = Messages.infoTitle();
    String message = String.format(Messages.infoMessage());
    MessageDisplay.showHtmlDialog(title, message);
  }

  public String getLicenseName() {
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
    MessageDisplay.showHtmlDialog(Messages.warningTitle(), Messages.warningMessage());
  }

  public String getLicensee() {
    if (null != this.license) return this.license.g().f();
    else return "";
  }

}

// EOF
