/*
 * Tree node for a master or index map read in a plan, shown with the index icon and carrying a
 * server and database so that actions on it can address its table.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class IndexNode extends CacheTreeNode {
	private static final Icon icon = IconManager.getIcon("index.png");
    Server server;
    String database;
    
	public IndexNode(final Server server, final String database, final String name) {
        super();
        setName(name);
        this.server = server;
        this.database = database;
	}
	@Override
	public Icon getIcon() {
		return ( icon  );
	}

	@Override
	public JPopupMenu getPopupMenu() {
	 
        // The popup offers TunetableAction only when expandable is set; otherwise whatever
        // popupMenu already holds is returned.
        if (expandable)
        {
	        popupMenu = new JPopupMenu();
            popupMenu.add(new TunetableAction(this));
        }
        return ( popupMenu );
    }
}
