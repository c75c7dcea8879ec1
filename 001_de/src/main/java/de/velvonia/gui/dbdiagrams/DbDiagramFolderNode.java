/*
 * Navigator tree node for one saved diagram, with a popup menu to save, add tables, rename and
 * delete. Each menu action reaches the DbDiagramNode stored as this node's user object.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class DbDiagramFolderNode extends CacheTreeNode {

	public DbDiagramFolderNode( String name ) {
		setName(name);
	}

	@Override
	public JPopupMenu getPopupMenu(){
		// The expandable flag works as a once-only guard: the menu is built on the first request
		// and reused after that.
		if (expandable == false) {
			popupMenu= new JPopupMenu();
			popupMenu.add( new SaveAction( this, "Save", IconManager.getIcon("save.png") ) );
			popupMenu.add( new AddTableAction( this, "Add Table", IconManager.getIcon("add.png") ) );
			Action act = new RenameAction( this, "Rename", IconManager.getIcon("folder_vertical_rename.png") );
			// Rename is added but disabled, and DbDiagramNode.rename has no body.
			act.setEnabled(false);
			popupMenu.add( act );
			popupMenu.add( new DeleteAction( this, "Delete", IconManager.getIcon("delete.png") ) );
			expandable = true;
		}
		return super.getPopupMenu();
	}
	
	
	@Override 
	public Icon getIcon() {
		// The icon is fetched from IconManager on every call.
		return IconManager.getIcon("dbdiagram.png"); //$NON-NLS-1$
	}
		
}
