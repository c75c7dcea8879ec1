package de.velvonia.gui;

/**
 * Anchor of the preferences node of the program's user interface (window state, look and feel, ...).
 */
final class GuiPreferences {

	private GuiPreferences() {
	}
}
