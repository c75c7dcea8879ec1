package de.velvonia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.velvonia.core.DbManagerFactory;
import de.velvonia.core.DbManagerFactoryTest;
import de.velvonia.core.IDbManager;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTableColumn;
import de.velvonia.metaengine.schema.DBTrigger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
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
		manager = DbManagerFactory.getInstance().createManager(DbManagerFactoryTest.FAIL, server);
		manager.addListener(DbManagerFactoryTest.FAIL);
		manager.setConfigProperties(new Properties());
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

		manager.doBulkLoadTableDetails(namespace);
		DBTable person = namespace.getSchema("SQLUSER").getTable("PERSON");
		assertEquals(3, person.getExtentsize());

		person.loadColumnDetails(manager.getIntersystemsTableColumn("USER", "SQLUSER", "PERSON"));
		DBTableColumn name = person.getColumns().get(1);
		assertEquals("CHARACTER VARYING", name.getCacheType());
		assertTrue(name.getSelectivity() != null);
	}

	@Test
	void triggerOfSQLUserTableOpensInTheEditor() throws Exception {
		Connection con = manager.getConnection("USER");
		try (Statement st = con.createStatement()) {
			st.execute("CREATE TRIGGER SQLUSER.PERSON_TRG AFTER INSERT ON SQLUSER.PERSON FOR EACH ROW AS $$"
					+ "org.h2.api.Trigger create() { return new org.h2.api.Trigger() {"
					+ " public void fire(java.sql.Connection c, Object[] o, Object[] n) { } }; } $$");
		}
		DBTrigger trigger = manager.getDBTrigger(con, "SQLUser", "PERSON", "PERSON_TRG");
		assertEquals("PERSON_TRG", trigger.getCompleteTriggerName());
		assertEquals(0, trigger.getOrder());
	}

	@Test
	void viewSourceIsTheFirstColumn() throws Exception {
		Connection con = manager.getConnection("USER");
		DBTable view = DBTable.getDBTable(con.getMetaData(), "USER", "SQLUSER", "ADULTS", false);
		try (ResultSet rs = manager.getSourceOfSQLView("USER", view)) {
			assertTrue(rs.next());
			assertTrue(rs.getString(1).contains("PERSON"));
		}
	}

	@Test
	void mappedTableLeavesTheServerUsable() throws Exception {
		manager.createMappedTable(manager.getConnection("USER"), "SQLUSER.PERSON", "MAPPED");
		manager.tuneTable("MAPPED", "*", null);
		try (ResultSet rs = manager.getConnection("MAPPED").getMetaData().getTables(null, "SQLUSER", "PERSON", null)) {
			assertTrue(rs.next());
		}
	}
}
