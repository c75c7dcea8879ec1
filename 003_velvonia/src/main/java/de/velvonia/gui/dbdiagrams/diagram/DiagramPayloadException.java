package de.velvonia.gui.dbdiagrams.diagram;

/**
 * Wird geworfen, wenn ein gespeichertes Diagramm-Payload nicht dekodiert
 * werden kann oder abgelehnt wird. Die Meldung richtet sich an den Benutzer.
 */
public class DiagramPayloadException extends Exception {

	/**
	 * Exceptions are serializable; a fixed UID keeps their serialized form stable across
	 * recompiles.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message Beschreibung des Fehlers fuer den Benutzer
	 */
	public DiagramPayloadException(String message) {
		super(message);
	}

	/**
	 * @param message Beschreibung des Fehlers fuer den Benutzer
	 * @param cause zugrunde liegende Ursache
	 */
	public DiagramPayloadException(String message, Throwable cause) {
		super(message, cause);
	}

}
