/*
 * Requests a license for the product name and version. On a valid status it stores the license in
 * the resource loader, refreshes the loader and queues a restart notice. Any other status queues a
 * trial error message. Both notices go through invokeLater so their dialogs open on the event
 * dispatch thread.
 */
package de.velvonia.gui.license;

import de.velvonia.gui.MainController;
import de.velvonia.gui.Messages;

import javax.swing.SwingUtilities;

/**
 * Requests a license and reports the result on the event dispatch thread
 */
public final class LicenseChecker {
    /**
     * check license of application and give error message accordingly
     */
    public static void checkLicense() {
        com.license.License license = com.license.LicenseManager.requestLicense(
                com.license.LicenseManager.createRequest(Messages.getProductName(), Messages.getProductVersion(),
                        "1370289658404", null, null, 0));
        if (license.getStatus() == com.license.LicenseStatus.VALID) {
            MainController.getInstance().resourceLoader.setLicense(license);
            MainController.getInstance().resourceLoader.refresh();
            // Only a non-trial license asks for a restart; a valid trial license just clears the
            // busy flag.
            boolean restartRequired = license.getType() != com.license.LicenseType.TRIAL;
            Runnable mainThreadRunnable = new RestartNotifier(restartRequired);

            SwingUtilities.invokeLater(mainThreadRunnable);
        } else {
            Runnable mainThreadRunnable = new TrialErrorNotifier();

            SwingUtilities.invokeLater(mainThreadRunnable);
        }
    }
}
