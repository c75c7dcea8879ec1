/*
 * A list model over a String array; setValues must be called before the size or elements are read,
 * and it fires no change events.
 */
package de.velvonia.gui.dbinfo;

import javax.swing.AbstractListModel;

class StringListModel extends AbstractListModel {
  private String[] values;

  public void setValues(final String[] values) {
    this.values = values;
  }

  @Override
  public int getSize() {
    return values.length;
  }

  @Override
  public Object getElementAt(final int i) {
    return values[i];
  }
}
