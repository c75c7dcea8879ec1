/*
 * Runnable that points the controller's docs link at the download page, through an OpenUrlAction
 * labelled with the given title, and then makes the link visible.
 */
package de.velvonia.gui;

import de.velvonia.gui.actions.OpenUrlAction;

class DownloadLinkRunnable implements Runnable {

    final String title;
    final MainController controller;

    DownloadLinkRunnable(MainController controller, String title) {
        this.controller = controller;
        this.title = title;
    }

    @Override
    public void run() {
        OpenUrlAction openLink = new OpenUrlAction(title, "http://www.vendor.example/download-2/");
        controller.docsLink.setAction(openLink);
        controller.docsLink.setVisible(true);
    }
}
