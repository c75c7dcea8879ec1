/*
 * A double click on a favorite node asks the main navigator to expand the tree path stored in that
 * favorite. Popup triggers, single clicks, and clicks on group nodes or empty space are ignored.
 */
package de.velvonia.gui.favorites;

import de.ixdb.cachemonitor.config.Favorites.FavoriteTreeNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class  FavoritesMouseListener extends MouseAdapter {
	final FavoritesPanel panel;
	
	FavoritesMouseListener(FavoritesPanel panel){
		this.panel = panel;
	}
    @Override
	  public void mousePressed(MouseEvent e) {
        if (! e.isPopupTrigger()) {
        	if (e.getClickCount() == 2) { 
            	// A row of -1 means the click hit no row; checking it first keeps
            	// getPathForLocation from returning null in the second test.
            	if (panel.tree.getRowForLocation(e.getX(), e.getY()) != -1
            			&& panel.tree.getPathForLocation(e.getX(), e.getY()).getLastPathComponent() instanceof FavoriteTreeNode) {
            		// userobject should be an instance of FavoriteTreeNode but be careful in the future. 
            		FavoriteTreeNode favNode = (FavoriteTreeNode)panel.tree.getPathForLocation(e.getX(), e.getY())
            			.getLastPathComponent();
            		de.velvonia.gui.MainController.getInstance().navigator.expandPathByName(favNode.getTreePath().toString());
            	}//if
        	}//if
        }//if
     }//mousePressed
}
