/*
 * Holds one proxy configuration and writes it into JVM system properties. apply sets the HTTP,
 * HTTPS and SOCKS host and port plus the digest validation flags, and may install a default
 * Authenticator. clear empties the host and port properties but leaves the digest flags alone.
 */
package de.velvonia.gui;

import java.net.Authenticator;

final class ProxySettings {

    String proxyHost;
    int proxyPort;
    String userName = "";
    String password = "";
    boolean digestValidation = false;

    public void setDigestValidation(boolean digestValidation) {
        this.digestValidation = digestValidation;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void apply() {
        // The authenticator is installed only for a non-empty user name; otherwise whatever
        // default Authenticator was set before stays in place, and clear does not remove it
        // either.
        if (userName != null && userName.length() != 0) {
            ProxyAuthenticator2 auth = new ProxyAuthenticator2();
            auth.setPassword(password);
            auth.setUsername(userName);
            Authenticator.setDefault(auth);
        }
        System.setProperty("java.net.useSystemProxies", "false");

        // The same host and port go to all three protocols, the port as a decimal string such as
        // "8080". proxyHost must be set first, since Properties rejects a null value with
        // NullPointerException.
        System.getProperties().put("http.proxyHost", proxyHost);
        System.getProperties().put("http.proxyPort", String.valueOf(proxyPort));
        System.getProperties().put("https.proxyHost", proxyHost);
        System.getProperties().put("https.proxyPort", String.valueOf(proxyPort));
        System.getProperties().put("socksProxyHost", proxyHost);
        System.getProperties().put("socksProxyPort", String.valueOf(proxyPort));

        // Server and proxy digest validation always get the same value.
        if (this.digestValidation) {
            System.getProperties().put("http.auth.digest.validateServer", "true");
            System.getProperties().put("http.auth.digest.validateProxy", "true");
        } else {
            System.getProperties().put("http.auth.digest.validateServer", "false");
            System.getProperties().put("http.auth.digest.validateProxy", "false");

        }

    }

    public void clear() {
        //Reactivate automatic detection.
        System.setProperty("java.net.useSystemProxies", "true");

        //escape values to delete
        System.getProperties().put("https.proxyHost", "");
        System.getProperties().put("https.proxyPort", "");
        System.getProperties().put("http.proxyHost", "");
        System.getProperties().put("http.proxyPort", "");
        System.getProperties().put("socksProxyHost", "");
        System.getProperties().put("socksProxyPort", "");
    }
}
