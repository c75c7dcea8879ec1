/*
 * Runs the jobs of a namespace node through an IDbManager made by DbManagerFactory for a server
 * with the logical name nsjobs, and checks what each job reads from or does to the database.
 * Before each test the SQLUSER schema is dropped and made again in both the MAPPED and USER
 * namespaces. USER then gets a PERSON table with three rows and an ADULTS view on it, and all
 * trigger definitions are deleted. The tests rely on exactly this state: three rows, two columns,
 * no triggers. Each test ends by disconnecting the manager.
 */
package de.velvonia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.velvonia.core.DbManagerFactory;
import de.velvonia.core.DbManagerFactoryTest;
import de.velvonia.core.IDbManager;
import de.velvonia.gui.Program;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBSourceItem;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTableColumn;
import de.velvonia.metaengine.schema.DBTrigger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs under a Caché namespace node, as CacheMgr does them against the Caché stand-in. */
class CacheMgrNamespaceJobsTest {

	Server server;
	IDbManager manager;

	@BeforeEach
	void connect() throws Exception {
		server = new Server();
		server.setLogicalName("nsjobs");
		server.setIP("nsjobs");
		server.setPort("1972");
		server.setUser("_SYSTEM");
		server.setPasswd("SYS");
		server.setDefaultNamespace("USER");
		// DbManagerFactoryTest.FAIL is given both to the factory and, on the next line, as the
		// manager's listener.
		manager = DbManagerFactory.getInstance().createManager(DbManagerFactoryTest.FAIL, server);
		manager.addListener(DbManagerFactoryTest.FAIL);
		manager.setConfigProperties(new Properties());
		// CASCADE also drops the tables and views left in SQLUSER by an earlier test, so every
		// test starts from empty schemas in both namespaces.
		for (String ns : new String[] {"MAPPED", "USER"}) {
			try (Statement st = manager.getConnection(ns).createStatement()) {
				st.execute("DROP SCHEMA IF EXISTS SQLUSER CASCADE");
				st.execute("CREATE SCHEMA SQLUSER");
			}
		}
		try (Statement st = manager.getConnection("USER").createStatement()) {
			st.execute("CREATE TABLE SQLUSER.PERSON (ID INT PRIMARY KEY, NAME VARCHAR(40))");
			st.execute("INSERT INTO SQLUSER.PERSON VALUES (1, 'Ann'), (2, 'Bob'), (3, 'Cid')");
			st.execute("CREATE VIEW SQLUSER.ADULTS AS SELECT NAME FROM SQLUSER.PERSON");
			// Without this, triggers made by earlier runs would be listed by getTriggers and break
			// the empty-list check after the drop.
			st.execute("DELETE FROM \"%Dictionary\".TRIGGERDEFINITION");
		}
	}

	@AfterEach
	void disconnect() throws Exception {
		manager.disconnect();
	}

	@Test
	void tableListShowsExtentSizeAndColumnsTheirCacheDetails() throws Exception {
		Connection con = manager.getConnection("USER");
		Namespace namespace = new Namespace();
		namespace.setNamespaceName("USER");
		namespace.setSchemas(DBSchema.getSchemaList(server, con, "USER"));
		namespace.initTableList(DBTable.getTableList(server, con.getMetaData(), "USER"));

		// The bulk load needs the namespace's schemas and table list set first; the extent size it
		// fills in is 3, one per inserted row.
		manager.doBulkLoadTableDetails(namespace);
		DBTable person = namespace.getSchema("SQLUSER").getTable("PERSON");
		assertEquals(3, person.getExtentsize());

		// Tune Table computes the selectivity: three names in three rows
		manager.tuneTable("USER", "SQLUSER.PERSON", null);
		person.loadColumnDetails(manager.getIntersystemsTableColumn("USER", "SQLUSER", "PERSON"));
		// Index 1 is NAME, because ID comes first in the table definition.
		DBTableColumn name = person.getColumns().get(1);
		assertEquals("CHARACTER VARYING", name.getCacheType());
		assertEquals("100", name.getSelectivity());
	}

