/*
 * Table whose own model drives the row count of a companion table. The constructor gives the
 * companion a RowNumberTableModel. setModel moves the change listener from the old model to the
 * new one and copies the row count, and each later model event copies it again.
 */
package de.velvonia.gui.controls;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

class RowHeaderTable extends JXTable{
	private JXTable table;
    private TableModelListener modelListener;
    
	RowHeaderTable(JXTable table) {
		  setFillsViewportHeight(false);
		  this.table = table;				
		  this.table.setModel(new RowNumberTableModel(0));
	      this.modelListener = (e) -> updateRowCount();
	      // Selection events can be muted through setEnabled, which lets other listeners rewrite
	      // this selection without setting themselves off again.
	      this.setSelectionModel(new NoFireSelectionModel());
	  }

	  private void updateRowCount(){
	    RowNumberTableModel model = (RowNumberTableModel) table.getModel();
	    model.setRowCount(this.getModel().getRowCount());
	  }

	  @Override
	  public void setModel(TableModel model){
	    if (null != this.getModel()){
	    	this.getModel().removeTableModelListener(modelListener);
		}// if
	    super.setModel(model);
	    model.addTableModelListener(modelListener);
	    if (null != table && table.getModel() != null){
	      RowNumberTableModel rowNumberModel = (RowNumberTableModel)table.getModel();
	      rowNumberModel.setRowCount(model.getRowCount());
	    }
	  }

	  @Override
	  public void setEnabled(boolean flag){
	    super.setEnabled(flag);
	    NoFireSelectionModel selModel = (NoFireSelectionModel)this.getSelectionModel();
	    selModel.setFiringEnabled(flag);
	  }
}
