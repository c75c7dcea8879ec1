package de.velvonia.gui.controls;

import java.util.EventListener;

/**
 * Listener type for being informed on new selections.
 * Implement this interface if you need to be informed
 * if a new region was selected. 
 */
public interface SelectionListener extends EventListener {
    
    /**
     * The callback method for the listener.
     * @param e the change event sent from the current selection
     */
    void selectionChanged(SelectionChangeEvent e);
    
}
