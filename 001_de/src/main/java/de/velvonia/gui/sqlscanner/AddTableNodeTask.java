/*
 * Runs on the Swing event thread via invokeLater and lists one scanned table as the first child of
 * the controller's scanned-tables folder.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.tables.TableNode;
import de.velvonia.metaengine.schema.DBTable;

class AddTableNodeTask implements Runnable {

  final DBTable table;

  final IndexScanController controller;

  AddTableNodeTask(IndexScanController controller, DBTable table) {
    this.controller = controller;
    this.table = table;
  }


  @Override
  public void run() {
    this.controller.treeModel.insertNodeInto(
        new TableNode(this.table, true),
        this.controller.scannedTablesNode,
        0);
    // The folder's label shows its child count, so it is repainted after every insert.
    this.controller.treeModel.nodeChanged(this.controller.scannedTablesNode);
  }

}
