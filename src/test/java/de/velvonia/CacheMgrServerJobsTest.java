/*
 * Drives the server-job calls of an IDbManager against the server configured as "srvjobs": the
 * process list and termination, lock detail and lock removal, SQL statistics with their cached
 * query text, per-session variables, clearing of statistics, and the server-wide user list.
 * connect() builds a manager from one fixed Server setup, registers the failing listener so any
 * reported error fails the test, and records every manager in managers, which disconnect() walks
 * after each test. Most tests use one manager as the monitor and a second manager's connection as
 * the observed session. The helpers pid, pids, users and statements turn result sets into plain
 * lists for the assertions.
 */
package de.velvonia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.core.DbManagerFactory;
import de.velvonia.core.DbManagerFactoryTest;
import de.velvonia.core.IDbManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The server jobs of the navigator (Management, Performance) on a Caché server, here the stand-in. */
class CacheMgrServerJobsTest {

	/**
	 * Every manager made by connect() goes here so the after-each step can disconnect it,
	 * including managers whose only reference was a chained call such as connect().getConnection.
	 */
	private final List<IDbManager> managers = new ArrayList<>();

	private IDbManager connect() throws Exception {
		Server server = new Server();
		server.setLogicalName("jobs");
		server.setIP("srvjobs");
		server.setPort("1972");
		server.setUser("_SYSTEM");
		server.setPasswd("SYS");
		server.setDefaultNamespace("USER");
		// FAIL is passed to the factory and added again as a listener, so an error reported
		// through either path throws an AssertionError; empty Properties are set before callers
		// open any connection.
		IDbManager manager = DbManagerFactory.getInstance().createManager(DbManagerFactoryTest.FAIL, server);
		manager.addListener(DbManagerFactoryTest.FAIL);
		manager.setConfigProperties(new Properties());
		managers.add(manager);
		return manager;
	}

	@AfterEach
	void disconnect() throws Exception {
		// Runs after every test, whether it passed or failed; JUnit makes a new instance per test
		// method by default, so the list holds only this test's managers.
		for (IDbManager manager : managers) {
			manager.disconnect();
		}
	}

	@Test
	void processListShowsEachSessionByItsPidAndTerminateEndsIt() throws Exception {
		IDbManager monitor = connect();
		// The monitor's own connection is opened but not kept; only the second manager's
		// connection is the session that gets terminated.
		monitor.getConnection("USER");
		Connection other = connect().getConnection("USER");
		String pid = pid(other);

		// the process list selects a row by comparing its first column with the pid text
		assertTrue(pids(monitor).contains(pid));

		// After termination the pid must be gone from a freshly read process list, and the other
		// connection must be closed or fail a one-second validity check.
		monitor.terminateProcess(pid);
		assertFalse(pids(monitor).contains(pid));
		assertTrue(other.isClosed() || !other.isValid(1));
	}

