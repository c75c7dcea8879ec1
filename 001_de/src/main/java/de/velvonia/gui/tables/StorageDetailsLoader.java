/*
 * Background worker for the storage tab. It asks the metadata cache for storage info only when the
 * table has none yet. Then done() builds a four-row grid of location and size for data, index,
 * stream and id storage from the table object and installs it in the storage pane with last-column
 * auto-resize.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.MainController;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class StorageDetailsLoader extends CancellableWorker {

    final TableDetailsPanel owner;

    StorageDetailsLoader(TableDetailsPanel owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground() {
        if (!owner.table.hasStorageDetails()) {
            try {
                // The return value is ignored; done() reads every location and size back from the
                // table object.
                MainController.getInstance().getMetadataCache().getStorageInfo(owner.server, owner.profile, owner.table);
            } catch (Exception e) {
                // Storage details stay unavailable
            }
        }

        return null;
    }

    @Override
    protected void done() {
        // Four rows by three columns, filled row by row in the order Data, Index, Stream, Id, each
        // with its location string and size.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Storage Type", "Location", "Size (MB)"}, 4);
        model.setValueAt("Data", 0, 0);
        model.setValueAt(owner.table.getDataLocationAsString(), 0, 1);
        model.setValueAt(owner.table.getTblSize(), 0, 2);
        model.setValueAt("Index", 1, 0);
        model.setValueAt(owner.table.getIndexLocationAsString(), 1, 1);
        model.setValueAt(owner.table.getIdxSize(), 1, 2);
        model.setValueAt("Stream", 2, 0);
        model.setValueAt(owner.table.getStreamLocationAsString(), 2, 1);
        model.setValueAt(owner.table.getStreamSize(), 2, 2);
        model.setValueAt("Id", 3, 0);
        model.setValueAt(owner.table.getIdLocationAsString(), 3, 1);
        model.setValueAt(owner.table.getIdSize(), 3, 2);

        owner.tabs.storagePane.setTableModel(model);
        owner.tabs.storagePane.getDataTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }

}
