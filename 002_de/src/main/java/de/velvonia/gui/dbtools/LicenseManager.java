/*
 * Decides which edition the application runs in. It reads a license file from the data directory,
 * validates it with license4j, and sets the free, standard and unlimited flags and the static seat
 * limit. loadLicense is the entry point, and a missing, invalid, expired, failing or
 * activation-pending license falls back to applyFreeMode, which also changes the main window title
 * and tip link. Seat checks compare the public seatCount against seatLimit. isLocalServer caches
 * loopback lookups per IP in reachabilityCache. saveLicense renames existing license files before
 * it writes the new one.
 */
package de.velvonia.gui.dbtools;

import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.util.FileUtils;

import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ResourceStrings;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.actions.OpenUrlAction;
import de.ixdb.cachemonitor.config.Server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * LicenseManager
 *
 */
public final class LicenseManager {

    /**
     * applyLicense and applyFreeMode each leave exactly one of these three flags true, and
     * getEditionName reads them in the order free, standard, unlimited.
     */
    private boolean free = true; // initially assume HomeEdition (=initial state)
    private boolean standard = false;
    private boolean unlimited = false;
    /**
     * This is static, so every instance shares it. It is -1 until a license path runs, then 1 for
     * free, 3 for developer and 999999999 for professional. With -1 and seatCount 0,
     * isSeatLimitReached and isOverSeatLimit both return true.
     */
    public static int seatLimit = -1;

    // last validated license
    private License license;

    /**
     * Not changed anywhere in this class; isSeatLimitReached and isOverSeatLimit compare it
     * against seatLimit.
     */
    public int seatCount = 0;

    // cache for checking if the connected server is on localhost
    public Map reachabilityCache;

    public LicenseManager() {
        super();
        this.reachabilityCache = new HashMap();
    }

    public License getLicense() {
        return this.license;
    }

    /**
     * Only the first file the filter returns is used, and listFiles promises no order, so with
     * several matching files the choice is not fixed. Any exception thrown while listing, reading
     * or validating ends in free mode.
     */
    public void loadLicense() {
        try {
            File[] files = this.listLicenseFiles(DialogUtils.dataDirectory);

            // listFiles returns null when the data directory is missing or unreadable; both that
            // case and an empty array mean free mode.
            if (files == null || files.length == 0) {
                this.applyFreeMode();
                return;
            }
            // choose first file
            License license = this.validateLicense(FileUtils.readFile(files[0].getAbsolutePath()));

            switch (license.getValidationStatus()) {
            case LICENSE_VALID:
                // A valid license that still needs activation runs in free mode while the
                // remaining days are 0 or more, and a dialog is queued. Once the count is
                // negative, the code falls through to applyLicense.
                if (license.isActivationRequired()) {
                    int licenseActivationDaysRemaining = license.getLicenseText().getLicenseActivationDaysRemaining(new Date());
                    if (licenseActivationDaysRemaining >= 0) {
                        // activation pending
                        this.applyFreeMode();

                        // OpenRunnable is queued on the Swing event thread rather than run here.
                        SwingUtilities.invokeLater(new OpenRunnable(this));

                        return;
                    }
                }

                // A failure while applying resets to free mode; a license text without a product
                // edition would throw at equalsIgnoreCase, for example.
                try {
                    applyLicense(license);
                } catch (Exception anE) {
                    anE.printStackTrace();
                    this.applyFreeMode();
                }
                break;
            case LICENSE_EXPIRED:
                this.applyFreeMode();

                // After free mode is set, the user gets an HTML dialog about the expired license.
                StatusDisplay.showHtmlDialog(ResourceStrings.getLicenseExpiredMessage(), ResourceStrings.getLicenseExpiredHtml());

                break;

            // Every other validation status is treated like having no license.
            default:
                this.applyFreeMode();

            break;
            }

        } catch (Exception anE) {
            applyFreeMode();
        }
    }

