package de.velvonia.gui.management.config;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Tree item below "Management" that shows the configuration (cpf file) of the server.
 */
final class ConfigItem extends CacheTreeNode {

	private static final Icon ICON = IconManager.getIcon("config.png");

	ConfigItem() {
		setName("Configuration");
	}

	@Override
	public Icon getIcon() {
		return ICON;
	}
}
