/*
 * Panel with a tree that holds two fixed groups, Last used and Favorites, under a hidden root. The
 * constructor builds the tree and queues a FavoritesLoader, which reads favorites.dat in CM_DIR
 * and calls loadFavorites. addFavorite then extends the same properties and rewrites the file.
 * Each favorite is stored as two keys, n.treenode and n.treepath, numbered from 1, so the number
 * of favorites is half the property count.
 */
package de.velvonia.gui.favorites;

import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.ServerTreeCellRenderer;
import de.ixdb.cachemonitor.config.Favorites.FavoriteTreeNode;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

public final class FavoritesPanel {
    //~ Instance fields ---------------------------------------------------------------------------------------------

    private      JScrollPane           scrollPane  = new JScrollPane();
    /*package*/  JXTree                tree        = new JXTree();
    private final DefaultMutableTreeNode        lastUsedNode = new DefaultMutableTreeNode("Last used");
    private final DefaultMutableTreeNode        favoritesNode    = new DefaultMutableTreeNode("Favorites");
    private DefaultTreeModel            treeModel;
    /*package*/  boolean                          loading;
    private FavoriteProperties				 favoriteProperties;

	
    //~ Static fields/initializers --------------------------------------------------------------------------------------

    private static final File favoritesFile = new File(GuiUtils.CM_DIR, "favorites.dat");

    
    //~ Constructors ------------------------------------------------------------------------------------------------

    /**
     * Creates a new FavoritesPanel object.
     */
    public FavoritesPanel() {
        super();
        
        this.tree.setRootVisible(false);
        this.tree.setCellRenderer(new ServerTreeCellRenderer());
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        // The true flag makes the model decide leaf display by whether a node allows children, so
        // the empty group nodes still appear as folders.
        this.treeModel = new DefaultTreeModel(root, true);
        this.treeModel.insertNodeInto(lastUsedNode, root, 0);
        this.treeModel.insertNodeInto(favoritesNode, root, 1);
        this.tree.setModel(treeModel);
        this.tree.setMinimumSize(new Dimension(140, 200));
        this.scrollPane.setViewportView(this.tree);
        this.tree.addMouseListener(new FavoritesMouseListener(this));
        
        try{
        	// Loading is queued on the event thread, so the tree is fully built before the file is
        	// read and the nodes are inserted.
        	SwingUtilities.invokeLater(new FavoritesLoader(this, favoritesFile));
        }
        catch (Exception ex){
        	ex.printStackTrace();
        }
    }

    public Component createPlaceholder(){
	return new JLabel("comming soon");
    }

    /**
     * The favorites tree (last used entries and favorites) in its scroll pane,
     * shown on the dashboard of the main window.
     */
    public JComponent createDashboard(){
	return this.scrollPane;
    }
    final void loadFavorites(FavoriteProperties favProperties){
    	this.favoriteProperties = favProperties;
    	FavoriteTreeNode treenode;
    	// With six properties, size is 3 and numbers 1 to 3 are read. Each node is inserted at
    	// index 0, so the highest-numbered entry ends up first in the group.
    	int size = favoriteProperties.size() / 2;
    	for(int i = 1; i <= size; i++){
    		String name = favoriteProperties.getIndexedProperty(i, "treenode");
    		String treepath = favoriteProperties.getIndexedProperty(i, "treepath");
    		treenode = new FavoriteTreeNode(name, "", treepath);
        	treeModel.insertNodeInto(treenode, favoritesNode, 0);
    	}
    	tree.expandPath(new TreePath(favoritesNode.getPath()));
    }

    /**
     * Adds a favorite and writes the favorites file.
     */
    public void addFavorite(String name, String treepath) {
    	// The next number follows the stored ones: with three favorites the new keys are
    	// 4.treenode and 4.treepath. This relies on loadFavorites having set favoriteProperties.
    	int index = favoriteProperties.size() / 2 + 1;
    	favoriteProperties.setProperty(index + ".treenode", name);
    	favoriteProperties.setProperty(index + ".treepath", treepath);
    	treeModel.insertNodeInto(new FavoriteTreeNode(name, "", treepath), favoritesNode, 0);
    	tree.expandPath(new TreePath(favoritesNode.getPath()));
    	// The whole property set is rewritten on every add; if the write fails, the error is
    	// reported but the new node stays in the tree.
    	try (java.io.Writer out = new java.io.FileWriter(favoritesFile)) {
    		favoriteProperties.store(out, "favorites");
    	} catch (java.io.IOException ex) {
    		de.velvonia.gui.ErrorReporter.report(ex);
    	}
    }
}// class
