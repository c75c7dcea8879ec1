/*
 * Accepts file names ending in .lic in any letter case, so both cm.lic and CM.LIC count as licence
 * files; the directory argument is not checked.
 */
package de.velvonia.gui.access;

import java.io.File;
import java.io.FilenameFilter;

class LicenseFileFilter implements FilenameFilter {

  final LicenseManager owner;

  LicenseFileFilter(LicenseManager owner) {
    this.owner = owner;
  }

  @Override
  public boolean accept(File dir, String name) {
    return name.toLowerCase().endsWith(".lic");
  }

}

// EOF
