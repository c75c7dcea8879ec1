/*
 * Shows the licence notice dialog. LicenseManager posts this task with invokeLater after finding
 * an expired licence, so it runs on the event thread.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.Messages;

class LicenseNoticeTask implements Runnable {

  final LicenseManager owner;

  LicenseNoticeTask(LicenseManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    StatusDisplay.showHtmlDialog(
      Messages.licenseNoticeTitle(),
      Messages.licenseNoticeMessage()
    );
  }

}

// EOF
