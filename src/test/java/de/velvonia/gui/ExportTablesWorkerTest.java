/*
 * Runs ExportTablesWorker directly on the test thread against a file-based H2 database in a
 * temporary folder, with an ExportController filled as the export dialog leaves it: text type,
 * output folder, suffix, two selected tables and a progress window. The worker is expected to
 * write PERSON.txt and REGION.txt, each with a tab-separated header line and one line per row. The
 * inserted rows include a comma, embedded double quotes and a NULL, so quoting and empty fields
 * are checked too.
 */
package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.db.exporter.ExportType;

/** The export wizard's job: the checked tables written into files of the chosen format, one file per table. */
class ExportTablesWorkerTest {

	@TempDir
	Path dir;

	@Test
	void writesTheRowsOfEachSelectedTableIntoItsTextFile() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:h2:file:" + dir.resolve("db"), "sa", "")) {
			try (Statement st = con.createStatement()) {
				st.execute("CREATE SCHEMA APP");
				st.execute("CREATE TABLE APP.PERSON (ID INT PRIMARY KEY, NAME VARCHAR(40), CITY VARCHAR(40))");
				// Row 2 has a comma and double quotes in NAME and NULL in CITY; the expected lines
				// show the name wrapped in quotes with each inner quote doubled, and the NULL as
				// an empty field after the last tab.
				st.execute("INSERT INTO APP.PERSON VALUES (1, 'Anna', 'Berlin'), (2, 'Carla, \"C\"', NULL)");
				st.execute("CREATE TABLE APP.REGION (CODE CHAR(2) PRIMARY KEY, LABEL VARCHAR(20))");
				st.execute("INSERT INTO APP.REGION VALUES ('NO', 'North')");
			}

			// what the wizard's "Export..." leaves in the controller once the user chose a folder and the text format
			ExportController controller = new ExportController(new WbConnection("", con, null));
			controller.exporter.setType(ExportType.TEXT);
			controller.outputDir = dir.toString();
			controller.fileSuffix = ExportType.TEXT.b();
			// The copy into an ArrayList gives the controller a mutable list, in the order PERSON,
			// REGION.
			controller.selectedTables = new ArrayList(List.of(new TableIdentifier("APP", "PERSON"),
					new TableIdentifier("APP", "REGION")));
			controller.progressWindow = new workbench.gui.d.ac("export", null, controller.exporter);

			// doInBackground is called directly, so the export runs synchronously and the files
			// exist when it returns.
			new ExportTablesWorker(controller, null).doInBackground();

			// The supplier form builds the failure message only when the assertion fails.
			assertTrue(controller.exporter.ao(), () -> controller.exporter.aq().toString());
			assertEquals(List.of("ID\tNAME\tCITY", "1\tAnna\tBerlin", "2\t\"Carla, \"\"C\"\"\"\t"),
					Files.readAllLines(dir.resolve("PERSON.txt"), StandardCharsets.UTF_8));
			assertEquals(List.of("CODE\tLABEL", "NO\tNorth"),
					Files.readAllLines(dir.resolve("REGION.txt"), StandardCharsets.UTF_8));
		}
	}
}
