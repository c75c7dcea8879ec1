/*
 * Swing action for the diagram popup menu that adds a text note through the controller.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class AddTextNoteAction extends AbstractAction {

  final DiagramPopupMenuProvider popup;

  AddTextNoteAction(DiagramPopupMenuProvider owner, String s, Icon icon) {

    super(s, icon);

    popup = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // Places the note at the scene's last remembered popup position, which rememberPoint stores.
    popup.schema.addNote(popup.scene.popupLocation);

  }

}
