/*
 * Tree selection model that ignores selections whose first path ends at a CacheTreeNode marked not
 * selectable.
 */
package de.velvonia.gui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

   final class FilteredSelectionModel extends DefaultTreeSelectionModel {

        @Override
        public void setSelectionPaths(TreePath[] paths) {
            // Null or empty input leaves the current selection unchanged.
            if (null == paths || paths.length == 0 || paths[0] == null){
              return;
            }
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
            // Only the first path is checked; if it passes, all given paths are selected.
            if (!(node instanceof CacheTreeNode) || ((CacheTreeNode)node).isSelectable()) {
               super.setSelectionPaths(paths);
            }
        }
    }
