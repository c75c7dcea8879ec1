/*
 * List selection model whose change notifications can be switched off: while firing is disabled,
 * each overridden fireValueChanged variant drops the event instead of passing it to listeners.
 */
package de.velvonia.gui.controls;

import javax.swing.DefaultListSelectionModel;

class NoFireSelectionModel extends DefaultListSelectionModel {
    private boolean firingEnabled = true;

    @Override
	protected void fireValueChanged(boolean isAdjusting) {
        if (this.firingEnabled) {
            super.fireValueChanged(isAdjusting);
        }
    }

    @Override
	protected void fireValueChanged(int firstIndex, int lastIndex) {
        if (this.firingEnabled) {
            super.fireValueChanged(firstIndex, lastIndex);
        }
    }

    @Override
	protected void fireValueChanged(int firstIndex, int lastIndex,
                                    boolean isAdjusting) {
        if (this.firingEnabled) {
            super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
        }
    }

    /**
     * The tables in this package call this from their setEnabled, so disabling such a table also
     * silences its selection events.
     */
    public void setFiringEnabled(boolean flag) {
        this.firingEnabled = flag;
    }
}
