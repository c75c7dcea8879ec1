package de.velvonia.gui.access;

import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.Messages;

class LicenseNoticeTask implements Runnable {

  final LicenseManager owner;

  LicenseNoticeTask(LicenseManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    MessageDisplay.showHtmlDialog(
      Messages.licenseNoticeTitle(),
      Messages.licenseNoticeMessage()
    );
  }

}

// EOF
