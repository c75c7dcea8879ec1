/*
 * Popup menu action that sets the diagram zoom to 200% through the controller.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class Zoom200Action extends AbstractAction {

  /**
   * Provider whose controller the action reaches to change the zoom.
   */
  final DiagramPopupMenuProvider popup;

  Zoom200Action(DiagramPopupMenuProvider owner, String s) {

    super(s);

    popup = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // zooms to size 200%

    popup.schema.setZoom(2.0);

  }

}
