/*
 * Checks that DbManagerFactory turns a Server with host, port, credentials and default namespace
 * into a CacheMgr, and that this manager opens a USER connection, runs DDL on it, and then reports
 * the USER namespace, the SQLUSER schema and the two columns of the freshly created table. FAIL is
 * shared with the other tests as the listener that turns every reported exception into an
 * AssertionError.
 */
package de.velvonia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.velvonia.CacheMgr;

import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

public class DbManagerFactoryTest {

	/** A listener that fails the test on any error the manager reports. */
	public static final IMessageListener FAIL = new IMessageListener() {
		@Override
		public Component getParentComp() {
			return null;
		}

		@Override
		public void handle(Exception e) {
			throw new AssertionError(e);
		}
	};

	@Test
	void cacheServerListsNamespacesAndTables() throws Exception {
		Server server = new Server();
		server.setLogicalName("cache");
		server.setIP("cachetest");
		server.setPort("1972");
		server.setUser("_SYSTEM");
		server.setPasswd("SYS");
		server.setDefaultNamespace("USER");

		IDbManager manager = DbManagerFactory.getInstance().createManager(FAIL, server);
		assertTrue(manager instanceof CacheMgr);
		manager.addListener(FAIL);
		manager.setConfigProperties(new Properties());

		Connection con = manager.getConnection("USER");
		con.createStatement().execute("CREATE SCHEMA IF NOT EXISTS SQLUSER");
		// Dropping first lets the CREATE succeed on a server that kept the table from an earlier
		// run.
		con.createStatement().execute("DROP TABLE IF EXISTS SQLUSER.PERSON");
		con.createStatement().execute("CREATE TABLE SQLUSER.PERSON (ID INT PRIMARY KEY, NAME VARCHAR(40))");

		assertTrue(Arrays.stream(manager.getNamespaces()).map(Namespace::getNamespaceName).anyMatch("USER"::equals));
		assertTrue(manager.getSQLSchemas("USER").contains("SQLUSER"));
		int fields = 0;
		// Counting the rows of the column result set gives the column count: ID and NAME make 2.
		try (ResultSet rs = manager.getIntersystemsTableColumn("USER", "SQLUSER", "PERSON")) {
			while (rs.next()) {
				fields++;
			}
		}
		assertEquals(2, fields);
		manager.disconnect();
	}
}
