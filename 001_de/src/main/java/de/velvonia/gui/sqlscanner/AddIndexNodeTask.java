/*
 * Runs on the Swing event thread via invokeLater and puts a prepared table node first under the
 * controller's suspicious-index folder.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.tables.TableNode;

class AddIndexNodeTask implements Runnable {

  final TableNode node;

  final IndexScanController controller;

  AddIndexNodeTask(IndexScanController controller, TableNode node) {
    this.controller = controller;
    this.node = node;
  }


  @Override
  public void run() {
    this.controller.treeModel.insertNodeInto(
        this.node,
        this.controller.suspiciousNode,
        0);
    // The folder's label includes its child count, so it must be refreshed after each insert.
    this.controller.treeModel.nodeChanged(this.controller.suspiciousNode);
  }

}
