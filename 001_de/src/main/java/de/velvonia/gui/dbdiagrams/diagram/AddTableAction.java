/*
 * Swing action for the diagram popup menu that asks the controller's owner to add a table.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** add table */

class AddTableAction extends AbstractAction {

  final DiagramPopupMenuProvider popup;

  AddTableAction(DiagramPopupMenuProvider owner, String s, Icon icon) {

    super(s, icon);

    popup = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // Ignores the event; unlike the text note action, no popup position is passed on.
    popup.schema.owner.addTable();

  }

}
