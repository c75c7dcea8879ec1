/*
 * Exercises four file-based connection actions end to end through the running program. Each test
 * writes a sample file with Jackcess, POI, plain text or JavaDBF into a temporary folder, and
 * connect() fires the action, answers its file chooser and waits for a server node under the
 * navigator's first group. connect() then opens that server through DbManagerFactory to check the
 * table names its metadata reports, disconnects, and runs a query in an SQL editor opened from the
 * server's Catalogs node, returning its rows. Before each test the program is started and its
 * server list reset, and connect() relies on that reset by taking the group's first child as the
 * new server.
 */
package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velvonia.core.DbManagerFactory;
import de.velvonia.core.IDbManager;
import de.velvonia.gui.actions.CreateAccessAction;
import de.velvonia.gui.actions.CreateCsvAction;
import de.velvonia.gui.actions.CreateDbfAction;
import de.velvonia.gui.actions.CreateExcelAction;
import de.velvonia.metaengine.schema.DBTable;

import io.github.spannm.jackcess.ColumnBuilder;
import io.github.spannm.jackcess.DataType;
import io.github.spannm.jackcess.Database;
import io.github.spannm.jackcess.DatabaseBuilder;
import io.github.spannm.jackcess.TableBuilder;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.Action;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Create MS Access / MS Excel / CSV Text / DBF File connection: the file's tables, and a query on them (needs a display). */
class FileConnectionsTest {

	@TempDir
	Path dir;

	@BeforeEach
	void freshServerList() throws Exception {
		Program.start();
		Program.reset();
	}

	/**
	 * Creates the connection with the action, checks that its tables (as JdbcMgr lists them) include the file's, and
	 * gives the rows of the query run in an SQL editor on it.
	 */
	private List<List<Object>> connect(Action create, File file, String query, String... tables) throws Exception {
		Program.later(() -> create.actionPerformed(null));
		Program.choose(file);
		GroupNode servers = (GroupNode) ((GroupNode) MainController.getInstance().navigator.tree.getModel().getRoot())
				.getFirstChild();
		// Waits until the group has any child, then takes the first one as the server the action
		// created.
		Program.await("the new server", v -> servers.getChildCount() > 0);
		ServerNode server = (ServerNode) servers.getFirstChild();

		// A separate manager with no listener is made only to read the table list; it is
		// disconnected before the editor query runs.
		IDbManager manager = DbManagerFactory.getInstance().createManager(null, server.getServer());
		manager.setConfigProperties(new Properties());
		Connection con = manager.getConnection(null);
		TreeSet<String> names = new TreeSet<>();
		// The connection's catalog is passed here; names is a sorted set, so the failure message
		// lists the found names in order, and containsAll lets extra tables pass.
		for (DBTable table : DBTable.getTableList(server.getServer(), con.getMetaData(), con.getCatalog()).values()) {
			names.add(table.getName());
		}
		manager.disconnect();
		assertTrue(names.containsAll(List.of(tables)), names.toString());

		// The returned rows are those of the query as run in an SQL editor opened from the
		// server's Catalogs node.
		return Program.run(Program.editorOn(Program.child(Program.child(server, "Catalogs"), "")), query);
	}

	@Test
	void accessDatabase() throws Exception {
		File file = dir.resolve("shop.accdb").toFile();
		try (Database db = DatabaseBuilder.create(Database.FileFormat.V2010, file)) {
			new TableBuilder("Customers").addColumn(new ColumnBuilder("Name", DataType.TEXT)).toTable(db).addRow("Anna");
			new TableBuilder("Orders").addColumn(new ColumnBuilder("Item", DataType.TEXT)).toTable(db);
		}
		// The expected table names are upper case although the file defines mixed-case names,
		// while the query uses the file's own spelling.
		List<List<Object>> rows = connect(new CreateAccessAction(), file, "SELECT Name FROM Customers",
				"CUSTOMERS", "ORDERS");
		assertEquals("Anna", rows.get(0).get(0));
	}

	@Test
	void excelWorkbook() throws Exception {
		File file = dir.resolve("staff.xlsx").toFile();
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			XSSFSheet staff = workbook.createSheet("Staff");
			staff.createRow(0).createCell(0).setCellValue("NAME");
			staff.createRow(1).createCell(0).setCellValue("Clara");
			workbook.createSheet("Rooms").createRow(0).createCell(0).setCellValue("ROOM");
			workbook.write(out);
		}
		// The first row of each sheet holds the column name, so selecting NAME from Staff yields
		// the value of the sheet's second row; the sheets appear as tables ROOMS and STAFF.
		List<List<Object>> rows = connect(new CreateExcelAction(), file, "SELECT NAME FROM Staff", "ROOMS", "STAFF");
		assertEquals("Clara", rows.get(0).get(0));
	}

	/** A text file chosen (not its folder) connects to its folder and reads files of its extension. */
	@Test
	void csvTextFile() throws Exception {
		File file = dir.resolve("guests.txt").toFile();
		// The first line holds the column names; the table is named after the file without its
		// extension, in the file's own lower case.
		Files.writeString(file.toPath(), "NAME,ROOM\nEmil,12\n");
		List<List<Object>> rows = connect(new CreateCsvAction(), file, "SELECT NAME FROM guests", "guests");
		assertEquals("Emil", rows.get(0).get(0));
	}

	@Test
	void dbfFolder() throws Exception {
		File folder = dir.resolve("dbf").toFile();
		folder.mkdir();
		for (String name : new String[] {"items", "stock"}) {
			// Both files get the same two fields; PRICE is numeric with width 10 and two decimals,
			// so the stored 100.00 keeps its scale.
			try (DBFWriter writer = new DBFWriter(new FileOutputStream(new File(folder, name + ".dbf")))) {
				DBFField price = new DBFField("PRICE", DBFDataType.NUMERIC, 10);
				price.setDecimalCount(2);
				writer.setFields(new DBFField[] {new DBFField("CODE", DBFDataType.CHARACTER, 10), price});
				writer.addRecord(new Object[] {"A100", new BigDecimal("100.00")});
			}
		}
		// The folder itself is chosen here, and each .dbf file in it is listed as a table.
		List<List<Object>> rows = connect(new CreateDbfAction(), folder, "SELECT CODE, PRICE FROM items", "ITEMS", "STOCK");
		assertEquals("A100", rows.get(0).get(0));
		// as written in the file, not in exponent form
		assertEquals("100.00", rows.get(0).get(1).toString());
	}
}
