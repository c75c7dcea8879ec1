package de.velvonia.gui.procedures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the procedure list. The metadata query runs on the event thread that fires this action.
 */
class LoadButtonListener implements ActionListener {

    final ProceduresView owner;

    /**
     * @param aThis the procedures view
     */
    LoadButtonListener(final ProceduresView aThis) {
        this.owner = aThis;
    }

    /**
     * actionPerformed
     *
     * @param e the actionevent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.loadProcedures();
    }

}
