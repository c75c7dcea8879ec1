/*
 * Filename filter that accepts names ending in .lic in any letter case, whatever the directory;
 * for example LICENSE.LIC passes.
 */
package de.velvonia.gui.dbtools;

import java.io.File;
import java.io.FilenameFilter;

class LicenseFileFilter implements FilenameFilter {
	final LicenseManager owner;
	LicenseFileFilter(LicenseManager owner) { this.owner = owner; }
	public boolean accept(File dir, String name) { return name.toLowerCase().endsWith(".lic"); }
}
