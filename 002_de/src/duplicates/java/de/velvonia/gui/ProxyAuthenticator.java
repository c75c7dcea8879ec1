/*
 * Answers every authentication request the JDK routes to it with the stored username and password;
 * the password must be set first, because it is turned into a char array.
 */
package de.velvonia.gui;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {
	String username;

	String password;

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(this.username, this.password.toCharArray());
	}
}
