/*
 * Converts a database diagram model, meaning table positions, relations per table and column, and
 * free comments, to and from its stored text form. encode always writes a JSON object carrying the
 * format marker. decode trims the input, bounds its size and picks the reader by the first
 * character: decodeJson fills the empty model's collections, and decodeLegacy reads Base64 Java
 * serialization through DiagramPayloadCodec$AllowListFilter. Every decoding failure becomes a
 * DiagramPayloadException with a user-facing message. For the legacy reader, the first rejection
 * reason recorded by the filter decides which message is used.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.log.Log;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import us.monoid.json.JSONArray;
import us.monoid.json.JSONException;
import us.monoid.json.JSONObject;

/**
 * Kodiert und dekodiert die gespeicherte Repraesentation eines Datenbankdiagramms.
 * <p>
 * Das Diagramm wird als JSON-Text mit dem Format-Marker
 * <code>{"sdlDiagram":1, ...}</code> abgelegt.
 * {@link #decode(String)} erkennt die Repraesentation am ersten Zeichen:
 * <ul>
 *   <li>{@code '{'}   - JSON-Repraesentation (neues Format),</li>
 *   <li>sonst         - alte Java-Serialisierung als Base64; beim Lesen wirkt
 *       eine Positivliste erlaubter Typen, unbekannte Klassen werden vor dem
 *       Anlegen einer Instanz abgewiesen.</li>
 * </ul>
 */
public final class DiagramPayloadCodec {

	private static final Log LOG = Log.get(DiagramPayloadCodec.class);

	/** Format-Marker; sein Vorhandensein macht ein JSON-Payload erkennbar. */
	static final String KEY_FORMAT = "sdlDiagram";

	/** Format-Version des JSON-Containers. */
	static final int FORMAT_VERSION = 1;

	/**
	 * These key names define the stored JSON layout and are read back under the same names, so
	 * renaming one makes diagrams already saved lose that section on load.
	 */
	private static final String KEY_TABLES = "tables";
	private static final String KEY_RELATIONS = "relations";
	private static final String KEY_COMMENTS = "comments";
	private static final String KEY_X = "x";
	private static final String KEY_Y = "y";

	/**
	 * Positivliste der Klassen, die in der alten Serialisierung vorkommen duerfen.
	 * Der Filter wirkt per {@code setObjectInputFilter} vor dem Anlegen der Instanz.
	 */
	static final Set<String> LEGACY_ALLOWED_CLASSES = Set.of(
			// Diagrammklassen
			"de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel",
			"de.velvonia.gui.dbdiagrams.diagram.DBRelation",
			"de.velvonia.gui.dbdiagrams.diagram.DBComment",
			"java.awt.Point",
			// Datenstrukturen
			"java.util.HashMap",
			"java.util.LinkedHashMap",
			"java.util.Hashtable",
			"java.util.ArrayList",
			"java.util.LinkedList",
			"java.util.Vector",
			// Einfache Werte
			"java.lang.String",
			"java.lang.Number",
			"java.lang.Integer",
			"java.lang.Boolean");

	/**
	 * Typen, die nur als Array- bzw. Kapazitaetsangabe eines Behaelters erlaubt
	 * sind, nicht als eigenstaendige Objekte.
	 */
	static final Set<String> CONTAINER_CAPACITY_TYPES = Set.of(
			"java.lang.Object",
			"java.util.Map$Entry");

	/**
	 * Harte Obergrenzen fuer das Lesen des Altformats; die Positivliste allein
	 * prueft nur Klassen, nicht Tiefe oder Groesse.
	 */
	private static final long MAX_LEGACY_DEPTH = 32;
	private static final long MAX_LEGACY_REFS = 200_000;
	private static final long MAX_LEGACY_ARRAY = 100_000;
	/** Obergrenze fuer die Groesse eines gespeicherten Diagramms (8 MiB). */
	private static final long MAX_LEGACY_BYTES = 8L << 20;

	/**
	 * Only static methods are offered, so no instances are created.
	 */
	private DiagramPayloadCodec() {
	}

