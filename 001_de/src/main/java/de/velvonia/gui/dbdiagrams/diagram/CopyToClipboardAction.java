package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Kopiert das Diagramm in das Clipboard.
 */

class CopyToClipboardAction extends AbstractAction {

  final DiagramPopupMenuProvider popup;

  CopyToClipboardAction(DiagramPopupMenuProvider owner, String s, Icon icon) {

    super(s, icon);

    popup = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // set A4 format as standard

    popup.scene.zoomFactor = Math.pow(2.7 * 1, 0.55);

    // 2.7 to the power 0.55 gives a zoomFactor of about 1.727, so a portrait page measures 362 x
    // 512 scene units.
    popup.scene.portrait = true;

    // if page breaks are shown, redraw them

    if (!popup.scene.pageLayer.getChildren().isEmpty())

      popup.scene.drawPageBreaks();

    // get the diagram image

    Image img = popup.schema.getFirstImage();

    // The scene is passed as clipboard owner; its lostOwnership does nothing.
    ImageTransferable imageTransferable = new ImageTransferable(popup.scene, img);

    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    clipboard.setContents(imageTransferable, popup.scene);

  }

}
