/*
 * Listener interface notified with a TableRangeEvent when a range changes.
 */
package de.velvonia.gui.controls;

import java.util.EventListener;

public interface TableRangeListener extends EventListener {

    void rangeChanged( TableRangeEvent tableRangeEvent );

}