	/** The pid of a connection's session, as the process list shows it. */
	private static String pid(Connection connection) throws Exception {
		// SESSION_ID() is read over the connection itself, so the value belongs to exactly that
		// session; the first row is taken without checking the result of next().
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery("SELECT SESSION_ID()")) {
			rs.next();
			return rs.getString(1);
		}
	}

	private static List<Object> pids(IDbManager manager) throws Exception {
		List<Object> pids = new ArrayList<>();
		try (ResultSet rs = manager.getProcessList()) {
			while (rs.next()) {
				// Column 1 (as an object) must equal column 2 (as a string) in every row; the list
				// collects the column-1 objects, so contains(pid) compares the String pid with
				// them by equals.
				assertEquals(rs.getString(2), rs.getObject(1), "the ID of a process is its pid");
				pids.add(rs.getObject(1));
			}
		}
		return pids;
	}

	@Test
	void terminateLockEndsTheSessionThatHoldsIt() throws Exception {
		IDbManager monitor = connect();
		Connection other = connect().getConnection("USER");
		// The table is created while auto-commit is still on; only afterwards is auto-commit
		// switched off, so the INSERT stays in an open transaction and its lock stays held.
		other.createStatement().execute("CREATE TABLE IF NOT EXISTS LOCKED (ID INT)");
		other.setAutoCommit(false);
		other.createStatement().execute("INSERT INTO LOCKED VALUES (1)");

		// the locktable terminates the lock of the first column of the selected detail row
		String pid;
		// getLockDetail gets null and only the first row is read, so the test expects this lock to
		// be the first one listed.
		try (ResultSet rs = monitor.getLockDetail(null)) {
			assertTrue(rs.next(), "the lock is listed");
			pid = rs.getString(1);
		}
		// deleteOneLock gets the first-column value; afterwards getLocks must return no rows at
		// all, and the session that held the lock must be ended.
		monitor.deleteOneLock(pid);
		try (ResultSet rs = monitor.getLocks()) {
			assertFalse(rs.next(), "the lock is gone");
		}
		assertTrue(other.isClosed() || !other.isValid(1));
	}

	@Test
	void sqlStatisticsNameNamespaceAndRoutineThatShowTheStatement() throws Exception {
		IDbManager manager = connect();
		try (Statement st = manager.getConnection("USER").createStatement()) {
			// The literal 4711 makes the statement findable among all statistics rows; the result
			// set is closed at once because only the execution matters.
			st.executeQuery("SELECT 4711 AS PROBE").close();
		}
		String namespace = null;
		String routine = null;
		// A row counts when its third column contains the probe; if several rows match, the last
		// one wins.
		try (ResultSet rs = manager.getPStats("USER")) {
			while (rs.next()) {
				// the profiling view reads the namespace from the 2nd column and the routine from the 3rd
				if (rs.getString(3) != null && rs.getString(3).contains("4711")) {
					namespace = rs.getString(2);
					routine = rs.getString(3);
				}
			}
		}
		assertEquals("USER", namespace);
		// The namespace and routine taken from that row, passed back to getCachedQueryInfoDetail,
		// must give the exact statement text.
		assertEquals("SELECT 4711 AS PROBE", manager.getCachedQueryInfoDetail(namespace, routine));
	}

	@Test
	void processVariablesAreTheValuesOfTheSelectedSession() throws Exception {
		IDbManager monitor = connect();
		monitor.getConnection("USER");
		Connection other = connect().getConnection("USER");
		String pid = pid(other);
		// The isolation level is changed on the observed connection before the monitor reads its
		// variables, so SERIALIZABLE must show up among them.
		other.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);

		List<String> values = new ArrayList<>();
		try (ResultSet rs = monitor.getProcessVariables(pid)) {
			while (rs.next()) {
				// Each row becomes "name=value" from columns 1 and 2, e.g.
				// "ISOLATION_LEVEL=SERIALIZABLE"; the whole list serves as the failure message.
				values.add(rs.getString(1) + "=" + rs.getString(2));
			}
		}
		assertTrue(values.contains("SESSION_ID=" + pid), values.toString());
		assertTrue(values.contains("ISOLATION_LEVEL=SERIALIZABLE"), values.toString());
	}

	@Test
	void clearStatsResetsTheStatisticsOfEveryNamespace() throws Exception {
		IDbManager manager = connect();
		// The same probe runs in USER and in SAMPLES and must appear in each namespace's
		// statistics before the single clearPStats call, which must then remove it from both.
		for (String ns : new String[] {"USER", "SAMPLES"}) {
			manager.getConnection(ns).createStatement().executeQuery("SELECT 4712 AS CLEARED").close();
			assertTrue(statements(manager, ns).contains("SELECT 4712 AS CLEARED"));
		}
		manager.clearPStats();
		for (String ns : new String[] {"USER", "SAMPLES"}) {
			assertFalse(statements(manager, ns).contains("SELECT 4712 AS CLEARED"), ns);
		}
	}

	@Test
	void usersAreTheServersWhicheverNamespaceMadeThem() throws Exception {
		IDbManager manager = connect();
		// The result of this first call is discarded; the checks below read the list afresh
		// through users().
		manager.getUsers();
		manager.getConnection("USER").createStatement().execute("CREATE USER IF NOT EXISTS CAROL IDENTIFIED BY x");
		// Security > Users reads the users of %SYS
		assertTrue(users(manager).contains("CAROL"));
		// The user created through USER is dropped through SAMPLES, and both changes must show in
		// the same server-wide user list.
		manager.getConnection("SAMPLES").createStatement().execute("DROP USER CAROL");
		assertFalse(users(manager).contains("CAROL"));
	}

	private static List<String> users(IDbManager manager) throws Exception {
		List<String> names = new ArrayList<>();
		manager.getUsers().forEach(user -> names.add(user.getName()));
		return names;
	}

	private static List<String> statements(IDbManager manager, String namespace) throws Exception {
		List<String> statements = new ArrayList<>();
		try (ResultSet rs = manager.getPStats(namespace)) {
			while (rs.next()) {
				// Column 3 is the statement text, the same column the probe search in the
				// statistics test reads.
				statements.add(rs.getString(3));
			}
		}
		return statements;
	}
}
