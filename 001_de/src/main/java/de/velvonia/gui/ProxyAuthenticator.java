/*
 * Proxy authenticator that returns the user and password it was built with.
 */
package de.velvonia.gui;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class ProxyAuthenticator extends Authenticator {

    final String user;
    final String password;
    final StartupTask owner;

    ProxyAuthenticator(StartupTask owner, String user, String password) {
        super();
        this.owner = owner;
        this.user = user;
        this.password = password;
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        // Every authentication request, whatever host or scheme, gets these same credentials.
        return new PasswordAuthentication(this.user, password.toCharArray());
    }

  }