	/**
	 * Erzeugt ein leeres, veraenderbares Modell.
	 *
	 * @return neues leeres DbDiagramModel
	 */
	public static DbDiagramModel emptyModel() {
		// decodeJson writes straight into these collections, so they must be non-null and mutable;
		// callers that start a new diagram get the same guarantee.
		DbDiagramModel diagModel = new DbDiagramModel();
		diagModel.tables = new HashMap<String, Point>();
		diagModel.relations = new HashMap<String, Map<String, List<DBRelation>>>();
		diagModel.comments = new ArrayList<DBComment>();
		return diagModel;
	}

	/**
	 * Kodiert das Modell in die JSON-Repraesentation (neues Format).
	 *
	 * @param model zu kodierendes Modell
	 * @return JSON-Text
	 */
	@SneakyThrows
	static String encode(DbDiagramModel model) {
		// The version marker is required on read: decodeJson treats a missing marker as -1 and
		// rejects it. @SneakyThrows lets the wrapping IOException escape although the method
		// declares no checked exception.
		try {
			JSONObject root = new JSONObject();
			root.put(KEY_FORMAT, FORMAT_VERSION);
			root.put(KEY_TABLES, encodeTables(model.tables));
			root.put(KEY_RELATIONS, encodeRelations(model.relations));
			root.put(KEY_COMMENTS, encodeComments(model.comments));
			return root.toString();
		} catch (JSONException e) {
			throw new IOException("Diagramm konnte nicht serialisiert werden.", e);
		}
	}

	// --- Kodieren --------------------------------------------------------

	private static JSONObject encodeTables(Map<String, Point> tables) {
		JSONObject out = new JSONObject();
		// A null map is written as an empty object, so the key is still present and decodes to an
		// empty map.
		if (tables == null) {
			return out;
		}
		for (Map.Entry<String, Point> entry : tables.entrySet()) {
			// A nameless entry is dropped with a warning rather than stored, so it is absent after
			// the next load.
			if (entry.getKey() == null) {
				LOG.warn("Diagramm: Tabelleneintrag ohne Namen wird nicht gespeichert.");
				continue;
			}
			// A null position goes through encodePoint as x=0, y=0 and therefore loads back as
			// Point(0,0), not null.
			out.put(entry.getKey(), encodePoint(entry.getValue()));
		}
		return out;
	}

	private static JSONObject encodeRelations(Map<String, Map<String, List<DBRelation>>> relations) {
		JSONObject out = new JSONObject();
		if (relations == null) {
			return out;
		}
		for (Map.Entry<String, Map<String, List<DBRelation>>> tableEntry : relations.entrySet()) {
			// A table with a null name or a null column map is skipped whole, including all its
			// relations.
			if (tableEntry.getKey() == null || tableEntry.getValue() == null) {
				LOG.warn("Diagramm: Relationseintrag ohne Tabellenname wird nicht gespeichert.");
				continue;
			}
			JSONObject columns = new JSONObject();
			for (Map.Entry<String, List<DBRelation>> columnEntry : tableEntry.getValue().entrySet()) {
				// Column entries with a null name or list are skipped without logging; null
				// relations inside a list are left out, so the stored list can be shorter than the
				// model's.
				if (columnEntry.getKey() == null || columnEntry.getValue() == null) {
					continue;
				}
				JSONArray list = new JSONArray();
				for (DBRelation relation : columnEntry.getValue()) {
					if (relation != null) {
						list.put(encodeRelation(relation));
					}
				}
				columns.put(columnEntry.getKey(), list);
			}
			out.put(tableEntry.getKey(), columns);
		}
		return out;
	}