    /**
     * Validates the given text against the embedded key string and the product name. The result is
     * always stored in license, even when it is not valid, so getLicense and getUserFullName2 see
     * the last validated license.
     */
    public License validateLicense(String licenseString) {
        this.license = LicenseValidator.validate(
            licenseString,
            "30820122300d06092a864886f70d01010105000382010f00303032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0004a162901e7be1f5430eab700e10ee2f57cda5a39178f7fdd2100b8e8bG82010a0282010100ec33d87344b92d33ef1bfe9ed057175c942536f9ab4130d7855021803c4ad275e860e4828662e7803d856b6e056cea34342e99cf7c276dead6e446907580f6e1de5ddf97914fe940bf62aa4323dd60e95cd42ad88e832177c26aaba003RSA4204813SHA512withRSA49f72f4b535039e8735ab56cc274eeaaa745d5842638723d474750d1324fb748781b83d8ad6b42f0f9b07707226a40a595fa1386e0ecd454fe4ea7b616e0d400843c60bb25e99df545a6beac5c8a9f4095a6c77ca015e5804aa03d3de7de334da2ac171d620e1b83a01b74b633f6bffcb7960787d14b5a0635407b0a768efa45fa14f02dac3b23a91588d0cfc648a5a8644a08d4495db9fabc543257bc231d574b2654af0203010001",
            ResourceStrings.getProductName(),
            null,
            "2", null, null);

        return this.license;
    }

    /**
     * applyLicense
     *
     * */
    private void applyLicense(License newLicense) {
        // The edition from the license text is compared, ignoring case, with the developer and
        // professional labels; any other value drops to free mode.
        String productEdition = newLicense.getLicenseText().getLicenseValidProductEdition();
        if (productEdition.equalsIgnoreCase(ResourceStrings.getDeveloperLabel())) {
            this.free = false;
            this.standard = true;
            this.unlimited = false;
            LicenseManager.seatLimit = 3;

        }
        else if (productEdition.equalsIgnoreCase(ResourceStrings.getProfessionalLabel())) {
            this.free = false;
            this.standard = false;
            this.unlimited = true;
            LicenseManager.seatLimit = 999999999;
        }
        else {
            this.applyFreeMode();
        }
        // The refresh is queued after the flags have changed, so it runs with the new edition.
        SwingUtilities.invokeLater(new MainControllerRefreshTask(this));
    }

    /**
     * Switches to the home edition: it appends the home edition name to the window title, points
     * the tip link at the vendor site and limits use to one seat.
     */
    private void applyFreeMode() {
        MainController.getInstance().appendTitle(" - " + ResourceStrings.getHomeEditionName());

        OpenUrlAction openUrlAction = new OpenUrlAction(ResourceStrings.getHomeEditionHtml(),
            "http://www.vendor-site.example/");
        MainController.getInstance().tipLink.setAction(openUrlAction);
        MainController.getInstance().tipLink.setVisible(true);

        this.free = true;

        LicenseManager.seatLimit = 1;

        this.standard = false;
        this.unlimited = false;
    }

    /**
     * LicenseFileFilter chooses which files count; the result is null if path is not a readable
     * directory.
     */
    private File[]
    listLicenseFiles(File path) {
        File[] files = path.listFiles(new LicenseFileFilter(this));
        return files;
    }

    /**
     * saveLicense
     *
     * @param newLicense to save
     */
    public void saveLicense(License newLicense) {
        File licenseDir = DialogUtils.dataDirectory;
        File[] existingLicenseFiles = this.listLicenseFiles(licenseDir);
        // Each matching file is renamed to its path plus _bkp through renameTo. The loop's update
        // step adds another _bkp and tries again only after a rename has returned true.
        for (File aFile : existingLicenseFiles) {
            // move existing license files aside
            for (String newName = aFile.getAbsolutePath() + "_bkp"; aFile.renameTo(new File(newName)); newName += "_bkp") {
            }
        }

        // The new license is always written as cm.lic in the data directory; a write failure goes
        // to ErrorReporter and is not rethrown.
        File licenseFile = new File(DialogUtils.dataDirectory.getAbsolutePath() + File.separator + "cm.lic");
        try {
            FileUtils.writeFile(licenseFile.getAbsolutePath(), newLicense.getLicenseString());
        } catch (IOException anIOE) {
            // File write error
            ErrorReporter.reportException(anIOE);
        }
        return;
    }

