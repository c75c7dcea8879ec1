package de.velvonia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.JdbcMgr;
import de.velvonia.metaengine.schema.DBTable;

import java.awt.Component;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbManagerFactoryTest {

	@TempDir
	Path dir;

	static final IMessageListener FAIL = new IMessageListener() {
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
	void jdbcServerListsTheTablesOfItsDatabase() throws Exception {
		Server server = new Server();
		server.setLogicalName("h2");
		server.setJDBCConnection(true);
		server.setDriverClassName("org.h2.Driver");
		server.setJdbcUrl("jdbc:h2:file:" + dir.resolve("db"));
		server.setUser("sa");
		server.setPasswd("");

		IDbManager manager = DbManagerFactory.getInstance().createManager(FAIL, server);
		assertTrue(manager instanceof JdbcMgr);
		manager.addListener(FAIL);

		Connection con = manager.getConnection(null);
		con.createStatement().execute("CREATE TABLE PERSON (ID INT PRIMARY KEY, NAME VARCHAR(40))");

		assertTrue(manager.getSQLSchemas(null).contains("PUBLIC"));
		Map<String, DBTable> tables = DBTable.getTableList(server, con.getMetaData(), null);
		DBTable person = tables.values().stream().filter(t -> t.getName().equals("PERSON")).findFirst().orElseThrow();
		assertEquals("PUBLIC", person.getSchema());
		assertTrue(!person.isView());
		manager.disconnect();
	}
}