	private static JSONObject encodeRelation(DBRelation relation) {
		JSONObject out = new JSONObject();
		// String fields are written only when non-null; decodeRelation reads a missing key back as
		// null, so null survives a round trip. Booleans and numbers are always written.
		putIfNotNull(out, "columnName", relation.columnName);
		putIfNotNull(out, "fname", relation.fname);
		putIfNotNull(out, "pname", relation.pname);
		out.put("fLeft", relation.fLeft);
		out.put("pLeft", relation.pLeft);
		out.put("fNo", relation.fNo);
		out.put("pNo", relation.pNo);
		// With a null point list the key is omitted and decodeRelation leaves points as the
		// DBRelation constructor set it; null elements inside the list become origin points.
		if (relation.points != null) {
			JSONArray pts = new JSONArray();
			for (Point point : relation.points) {
				pts.put(encodePoint(point));
			}
			out.put("points", pts);
		}
		return out;
	}

	private static JSONArray encodeComments(List<DBComment> comments) {
		JSONArray out = new JSONArray();
		if (comments == null) {
			return out;
		}
		for (DBComment comment : comments) {
			if (comment == null) {
				continue;
			}
			JSONObject obj = new JSONObject();
			putIfNotNull(obj, "note", comment.note);
			putIfNotNull(obj, "table", comment.table);
			// A null position is omitted and stays at the DBComment default after decoding.
			if (comment.position != null) {
				obj.put("position", encodePoint(comment.position));
			}
			out.put(obj);
		}
		return out;
	}

	private static JSONObject encodePoint(Point point) {
		JSONObject out = new JSONObject();
		// Null is written as the origin, so encode never fails on a missing point.
		out.put(KEY_X, point == null ? 0 : point.x);
		out.put(KEY_Y, point == null ? 0 : point.y);
		return out;
	}

	private static void putIfNotNull(JSONObject object, String key, String value) {
		if (value != null) {
			object.put(key, value);
		}
	}

	// --- Dekodieren ------------------------------------------------------

	/**
	 * Dekodiert ein gespeichertes Payload - JSON oder Altformat.
	 *
	 * @param payload gespeichertes Payload; {@code null} oder leer ergibt ein
	 *                leeres Diagramm
	 * @return dekodiertes Modell
	 * @throws DiagramPayloadException wenn der Inhalt beschaedigt, in neuerem
	 *                                 Format oder nicht erlaubt ist
	 */
	public static DbDiagramModel decode(String payload) throws DiagramPayloadException {
		// Null and whitespace-only input are treated as "no diagram yet" and give an empty model
		// instead of an error.
		if (payload == null) {
			return emptyModel();
		}
		String trimmed = payload.trim();
		if (trimmed.isEmpty()) {
			return emptyModel();
		}
		// Uebergrosse Inhalte werden nicht gelesen.
		if (trimmed.length() > MAX_LEGACY_BYTES) {
			// The character count is compared with the 8 MiB bound of 8,388,608. A
			// 9,000,000-character payload is therefore rejected before any JSON parsing or Base64
			// decoding starts.
			throw new DiagramPayloadException("Der Inhalt der Diagrammtabelle ist unplausibel gross (" + trimmed.length()
					+ " Zeichen) und wurde aus Sicherheitsgruenden nicht gelesen.");
		}
		// Standard Base64 text never contains '{', so a legacy payload cannot be sent to the JSON
		// reader by mistake.
		if (trimmed.charAt(0) == '{') {
			return decodeJson(trimmed);
		}
		return decodeLegacy(trimmed);
	}

	// --- JSON ------------------------------------------------------------

	private static DbDiagramModel decodeJson(String payload) throws DiagramPayloadException {
		try {
			JSONObject root = new JSONObject(payload);
			// A missing marker gives -1, and a marker of 0, a negative one or one above
			// FORMAT_VERSION, such as 2, all get the "newer version" message.
			int version = root.optInt(KEY_FORMAT, -1);
			if (version <= 0 || version > FORMAT_VERSION) {
				throw new DiagramPayloadException("Das Diagramm wurde mit einer neueren Version von SQL Data Lens gespeichert (Format "
						+ version + ", unterstuetzt wird " + FORMAT_VERSION + "). Bitte aktualisieren Sie SQL Data Lens.");
			}
			// Each section is optional: a missing or wrongly typed section is returned as null by
			// the opt calls and leaves the matching collection empty.
			DbDiagramModel model = emptyModel();
			decodeTables(root.optJSONObject(KEY_TABLES), model.tables);
			decodeRelations(root.optJSONObject(KEY_RELATIONS), model.relations);
			decodeComments(root.optJSONArray(KEY_COMMENTS), model.comments);
			return model;
		} catch (JSONException e) {
			throw new DiagramPayloadException("Das gespeicherte Diagramm ist beschaedigt und konnte nicht gelesen werden.", e);
		} catch (StackOverflowError e) {
			// Zu tief verschachteltes JSON wird als Fehler gemeldet statt den Thread zu beenden.
			throw new DiagramPayloadException("Das gespeicherte Diagramm ist unplausibel tief verschachtelt und wurde aus Sicherheitsgruenden nicht geladen.");
		}
	}