    /**
     * With seatLimit 3, a seatCount of 3 gives true here but false in isOverSeatLimit, and a
     * seatCount of 4 gives true in both.
     */
    public boolean isSeatLimitReached() {
        return (this.seatCount >= this.seatLimit);
    }

    public boolean isOverSeatLimit() {
        return (this.seatCount > this.seatLimit);
    }

    /**
     * A server is allowed only if it resolves to a local address and the seat count is not over
     * the limit.
     */
    public boolean isServerAllowed(Server server) {
        return this.isLocalServer(server) && !this.isOverSeatLimit();
    }

    /**
     * Returns the opposite of isOverSeatLimit, so a seatCount equal to seatLimit still counts as
     * within the limit.
     */
    public boolean isWithinSeatLimit(Server server) {
        return (!this.isOverSeatLimit());
    }

    /**
     * Results are cached by the server's IP string, so each value is resolved at most once per
     * LicenseManager. The wildcard address and any loopback address count as local, and names that
     * fail to resolve are cached as not local.
     */
    public boolean isLocalServer(Server server) {

        if (this.reachabilityCache.containsKey(server.getIP())) {
            return ((Boolean) this.reachabilityCache.get(server.getIP())).booleanValue();
        }

        Boolean result = null;
        try {
            InetAddress inet = InetAddress.getByName(server.getIP());
            if (inet.isAnyLocalAddress() || inet.isLoopbackAddress()) {
                result = Boolean.TRUE;
            }
            else {
                result = Boolean.FALSE;
            }
        } catch (UnknownHostException uhe) {
            result = Boolean.FALSE;
        }
        this.reachabilityCache.put(server.getIP(), result);

        return result.booleanValue();
    }

    /**
     * The template's format specifiers receive these four values in this order: edition name, seat
     * limit, edition name, edition name.
     */
    public void showSeatInfo() {
        StatusDisplay.showHtmlDialog(ResourceStrings.getTooManyServersMessage(),
            String.format(ResourceStrings.getServerCountHtml(),
                getEditionName(),
                LicenseManager.seatLimit,
                getEditionName(),
                getEditionName()));
        return;
    }

    public void showLicenseDialog() {
        // Because String.format gets no arguments, a %% in the template becomes %.
        StatusDisplay.showHtmlDialog(ResourceStrings.getLocalhostOnlyMessage(), String.format(ResourceStrings.getHomeEditionHtml()));
    }

    /**
     * If none of the three flags is set the result is "?", but applyLicense and applyFreeMode
     * never leave all three unset.
     */
    public String getEditionName() {
        if (this.isFree()) {
            return ResourceStrings.getHomeEditionName();
        }
        else if (this.isStandard()) {
            return ResourceStrings.getDeveloperEditionName();
        }
        else if (this.isUnlimited()) {
            return ResourceStrings.getProfessionalEditionName();
        }
        return "?";
    }

    public boolean isFree() {
        return this.free;
    }

    public boolean isStandard() {
        return this.standard;
    }

    public boolean isUnlimited() {
        return this.unlimited;
    }

    /**
     * Returns the user name from the last validated license, whatever its validation status, or an
     * empty string if nothing has been validated yet.
     */
    public String getUserFullName2() {
        if (null != this.license) {
            return this.license.getLicenseText().getUserFullName();
        }
        return "";
    }
}
