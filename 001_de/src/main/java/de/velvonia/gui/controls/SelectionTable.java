/*
 * Table whose setEnabled also switches its selection events on and off through the
 * NoFireSelectionModel installed in the constructor.
 */
package de.velvonia.gui.controls;

import org.jdesktop.swingx.JXTable;

class SelectionTable extends JXTable {

	SelectionTable() {
		super();
        setSelectionModel(new NoFireSelectionModel());
	}

  @Override
	public void setEnabled(boolean flag){
    super.setEnabled(flag);
    NoFireSelectionModel selModel = (NoFireSelectionModel)this.getSelectionModel();
    selModel.setFiringEnabled(flag);
  }
}
