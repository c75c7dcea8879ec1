/*
 * Empty node subclass whose type alone marks children not yet loaded.
 */
package de.velvonia.gui.editor;

import javax.swing.tree.DefaultMutableTreeNode;

class DummyNode extends DefaultMutableTreeNode {

    public DummyNode() {
    }
}
