package de.velvonia;

/**
 * One stored procedure of the server's SQL manager API, as a JDBC call escape.
 */
final class APICall {

	private final String spCall;

	APICall(String procedure, int parameterCount) {
		StringBuilder call = new StringBuilder("{call ").append(procedure).append(" (");
		for (int i = 0; i < parameterCount; i++) {
			call.append(i == 0 ? "?" : ",?");
		}
		spCall = call.append(")}").toString();
	}

	String getSPCall() {
		return spCall;
	}
}
