/*
 * Holds proxy settings, and apply writes them into JVM-wide system properties. The same host and
 * port go to both the HTTP and the SOCKS properties, and both digest validation flags follow
 * digestValidation. Credentials are installed as the default Authenticator only when username is
 * non-empty. clearProxy blanks host and port, but leaves the authenticator and digest flags as
 * they were.
 */
package de.velvonia.gui;

import java.net.Authenticator;

final class ProxyConfig {
	String host;

	int port;

	String username = "";

	String password = "";

	boolean digestValidation = false;

	public void setDigestValidation(boolean digestValidation) {
		this.digestValidation = digestValidation;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void apply() {
		// A null or empty username skips this, so any default authenticator installed earlier
		// stays in place.
		if ((this.username != null) && (this.username.length() != 0)) {
			ProxyAuthenticator authenticator = new ProxyAuthenticator();
			authenticator.setPassword(this.password);
			authenticator.setUsername(this.username);
			Authenticator.setDefault(authenticator);
		}
		// host must be set before apply, because system properties are a Hashtable and reject null
		// values.
		System.getProperties().put("http.proxyHost", this.host);
		// A port that was never set stays 0 and is written as "0".
		System.getProperties().put("http.proxyPort", String.valueOf(this.port));
		System.getProperties().put("socksProxyHost", this.host);
		System.getProperties().put("socksProxyPort", String.valueOf(this.port));
		if (this.digestValidation) {
			System.getProperties().put("http.auth.digest.validateServer", "true");

			System.getProperties().put("http.auth.digest.validateProxy", "true");
		} else {
			System.getProperties().put("http.auth.digest.validateServer", "false");

			System.getProperties().put("http.auth.digest.validateProxy", "false");
		}
	}

	public void clearProxy() {
		System.getProperties().put("http.proxyHost", "");
		System.getProperties().put("http.proxyPort", "");
		System.getProperties().put("socksProxyHost", "");
		System.getProperties().put("socksProxyPort", "");
	}
}
