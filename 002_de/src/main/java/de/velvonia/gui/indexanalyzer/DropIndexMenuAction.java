/*
 * Menu action that asks its IndexNode to drop the index it stands for; the caller supplies the
 * menu text.
 */
package de.velvonia.gui.indexanalyzer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DropIndexMenuAction extends AbstractAction
{
        final IndexNode node;

        DropIndexMenuAction(IndexNode node,String name)
        {
            super(name);
            this.node = node;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            node.dropIndex();
        }
}
