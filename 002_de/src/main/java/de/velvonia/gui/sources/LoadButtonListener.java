package de.velvonia.gui.sources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the source list from the namespace stored in the view.
 */
class LoadButtonListener implements ActionListener {

    final SourcesView owner;

    /**
     * @param aThis the sources view
     */
    LoadButtonListener(final SourcesView aThis) {
        this.owner = aThis;
    }

    /**
     * actionPerformed
     *
     * @param e the actionevent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.loadSourceList();
    }

}
