// Stand-in for the licence service's com.license.License (no library offers this API): the answer of
// LicenseManager.requestLicense. With this stand-in it is always a refusal: status REFUSED, no licence type.
package com.license;

public final class License {

    private final LicenseStatus status;
    private final LicenseType type;

    License(LicenseStatus status, LicenseType type) {
        this.status = status;
        this.type = type;
    }

    public LicenseStatus getStatus() {
        return status;
    }

    /** the kind of licence granted; null when nothing was granted */
    public LicenseType getType() {
        return type;
    }
}
