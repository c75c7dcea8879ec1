/*
 * Callback interface through which listeners receive SelectionChangeEvent notifications.
 */
package de.velvonia.gui.controls;

import java.util.EventListener;

public interface SelectionListener extends EventListener {
	
		void selectionChanged(SelectionChangeEvent event);
		
}
