/*
 * Popup menu action that sets the diagram zoom back to 100% through the controller.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class Zoom100Action extends AbstractAction {

  final DiagramPopupMenuProvider popup;

  Zoom100Action(DiagramPopupMenuProvider owner, String s) {

    super(s);

    popup = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // 1.0 is the unscaled factor.
    popup.schema.setZoom(1.0);

  }

}
