package de.velvonia.gui.tables;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * A tree node for all views in a "namespace"
 */
public final class ViewsNode extends CacheTreeNode
{

	/**
	 * Fixed name Views; uses the same icon as tables and holds no state of its own.
	 */
	public ViewsNode() {
		super();
		this.setName("Views");
	}
	
	@Override
	public Icon getIcon()
	{
		return IconManager.loadIcon("table.png");
	}
}
