/*
 * Mouse listener for the result table header. It handles header clicks and opens the header popup
 * menu.
 */
package de.velvonia.gui.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Maustaste wurde losgelassen; zeigt ggf. das Popup-Menü.
 * 
 * 
 */
class PopupMouseAdapter extends MouseAdapter {

    final ResultTablePanel owner;

    PopupMouseAdapter(ResultTablePanel owner) {
        this.owner=owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Runs on every release, before and regardless of the popup check.
        ResultTablePanel.handleHeaderClick(e);
        // The popup trigger is only checked on release. The event is consumed once the popup
        // shows.
        if (e.isPopupTrigger()) {
            owner.showHeaderPopup(e);
            e.consume();
        }
    }
}
