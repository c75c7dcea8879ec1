/*
 * Shows a reusable dialog describing one index: a header naming the index, table and namespace,
 * the index name, and the table's index rows read through JDBC metadata. showEditIndex fills the
 * panel and shows the dialog. createDialog builds panel and dialog only once and wires the Ok and
 * Cancel listeners, which just hide it.
 */
package de.velvonia.gui.indexanalyzer;

import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.table.TableColumnModel;

final class EditIndexDialog
{
    /**
     * Package-private so OkButtonListener and CancelButtonListener can hide it; null until the
     * first showEditIndex.
     */
    JDialog dialog = null;
    private IndexEditPanel panel = null;

    public void showEditIndex(final Server server,final String namespace,final String tableName,final String indexName)
    {
        createDialog();
        panel.tableTextArea.setText("Edit index [" + indexName + "]\n" + "created on table " + tableName + " in namespace [" + namespace + "]");
        panel.indexNameField.setText(indexName);
        
        try
        {
            Connection      con = MainController.getInstance().getServiceConnector().getConnection(server,namespace);
            DatabaseMetaData        metaData = con.getMetaData();
            // provide the columns for the index
            ResultSet        resultSet = metaData.getIndexInfo(namespace,null,tableName,false,false);
            panel.columnTable.setResultSet(resultSet);
            resultSet.close();
            TableColumnModel        columnModel = panel.columnTable.getColumnModel();
            
            // removeColumn only hides view columns. After view 0 goes, old column 3 sits at index
            // 2, so the second call hides model column 3 and view column 1 is model column 2.
            if (columnModel.getColumnCount() > 0)
            {
                columnModel.removeColumn(columnModel.getColumn(0));
                columnModel.removeColumn(columnModel.getColumn(2));
                columnModel.getColumn(1).setPreferredWidth(250);
            }
        }
        catch (Exception ex)
        {
            // On failure the error is reported and the dialog still opens with the header text
            // already set.
            ErrorReporter.reportException(ex);
        }
        
        DialogUtils.centerDialog(dialog);
        dialog.setVisible(true);
    }
    
    private void createDialog()
    {
        if (panel != null) return;
        
        panel = new IndexEditPanel();
        dialog = new JDialog(MainController.getInstance().getFrame(),"Edit Index");
        dialog.add(panel);
        dialog.setSize(600,450);
        panel.tableTextArea.setFont(panel.indexNameField.getFont());
        panel.iconLabel.setIcon(IconManager.indexIcon);
        panel.cancelButton.addActionListener(new CancelButtonListener(this));
        panel.okButton.addActionListener(new OkButtonListener(this));
    }
}
