/*
 * Saves a server list with UserPreferences and loads it back from the same directory. A fresh
 * temporary directory starts the list with one empty top-level group, a sub-group holding one
 * server is added under it, and after save() a second load() must give back the server's fields,
 * the group nesting and the config.xml file it was read from.
 */
package de.ixdb.cachemonitor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserPreferencesTest {

	@TempDir
	Path dir;

	@Test
	void serverListIsSavedAndLoadedBack() throws Exception {
		UserPreferences prefs = UserPreferences.load(dir.toString());
		assertEquals(1, prefs.getGroups().length, "a new server list has one empty group");

		Group sub = new Group();
		sub.setGroupName("Test");
		Server server = new Server();
		server.setLogicalName("local");
		server.setIP("127.0.0.1");
		server.setPort("1972");
		server.setPasswd("secret");
		sub.addServer(server);
		// The sub-group hangs under the first top-level group, so after reloading it is reached as
		// getGroups()[0].getGroups()[0].
		prefs.getGroups()[0].addGroup(sub);
		prefs.save();

		UserPreferences loaded = UserPreferences.load(dir.toString());
		assertEquals(new File(dir.toFile(), "config.xml"), loaded.loadedFromFile);
		Server back = loaded.getServer("local");
		assertEquals("1972", back.getPort());
		assertEquals("secret", back.getPasswd());
		assertEquals("Test", loaded.getGroups()[0].getGroups()[0].getGroupName());
		// A logical name that no saved server has gives null, not an exception.
		assertNull(loaded.getServer("other"));
		assertTrue(!back.isDirty(), "a loaded server has no pending changes");
	}
}
