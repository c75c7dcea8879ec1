/*
 * Folder node whose label appends the number of flagged tables, for example "suspicious redundant
 * indexes found in 3 tables".
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.IconLabelItem;

import javax.swing.Icon;

class SuspiciousIndexNode extends IconLabelItem {

  final IndexScanController controller;

  SuspiciousIndexNode(IndexScanController controller, String text, Icon icon) {
    super(text, icon);
    this.controller = controller;
  }

  @Override
  public String toString() {
    return getName() + " " + getChildCount() + " tables";
  }

}
