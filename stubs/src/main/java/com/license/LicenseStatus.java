// Stand-in for the licence service's com.license.LicenseStatus (no library offers this API): the answer to a
// licence request. This stand-in's service always refuses, so its answers are REFUSED, never VALID.
package com.license;

public enum LicenseStatus {
    VALID,
    REFUSED
}
