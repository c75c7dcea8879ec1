/*
 * Authenticator that answers every authentication request with the username and password set on
 * it. The password must be non-null when a request comes, since toCharArray is called on it.
 */
package de.velvonia.gui;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator2 extends Authenticator {

    String username;
    String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(username, password.toCharArray());
    }
}
