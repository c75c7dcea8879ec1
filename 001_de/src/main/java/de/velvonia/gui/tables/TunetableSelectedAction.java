/*
 * Menu action whose label and tooltip speak of running tunetable for the selected tables. It keeps
 * its TableListPanel2 owner only through a weak reference, so the action does not keep that panel
 * from being collected. When fired, it calls the panel's isNativeConnection if the panel still
 * exists and discards the result.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * This action initiates the tunetable run for all selected tables.
 */
class TunetableSelectedAction extends AbstractAction {

    private static final Icon tunetableIcon = IconManager
            .getIcon("tunetable.png");

    /**
     * Holds the owner weakly; get returns null after the panel has been collected.
     */
    private WeakReference ownerRef;

    TunetableSelectedAction(TableListPanel2 owner) {
        ownerRef = new WeakReference(owner);
        putValue("Name", "Tunetable for selected tables");
        putValue("SmallIcon", tunetableIcon);
        putValue("ShortDescription",
                "Tunetable calculate the column selectivity for selected tables");
    }

    /**
     * Runs tunetable for the selected tables.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        TableListPanel2 owner = (TableListPanel2) ownerRef.get();
        if (null == owner) {
            // Once the owner has been collected, firing the action does nothing.
            return;
        }
        owner.isNativeConnection();
    }
}