	@Test
	void triggerMadeByTheEditorIsListedOpenedAndDropped() throws Exception {
		Connection con = manager.getConnection("USER");
		DBTrigger made = new DBTrigger();
		made.setTableSchema("SQLUSER");
		made.setTableName("PERSON");
		made.setTriggerName("TrgPerson");
		made.setEvent_type("AFTER");
		made.setEvent("INSERT");
		// With these settings getCREATEText gives "CREATE TRIGGER SQLUSER.TrgPerson AFTER INSERT
		// ORDER 2 ON SQLUSER.PERSON", then FOR EACH ROW, LANGUAGE SQL and the code between BEGIN
		// and END.
		made.setOrder(2);
		made.setLanguageIs("LANGUAGE SQL");
		// No row is inserted after the trigger is made, so this body, which names a table the
		// setup never creates, is never run.
		made.setTrigger_code("INSERT INTO SQLUSER.LOG VALUES (1)");
		// as the trigger editor saves it
		con.createStatement().executeUpdate(made.getCREATEText());

		try (ResultSet rs = manager.getTriggers("USER", "SQLUSER", "PERSON")) {
			assertTrue(rs.next());
			assertEquals("TrgPerson", rs.getString(1));
		}
		// as the table's Triggers tab opens it for Edit Trigger
		DBTrigger opened = Program.start().getMetadataCache().loadDBTrigger(server, con, "SQLUSER", "PERSON", "TrgPerson");
		assertEquals("INSERT INTO SQLUSER.LOG VALUES (1)", opened.getTrigger_code());
		assertEquals(2, opened.getOrder());
		assertEquals("SQLUSER.PERSON", opened.getCompleteTableName());

		// The drop uses the schema-qualified name, the same one getCompleteTriggerName put into
		// the CREATE statement.
		con.createStatement().execute("DROP TRIGGER SQLUSER.TrgPerson");
		try (ResultSet rs = manager.getTriggers("USER", "SQLUSER", "PERSON")) {
			assertFalse(rs.next());
		}
	}

	@Test
	void globalsAreTheDataOfTheTablesAndTheirSizeIsTheStorage() throws Exception {
		List<String> globals = new ArrayList<>();
		try (ResultSet rs = manager.getGlobalList("USER")) {
			while (rs.next()) {
				globals.add(rs.getString(1));
			}
		}
		// Exactly one global is listed: the one that holds PERSON's rows. The ADULTS view adds
		// none.
		assertEquals(List.of("User.PERSOND"), globals);

		List<String> nodes = new ArrayList<>();
		try (ResultSet rs = manager.getGlobalInfo("USER", "^User.PERSOND", "")) {
			while (rs.next()) {
				nodes.add(rs.getString(1) + "=" + rs.getString(2));
			}
		}
		// Each node is printed as its subscript and its value, and the subscripts are the row IDs
		// 1 to 3.
		assertEquals(List.of("1=$lb(1,\"Ann\")", "2=$lb(2,\"Bob\")", "3=$lb(3,\"Cid\")"), nodes);

		DBTable person = DBTable.getDBTable(manager.getConnection("USER").getMetaData(), "USER", "SQLUSER", "PERSON", false);
		// getStorageInfo fills in the table's data location and size on the DBTable it is given.
		manager.getStorageInfo("USER", person);
		assertEquals("^User.PERSOND", person.getDataLocationAsString());
		assertTrue(person.getTblSize() > 0, "the space that the table's data takes");
	}

	@Test
	void cachedQueriesAreTheStatementsRunMostExpensiveFirst() throws Exception {
		// The query runs first so that it is in the cached query list; its result set is closed
		// right away.
		manager.getConnection("USER").createStatement().executeQuery("SELECT NAME FROM SQLUSER.PERSON WHERE ID = 2").close();
		boolean listed = false;
		try (ResultSet rs = manager.getCachedQueryInfo("USER")) {
			// Starting at Double.MAX_VALUE lets the first row pass; after that, each row's cost in
			// column 7 must not exceed the one before it, which checks that rows come in falling
			// cost order.
			double cost = Double.MAX_VALUE;
			while (rs.next()) {
				listed |= rs.getString(2).equals("SELECT NAME FROM SQLUSER.PERSON WHERE ID = 2");
				assertTrue(rs.getDouble(7) <= cost, "ordered by cost");
				cost = rs.getDouble(7);
			}
		}
		assertTrue(listed);
	}

