/*
 * Opens the licence management action on the Swing event thread. LicenseManager posts this task
 * when a licence's activation period has run out.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.actions.ManageLicenseAction;

class LicenseExpiredTask implements Runnable {

  final LicenseManager owner;

  LicenseExpiredTask(LicenseManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    new ManageLicenseAction().actionPerformed(null);
  }

}

// EOF
