package de.velvonia.gui.processlist;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velvonia.core.DbManagerFactory;
import de.velvonia.core.IDbManager;
import de.velvonia.gui.BasePanel;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.Program;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.controls.ResultTablePanel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The process list of a Caché server (the stand-in), used as a user does (needs a display). */
class ProcessListJobsTest {

	private IDbManager other;

	@BeforeEach
	void freshServerList() throws Exception {
		Program.start();
		Program.reset();
	}

	@AfterEach
	void disconnect() throws Exception {
		// other stays null when a test fails before creating its manager; only a manager that was
		// created is disconnected.
		if (other != null) {
			other.disconnect();
		}
	}

	/** Terminate Process in the list's popup menu ends the selected session: it leaves the list and its connection closes. */
	@Test
	void terminateProcessEndsTheSelectedSession() throws Exception {
		ServerNode server = Program.add(Program.cache("localhost"));
		// The session to be ended belongs to a manager of the test's own, not to the one behind
		// the server node that shows the list.
		other = DbManagerFactory.getInstance().createManager(null, Program.cache("localhost"));
		other.setConfigProperties(new Properties());
		Connection session = other.getConnection("USER");
		String pid;
		// The list's first column shows this id, and row() matches it there as text.
		try (ResultSet rs = session.createStatement().executeQuery("SELECT SESSION_ID()")) {
			rs.next();
			pid = rs.getString(1);
		}

		CacheTreeNode node = Program.child(Program.child(server, "Management"), "Processlist");
		Program.select(node);
		ProcessListPanel view = (ProcessListPanel) node.getUserObject();
		ResultTablePanel list = ((BasePanel) view.createComponent(null)).resultPanel;
		// The list fills after the node is selected, so the test waits until the session's row is
		// there.
		Program.await("the session in the list", v -> row(list, pid) >= 0);

		Program.edt(() -> list.getDataTable().setRowSelectionInterval(row(list, pid), row(list, pid)));
		Program.rowPopup(list.getDataTable(), "Terminate Process");

		// The list must not be empty, so a list cleared while it reloads does not pass as the
		// session being gone.
		Program.await("the session gone from the list", v -> list.getRowCount() > 0 && row(list, pid) < 0);
		// isValid waits at most one second; a closed connection and an invalid one both count as
		// ended.
		assertTrue(session.isClosed() || !session.isValid(1), "the session's connection is closed");
	}

	/** The row that shows the process of that pid, or -1. */
	private static int row(ResultTablePanel list, String pid) {
		for (int r = 0; r < list.getRowCount(); r++) {
			// String.valueOf lets a numeric cell match the id as text.
			if (pid.equals(String.valueOf(list.getDataTable().getValueAt(r, 0)))) {
				return r;
			}
		}
		return -1;
	}
}
