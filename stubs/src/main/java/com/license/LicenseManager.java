// Stand-in for the licence service's com.license.LicenseManager (no library offers this API; it asked a licence
// server for a licence). There is no licence server here and no network is used: every request is refused.
package com.license;

public final class LicenseManager {

    private LicenseManager() {
    }

    /** A licence request: what the program asks a licence for. */
    public static final class Request {
        final String product;
        final String version;
        final String key;
        final String user;
        final String mail;
        final int options;

        Request(String product, String version, String key, String user, String mail, int options) {
            this.product = product;
            this.version = version;
            this.key = key;
            this.user = user;
            this.mail = mail;
            this.options = options;
        }
    }

    public static Request createRequest(String product, String version, String key, String user, String mail, int options) {
        return new Request(product, version, key, user, mail, options);
    }

    /** Always refuses: the answer's status is REFUSED and it grants no licence type. */
    public static License requestLicense(Request request) {
        return new License(LicenseStatus.REFUSED, null);
    }
}