	private static void decodeTables(JSONObject tables, Map<String, Point> target) {
		if (tables == null) {
			return;
		}
		for (Iterator<String> it = tables.keys(); it.hasNext();) {
			String tableName = it.next();
			// Every table name is kept; a value that is not an object becomes Point(0,0) through
			// decodePoint.
			target.put(tableName, decodePoint(tables.optJSONObject(tableName)));
		}
	}

	/**
	 * Parsing is lenient: a table whose value is not an object and a column whose value is not an
	 * array are skipped, and non-object elements in a relation array are dropped.
	 */
	private static void decodeRelations(JSONObject relations, Map<String, Map<String, List<DBRelation>>> target) {
		if (relations == null) {
			return;
		}
		for (Iterator<String> tableIt = relations.keys(); tableIt.hasNext();) {
			String tableName = tableIt.next();
			JSONObject columns = relations.optJSONObject(tableName);
			if (columns == null) {
				continue;
			}
			Map<String, List<DBRelation>> columnMap = new HashMap<String, List<DBRelation>>();
			for (Iterator<String> colIt = columns.keys(); colIt.hasNext();) {
				String columnName = colIt.next();
				JSONArray list = columns.optJSONArray(columnName);
				if (list == null) {
					continue;
				}
				List<DBRelation> relationList = new ArrayList<DBRelation>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject relObj = list.optJSONObject(i);
					if (relObj != null) {
						relationList.add(decodeRelation(relObj));
					}
				}
				columnMap.put(columnName, relationList);
			}
			target.put(tableName, columnMap);
		}
	}

	private static DBRelation decodeRelation(JSONObject object) {
		// Missing fields fall back to null for strings, false for the side flags and 0 for the
		// numbers, matching what encodeRelation omits or writes.
		DBRelation relation = new DBRelation(null, null, object.optString("columnName", null),
				object.optBoolean("fLeft", false), object.optBoolean("pLeft", false));
		relation.fname = object.optString("fname", null);
		relation.pname = object.optString("pname", null);
		relation.fNo = object.optInt("fNo", 0);
		relation.pNo = object.optInt("pNo", 0);
		JSONArray pts = object.optJSONArray("points");
		if (pts != null) {
			// Non-object elements become origin points instead of being dropped, so the list keeps
			// the stored length and index order.
			List<Point> pointList = new ArrayList<Point>(pts.length());
			for (int i = 0; i < pts.length(); i++) {
				pointList.add(decodePoint(pts.optJSONObject(i)));
			}
			relation.points = pointList;
		}
		return relation;
	}

	private static void decodeComments(JSONArray comments, List<DBComment> target) {
		if (comments == null) {
			return;
		}
		// Entries that are not objects are skipped, so the model can hold fewer comments than the
		// stored array.
		for (int i = 0; i < comments.length(); i++) {
			JSONObject obj = comments.optJSONObject(i);
			if (obj == null) {
				continue;
			}
			DBComment comment = new DBComment();
			comment.note = obj.optString("note", null);
			comment.table = obj.optString("table", null);
			JSONObject position = obj.optJSONObject("position");
			if (position != null) {
				comment.position = decodePoint(position);
			}
			target.add(comment);
		}
	}

	private static Point decodePoint(JSONObject object) {
		// A missing object or a missing coordinate falls back to 0. For example, {"x":5} gives
		// Point(5,0).
		if (object == null) {
			return new Point(0, 0);
		}
		return new Point(object.optInt(KEY_X, 0), object.optInt(KEY_Y, 0));
	}

	// --- Altformat (restriktive Positivliste) ----------------------------

	private static DbDiagramModel decodeLegacy(String payload) throws DiagramPayloadException {
		byte[] bytes;
		try {
			// Input that is not valid Base64 matches neither format and is reported as unknown.
			bytes = Base64.getDecoder().decode(payload);
		} catch (IllegalArgumentException e) {
			throw new DiagramPayloadException("Der Inhalt der Diagrammtabelle hat kein bekanntes Format (weder SQL-Data-Lens-JSON noch das alte Base64-Format). Das Diagramm wurde nicht geladen.", e);
		}
		// Base64 turns 4 characters into at most 3 bytes, so for example 4,000 characters yield at
		// most 3,000 bytes here.
		if (bytes.length > MAX_LEGACY_BYTES) {
			throw new DiagramPayloadException("Das gespeicherte Diagramm ist unplausibel gross (" + bytes.length
					+ " Byte) und wurde aus Sicherheitsgruenden nicht geladen.");
		}
		// A fresh filter is needed per call because it keeps the first rejection reason as state;
		// a shared one would carry a reason over from an earlier payload.
		DiagramPayloadCodec$AllowListFilter filter = new DiagramPayloadCodec$AllowListFilter();
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			// The filter is installed before readObject, so each class in the stream is checked
			// before an instance of it is created.
			in.setObjectInputFilter(filter);
			Object read = in.readObject();
			// A well-formed stream whose top-level object is another allowed type, such as a
			// String, is still refused here.
			if (!(read instanceof DbDiagramModel)) {
				throw new DiagramPayloadException("Der Inhalt der Diagrammtabelle enthaelt kein Diagramm. Das Diagramm wurde nicht geladen.");
			}
			DbDiagramModel model = (DbDiagramModel) read;
			// Older payloads may hold null collections; they are replaced so callers always get
			// non-null maps and lists. Comments here become a LinkedList, unlike the ArrayList
			// from emptyModel.
			if (model.tables == null) {
				model.tables = new HashMap<String, Point>();
			}
			if (model.relations == null) {
				model.relations = new HashMap<String, Map<String, List<DBRelation>>>();
			}
			if (model.comments == null) {
				model.comments = new LinkedList<DBComment>();
			}
			LOG.info("Diagramm im alten Format gelesen (Positivliste aktiv); beim naechsten Speichern wird JSON geschrieben.");
			return model;
		} catch (InvalidClassException e) {
			// A filter rejection reaches here as InvalidClassException, and so does a
			// serialVersionUID mismatch. A recorded reason tells the two apart.
			String rejected = filter.rejectedReason();
			if (rejected != null) {
				LOG.error("Diagramm-Payload abgelehnt: " + rejected);
				throw new DiagramPayloadException("Das gespeicherte Diagramm wurde aus Sicherheitsgruenden abgelehnt: es enthaelt "
						+ rejected + ". Ein gueltiges Diagramm enthaelt so etwas nicht - bitte pruefen Sie, wer auf die Diagrammtabelle schreiben darf.", e);
			}
			// Ohne Ablehnung durch den Filter: nicht mehr passende Klassenversion.
			throw new DiagramPayloadException("Das gespeicherte Diagramm stammt aus einer nicht mehr lesbaren Programmversion und wurde nicht geladen.", e);
		} catch (ClassNotFoundException | IOException e) {
			// A recorded rejection reason takes precedence; without one, the stream is reported as
			// damaged.
			String rejected = filter.rejectedReason();
			if (rejected != null) {
				LOG.error("Diagramm-Payload abgelehnt: " + rejected);
				throw new DiagramPayloadException("Das gespeicherte Diagramm wurde aus Sicherheitsgruenden abgelehnt: es enthaelt "
						+ rejected + ".", e);
			}
			throw new DiagramPayloadException("Das gespeicherte Diagramm ist beschaedigt und konnte nicht gelesen werden.", e);
		}
	}

}
