/*
 * Tree node wrapping one DBTable, showing its plain or schema-qualified name and an icon chosen by
 * the table's kind. Its popup menu comes from the AbstractSchemaBrowser stored as the node's user
 * object. The menu is fetched on first request, extended once with the default node actions and
 * then reused.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * Tree node that represents a table.
 */
public final class TableNode extends CacheTreeNode
{

	private DBTable table;
	
	/**
	 * When true, getName returns the qualified name instead of the plain table name.
	 */
	private boolean qualifiedNames = false;

	public TableNode(DBTable aTable, boolean useQualifiedNames)
	{
		this(aTable);
		qualifiedNames = useQualifiedNames;
	}

	public TableNode(DBTable aTable)
	{
		super();
		table = aTable;
		// The schema becomes the parent name and the bare table name the name; aTable must not be
		// null.
		this.setParentName(aTable.getSchema());
		this.setName(aTable.getName());
	}

	@Override
	public String getName()
	{
		if (qualifiedNames)
		{
			return table.getQualifiedName();
		}
		return super.getName();
	}

	public DBTable getTable()
	{
		return table;
	}

	@Override
	public Icon getIcon()
	{
		// Views and ordinary tables share table.png; only external or linked tables get
		// mapped_table.png.
		if (table.isView())
		{
			return IconManager.loadIcon("table.png");
		}
		else if (table.isExternal() || table.isTableLink())
		{
			return IconManager.loadIcon("mapped_table.png");
		}
		else
		{
			return IconManager.loadIcon("table.png");
		}
	}
	
	
	@Override
    public JPopupMenu getPopupMenu()
    {
        // expandable being set means the menu was already built, so it is reused as is.
        if (this.expandable) return popupMenu;
        AbstractSchemaBrowser browser = (AbstractSchemaBrowser)this.getUserObject();
        if (browser == null) return null;

        this.popupMenu = browser.getPopupMenu();
        // If the browser has no menu yet, expandable stays false and the next call tries again.
        if (this.popupMenu == null) return popupMenu;

        // The client property marks a menu that already has the default items, so a menu shared by
        // several nodes gets them only once.
        Object value = this.popupMenu.getClientProperty("DEF_MNU_ADDED");
        if (null == value)
        {
            this.popupMenu.putClientProperty("DEF_MNU_ADDED", "TRUE");
            this.popupMenu.addSeparator();
            this.popupMenu.add(refreshAction);       
            this.popupMenu.add(openAction);
            this.popupMenu.add(closeAction);
            this.popupMenu.add(addFavoriteAction);
        }

        this.expandable = true;
        return this.popupMenu;
    }
}
