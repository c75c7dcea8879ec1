/*
 * Fetches update information and sets one of three titles through setTitleLater by comparing the
 * fetched version with 20530. An equal version gives an up-to-date note, a larger one shows the
 * fetched message, and a smaller one a message built from version and details.
 */
package de.velvonia.gui;

/**
 * Runnable used to perform an update check and report its result.
 */
class UpdateCheckRunnable implements Runnable {

    final MainController controller;

    UpdateCheckRunnable(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            UpdateInfo info = UpdateChecker.fetchUpdateInfo();
            if (20530 == info.version) {
                MainController.getInstance().setTitleLater("Caché Monitor is up-to-date");
            }
            else if (20530 < info.version) {
                MainController.getInstance().setTitleLater(info.message);
            }
            else {
                MainController.getInstance().setTitleLater(UpdateChecker.buildMessage(info.version, info.details));
            }
        } catch (Exception ex) {
            // Any failure, including the fetch itself, is only printed and leaves the title
            // unchanged.
            ex.printStackTrace();
        }
    }
}
