package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.awt.Dialog;
import java.awt.Window;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Help > Check for Update..., asking a version file served on this computer (needs a display). */
class UpdateCheckTest {

	private MainController mc;

	private HttpServer site;

	/**
	 * The test thread writes this and the server's handler thread reads it.
	 */
	private volatile String versionFile;

	private String shippedUrl;

	@BeforeEach
	void versionFileServedHere() throws Exception {
		mc = Program.start();
		// Port 0 lets the system pick a free port, and the loopback address keeps the site on this
		// computer.
		site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		site.createContext("/version.xml", exchange -> {
			byte[] body = versionFile.getBytes(StandardCharsets.UTF_8);
			// The length is in bytes, not chars: "Caché" is 5 chars but 6 UTF-8 bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		site.start();
		// the check reads updates.url from the program's settings (config.properties, ~/.cm/config.properties) each time
		shippedUrl = mc.getSettings().getProperty("updates.url");
		mc.getSettings().setProperty("updates.url",
				"http://" + site.getAddress().getHostString() + ":" + site.getAddress().getPort() + "/version.xml");
	}

	@AfterEach
	void stopSite() {
		// Other tests in this JVM share the settings, so the shipped URL is put back.
		mc.getSettings().setProperty("updates.url", shippedUrl);
		site.stop(0);
	}

	/** A higher build on the site shows its update message; the program's own build (20810) is told to be up-to-date. */
	@Test
	void aNewerBuildIsToldAndTheSameBuildIsUpToDate() throws Exception {
		// 20811 is one above the program's build 20810, the lowest build counted as newer.
		versionFile = version(20811, "2.82");
		Program.menu("Check for Update...");
		assertEquals("Update to 2.82 | Caché Monitor 2.82 is available", shownMessage());

		versionFile = version(20810, "2.81");
		Program.menu("Check for Update...");
		assertEquals("Message | This version is up-to-date", shownMessage());
	}

	private static String version(int build, String version) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cachemonitor><version>" + version + "</version><build>" + build
				+ "</build><title>Update to " + version + "</title><message>Caché Monitor " + version
				+ " is available</message></cachemonitor>";
	}

	/** Title and message of the message box shown, which is then closed with OK. */
	private static String shownMessage() throws Exception {
		String[] shown = {null};
		Program.await("the message box", v -> {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() && w instanceof Dialog ? Program.find(w, JOptionPane.class) : null;
				if (pane != null) {
					shown[0] = ((Dialog) w).getTitle() + " | " + pane.getMessage();
					// The box is closed so that the next check finds its own box.
					Program.button(w, "OK").doClick();
					return true;
				}
			}
			return false;
		});
		return shown[0];
	}
}
