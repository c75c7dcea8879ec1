/*
 * Tree node named SQL Analyzer that shows the sqlplain.png icon, and it can only be created inside
 * this package.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Tab für den SQL Analyzer
 */
public final class SqlAnalyzerTab extends CacheTreeNode
{

	SqlAnalyzerTab()
	{
		setName( "SQL Analyzer" );

	}

	@Override
	public Icon getIcon()
	{
		return IconManager.getIcon( "sqlplain.png" );
	}

}
