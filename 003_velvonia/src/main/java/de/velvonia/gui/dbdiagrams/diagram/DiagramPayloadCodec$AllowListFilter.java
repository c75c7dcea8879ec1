package de.velvonia.gui.dbdiagrams.diagram;

import java.io.ObjectInputFilter;

/**
 * Positivlisten-Filter fuer das Lesen des alten Serialisierungsformats:
 * begrenzt Tiefe, Referenzen, Arraylaenge und Stromgroesse und weist Klassen
 * ausserhalb der Positivliste ab, bevor sie instanziiert werden. Der Grund der
 * ersten Ablehnung wird festgehalten.
 */
final class DiagramPayloadCodec$AllowListFilter implements ObjectInputFilter {

	/**
	 * Null until the first rejection; each read creates its own filter, so the reason belongs to
	 * one stream.
	 */
	private String rejected;

	/**
	 * @return Grund der ersten Ablehnung, oder {@code null}, wenn nichts
	 *         abgelehnt wurde
	 */
	final String rejectedReason() {
		return rejected;
	}

	/**
	 * Limits apply on every call, including calls without a class. 8L << 20 is 8,388,608 bytes.
	 */
	@Override
	public ObjectInputFilter.Status checkInput(ObjectInputFilter.FilterInfo info) {
		// Harte Obergrenzen: Tiefe, Referenzen, Arraylaenge, Stromgroesse (8 MiB).
		if (info.depth() > 32L || info.references() > 200_000L
				|| info.arrayLength() > 100_000L || info.streamBytes() > 8L << 20) {
			reject("eine unplausibel verschachtelte oder grosse Struktur");
			return ObjectInputFilter.Status.REJECTED;
		}
		Class<?> clazz = info.serialClass();
		if (clazz == null) {
			// There is no class to judge and the limits have passed, so the decision is left open.
			return ObjectInputFilter.Status.UNDECIDED;
		}
		// Arrays bzw. Kapazitaetsangaben von Behaeltern
		boolean mayBeContainer = clazz.isArray() || info.arrayLength() >= 0;
		// Bei Arrays zaehlt der Komponententyp.
		Class<?> effective = clazz;
		// Arrays are judged by their component type, e.g. int[][] passes as primitive and String[]
		// as String.
		while (effective.isArray()) {
			effective = effective.getComponentType();
		}
		if (effective.isPrimitive() || DiagramPayloadCodec.LEGACY_ALLOWED_CLASSES.contains(effective.getName())) {
			return ObjectInputFilter.Status.ALLOWED;
		}
		// Object and Map$Entry pass only in array form: Object[] is allowed, a bare Object
		// instance is rejected.
		if (mayBeContainer && DiagramPayloadCodec.CONTAINER_CAPACITY_TYPES.contains(effective.getName())) {
			return ObjectInputFilter.Status.ALLOWED;
		}
		reject("die nicht erlaubte Klasse " + effective.getName());
		return ObjectInputFilter.Status.REJECTED;
	}

	/**
	 * The first rejection is the one that aborts the read, so it is the one reported.
	 */
	private void reject(String reason) {
		// Nur den ersten Grund behalten.
		if (rejected == null) {
			rejected = reason;
		}
	}

}
