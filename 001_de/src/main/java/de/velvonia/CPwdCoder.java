package de.velvonia;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Codes the passwords that the server list stores, so that they do not stand in the
 * configuration file as plain text.
 */
public final class CPwdCoder {

	private static final byte[] KEY = "Cach\u00e9 Monitor".getBytes(StandardCharsets.UTF_8);

	private CPwdCoder() {
	}

	public static String encode(String pwd) {
		return Base64.getEncoder().encodeToString(xor(pwd.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decode(String coded) {
		return new String(xor(Base64.getDecoder().decode(coded)), StandardCharsets.UTF_8);
	}

	private static byte[] xor(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return result;
	}
}