	@Test
	void routineSearchIsFiltered() throws Exception {
		try (Statement st = manager.getConnection("USER").createStatement()) {
			// IF NOT EXISTS lets these statements run again when the aliases already exist.
			st.execute("CREATE ALIAS IF NOT EXISTS HELLO FOR 'java.lang.Math.abs(int)'");
			st.execute("CREATE ALIAS IF NOT EXISTS WORLD FOR 'java.lang.Math.abs(int)'");
		}
		manager.getServerInfo();
		List<String> names = new ArrayList<>();
		// The pattern HEL* must match HELLO and leave out WORLD.
		for (DBSourceItem item : manager.getRoutineList("USER", "HEL*")) {
			names.add(item.getName());
		}
		assertEquals(List.of("HELLO"), names);
	}

	@Test
	void tableListShowsH2sOwnTablesOnlyAsSystemObjects() throws Exception {
		Connection con = manager.getConnection("USER");
		// By default no table of INFORMATION_SCHEMA is in the list; after
		// setShowSystemsObjects(true), its TABLES table is.
		assertFalse(DBTable.getTableList(server, con.getMetaData(), "USER").values().stream()
				.anyMatch(t -> "INFORMATION_SCHEMA".equals(t.getSchema())));
		server.setShowSystemsObjects(true);
		assertTrue(DBTable.getTableList(server, con.getMetaData(), "USER").values().stream()
				.anyMatch(t -> "INFORMATION_SCHEMA".equals(t.getSchema()) && t.getName().equals("TABLES")));
	}

	@Test
	void privilegesAreTheRightsOnTheTable() throws Exception {
		Connection con = manager.getConnection("USER");
		// The grant covers SELECT only, so BOB must have no DELETE right.
		con.createStatement().execute("CREATE USER IF NOT EXISTS BOB PASSWORD 'x'");
		con.createStatement().execute("GRANT SELECT ON SQLUSER.PERSON TO BOB");
		List<String> rights = new ArrayList<>();
		try (ResultSet rs = con.getMetaData().getTablePrivileges(null, "SQLUSER", "PERSON")) {
			while (rs.next()) {
				rights.add(rs.getString("GRANTEE") + " " + rs.getString("PRIVILEGE"));
			}
		}
		assertTrue(rights.contains("BOB SELECT") && !rights.contains("BOB DELETE"), rights.toString());
		assertTrue(rights.contains("_SYSTEM DELETE"), "the administrator has all rights: " + rights);
	}

	@Test
	void viewSourceIsTheFirstColumn() throws Exception {
		Connection con = manager.getConnection("USER");
		DBTable view = DBTable.getDBTable(con.getMetaData(), "USER", "SQLUSER", "ADULTS", false);
		try (ResultSet rs = manager.getSourceOfSQLView("USER", view)) {
			assertTrue(rs.next());
			// The first column holds the view's source, which names the PERSON table it selects
			// from.
			assertTrue(rs.getString(1).contains("PERSON"));
		}
	}

	@Test
	void mappedTableLeavesTheServerUsable() throws Exception {
		// The table made in MAPPED from USER's SQLUSER.PERSON must still be queryable after Tune
		// Table runs over all tables ("*") of MAPPED. It must return the source's three names in
		// ID order.
		manager.createMappedTable(manager.getConnection("USER"), "SQLUSER.PERSON", "MAPPED");
		manager.tuneTable("MAPPED", "*", null);
		List<String> names = new ArrayList<>();
		try (ResultSet rs = manager.getConnection("MAPPED").createStatement().executeQuery(
				"SELECT NAME FROM SQLUSER.PERSON ORDER BY ID")) {
			while (rs.next()) {
				names.add(rs.getString(1));
			}
		}
		assertEquals(List.of("Ann", "Bob", "Cid"), names, "the mapped table shows the rows of the source table");
	}
}
