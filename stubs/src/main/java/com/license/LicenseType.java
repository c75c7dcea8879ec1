// Stand-in for the licence service's com.license.LicenseType (no library offers this API): the kind of licence
// that a VALID answer grants.
package com.license;

public enum LicenseType {
    TRIAL
}
