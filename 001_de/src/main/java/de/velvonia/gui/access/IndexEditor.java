/*
 * Shows a dialog listing the columns of one index. showEditIndex builds the dialog on first use,
 * fills the description and name, and loads the table's index info into the column list. It then
 * centres the dialog and shows it. Later calls reuse the same dialog and panel.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.table.TableColumnModel;

final class IndexEditor {

  /**
   * Package-private so the Ok and Cancel listeners can hide it.
   */
  JDialog dialog = null;
  private IndexEditPanel panel = null;

  public IndexEditor() {}

  public void showEditIndex(
    Server adb, String ns, String tblName, String ixName) {
    this.createDialog();
    this.panel.description.setText(
      "Edit index [" + ixName + "]\n"
      + "created on table " + tblName + " "
      + "in namespace [" + ns + "]");
    this.panel.indexNameField.setText(ixName);
    try {
      // The namespace is passed as the catalog and the schema is null, so the schema does not
      // narrow the search. All indexes of the table are listed, not only unique ones.
      ResultSet rs = MainController.getInstance().getMetadataCache()
        .getConnection(adb, ns).getMetaData().getIndexInfo(
          ns,
          null,
          tblName,
          false,
          false
        );
      this.panel.columnList.setResultSet(rs);
      rs.close();
      TableColumnModel tcm = this.panel.columnList.getColumnModel();
      if (tcm.getColumnCount() > 0) {
        tcm.removeColumn(tcm.getColumn(0));
        tcm.removeColumn(tcm.getColumn(2));
        tcm.getColumn(1).setPreferredWidth(250);
      }
    } catch (Exception ee) {
      // On failure the error is reported, but the dialog still opens with whatever the list held
      // before.
      ErrorReporter.report(ee);
    }
    GuiUtils.centerOnParent(this.dialog);
    this.dialog.setVisible(true);
  }

  private void createDialog() {
    // Built once; a non-null panel marks that the dialog already exists.
    if (this.panel != null) return;
    this.panel = new IndexEditPanel();
    this.dialog = new JDialog(
      MainController.getInstance().getWindow(),
      "Edit Index"
    );
    this.dialog.add(this.panel);
    this.dialog.setSize(600, 450);
    this.panel.description.setFont(this.panel.indexNameField.getFont());
    this.panel.iconLabel.setIcon(IconManager.getIcon("index.png"));
    this.panel.cancelButton.addActionListener(new CancelEditListener(this));
    // Both buttons only hide the dialog.
    this.panel.okButton.addActionListener(new OkEditListener(this));
  }

}

// EOF
