/*
 * Empty package-private class in the license package that declares no fields or methods.
 */
package de.velvonia.gui.license;

class LicenseStatus {

}
