/*
 * Starts the whole program with Program.start and checks what a user would see: the main window
 * showing with the menus File, Server, View, Tools, Window and Help, "Servers" as the navigator's
 * first node, userPreferences filled by the startup task, and demo mode. It then triggers the
 * online trial-licence check and polls the open windows until a dialog titled "Trial license
 * error" shows, after which demo mode must still hold.
 */
package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Starts the program through its start path (needs a display, e.g. Xvfb). */
class MainControllerStartTest {

	@Test
	void startOpensMainWindowWithNavigatorAndMenus() throws Exception {
		MainController mc = Program.start();
		// The deadline is taken right after start, so its 60 seconds also cover the later wait for
		// the refusal dialog.
		long until = System.currentTimeMillis() + 60000;
		assertNotNull(mc, "the main controller is created");
		assertNotNull(mc.userPreferences, "the startup task has loaded the server list");

		List<String> menus = new ArrayList<>();
		// Window and menu state is read on the event dispatch thread; invokeAndWait returns only
		// after the menu texts have been collected.
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(mc.getWindow().isShowing(), "the main window is shown");
			JMenuBar bar = ((MainFrame) mc.getWindow()).getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				menus.add(bar.getMenu(i).getText());
			}
		});
		assertEquals(List.of("File", "Server", "View", "Tools", "Window", "Help"), menus);
		Object root = mc.navigator.tree.getModel().getRoot();
		assertEquals("Servers", mc.navigator.tree.getModel().getChild(root, 0).toString(), "the navigator shows the server list");
		assertTrue(mc.resourceLoader.isDemo(), "without a licence file the program runs in its demo mode");

		// a trial licence requested online is refused: the program says so and stays in its demo mode
		de.velvonia.gui.license.LicenseChecker.checkLicense();
		JDialog refusal = null;
		// Polls every 200 ms until the dialog appears or the deadline passes; a dialog that never
		// appears leaves refusal null and fails the assertion below.
		while (refusal == null && System.currentTimeMillis() < until) {
			Thread.sleep(200);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Trial license error".equals(((JDialog) w).getTitle())) {
					refusal = (JDialog) w;
				}
			}
		}
		assertNotNull(refusal, "the refusal is shown");
		assertTrue(mc.resourceLoader.isDemo());
		// Disposing the dialog keeps it from staying open for later tests in the same JVM.
		refusal.dispose();
	}
}
