package de.velvonia.gui.license;

/**
 * Receives the activation text the user pasted into the manual activation dialog.
 */
interface ActivationCallback {

    /** Receive user activation string */
    void receiveActivation(String userActivation);

}
