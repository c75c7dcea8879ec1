/*
 * Runs a generic JDBC Server setup for PostgreSQL through DbManagerFactory and checks that it
 * becomes a JdbcMgr whose connection lists the cm_test schema and a table and a view built in it.
 * The connection data comes from three environment variables read when the test instance is built.
 * Before each test a direct DriverManager connection rebuilds cm_test, and after each test it
 * drops it again. A missing URL or an unreachable server becomes a failed assumption, so the test
 * is skipped instead of failing.
 */
package de.velvonia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.JdbcMgr;
import de.velvonia.metaengine.schema.DBTable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A generic JDBC connection (Server > Add JDBC Connection..., driver PostgreSQL) against a real PostgreSQL server.
 * The server is given by CM_TEST_PG_URL (jdbc:postgresql://host:port/db), CM_TEST_PG_USER and CM_TEST_PG_PASSWORD;
 * without them, or when no server answers, the test is skipped.
 */
class PostgresJdbcTest {

	final String url = System.getenv("CM_TEST_PG_URL");
	/**
	 * A missing user or password becomes an empty string, so DriverManager never receives null
	 * credentials.
	 */
	final String user = Optional.ofNullable(System.getenv("CM_TEST_PG_USER")).orElse("");
	final String password = Optional.ofNullable(System.getenv("CM_TEST_PG_PASSWORD")).orElse("");

	@BeforeEach
	void createTables() throws SQLException {
		assumeTrue(url != null && !url.isEmpty(), "CM_TEST_PG_URL not set");
		Connection con;
		try {
			con = DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			// assumeTrue(false, ...) throws to abort the test as skipped; the return after it only
			// lets the following code rely on con being assigned.
			assumeTrue(false, "no PostgreSQL server answers at " + url + ": " + e.getMessage());
			return;
		}
		// con is declared outside so the connect failure can be caught on its own; listing it
		// among the resources closes it together with the statement.
		try (con; Statement st = con.createStatement()) {
			// CASCADE drops the view and the table with the schema, so a schema left by an
			// interrupted run does not block the CREATE.
			st.execute("DROP SCHEMA IF EXISTS cm_test CASCADE");
			st.execute("CREATE SCHEMA cm_test");
			st.execute("CREATE TABLE cm_test.person (id integer PRIMARY KEY, name varchar(40))");
			st.execute("CREATE VIEW cm_test.person_names AS SELECT name FROM cm_test.person");
		}
	}

	@AfterEach
	void dropTables() throws SQLException {
		// After-each methods also run for skipped tests, so this guard avoids connecting with a
		// null URL; with a URL but no server, the SQLException below is swallowed.
		if (url == null || url.isEmpty()) {
			return;
		}
		try (Connection con = DriverManager.getConnection(url, user, password); Statement st = con.createStatement()) {
			st.execute("DROP SCHEMA IF EXISTS cm_test CASCADE");
		} catch (SQLException e) {
			// no server: nothing was created
		}
	}

	@Test
	void jdbcConnectionListsTheSchemasTablesAndViewsOfItsDatabase() throws Exception {
		Server server = new Server();
		server.setLogicalName("pg");
		server.setJDBCConnection(true);
		// The driver class name and the JDBC URL identify the database; getConnection and
		// getSQLSchemas then get null as namespace.
		server.setDriverPrefix("jdbc.postgres");
		server.setDriverClassName("org.postgresql.Driver");
		server.setJdbcUrl(url);
		server.setUser(user);
		server.setPasswd(password);

		IDbManager manager = DbManagerFactory.getInstance().createManager(DbManagerFactoryTest.FAIL, server);
		assertTrue(manager instanceof JdbcMgr);
		manager.addListener(DbManagerFactoryTest.FAIL);
		try {
			Connection con = manager.getConnection(null);
			assertEquals("PostgreSQL", con.getMetaData().getDatabaseProductName());
			assertTrue(manager.getSQLSchemas(null).contains("cm_test"));

			// getTableList gets the server, the metadata and a null third argument; the table and
			// the view are found by schema and name among the map's values, not by key.
			Map<String, DBTable> tables = DBTable.getTableList(server, con.getMetaData(), null);
			DBTable person = tables.values().stream()
					.filter(t -> t.getSchema().equals("cm_test") && t.getName().equals("person")).findFirst().orElseThrow();
			// The table must report isView false and the view true, so the list is checked to
			// carry both kinds of object apart.
			assertTrue(!person.isView());
			DBTable view = tables.values().stream()
					.filter(t -> t.getSchema().equals("cm_test") && t.getName().equals("person_names")).findFirst().orElseThrow();
			assertTrue(view.isView());
		} finally {
			// Disconnects even when an assertion above fails.
			manager.disconnect();
		}
	}
}
