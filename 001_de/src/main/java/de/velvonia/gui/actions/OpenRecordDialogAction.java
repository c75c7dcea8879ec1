/*
 * Shows the selected row of a ResultTablePanel in a record dialog; only table models of type D are
 * handled. The model row and the editing column seed a RecordModel that backs a bl dialog. The
 * dialog is capped at 60% of the screen in each dimension, centered on its parent, shown and then
 * disposed. Any exception is passed to ErrorReporter.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.RecordModel;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import workbench.gui.components.D;
import workbench.gui.components.bl;

public final class OpenRecordDialogAction extends AbstractAction {

    private ResultTablePanel navigatorTable;

    public OpenRecordDialogAction(ResultTablePanel navigatorTable) {
        super();
        putValue(Action.NAME, "Open record dialog...");
        putValue(Action.SMALL_ICON, IconManager.getIcon("watch_window.png"));
        putValue(SHORT_DESCRIPTION, "Open record dialog");
        this.navigatorTable = navigatorTable;
    }

    @Override
	public void actionPerformed(ActionEvent ev) {
        try {
            if(navigatorTable.getTableModel() instanceof D) {
                // Returns early, without showing a dialog, when a().j() on the model is zero.
                if(((D) navigatorTable.getTableModel()).a().j() == 0) {
                    return;
                }
                int selectedRow = navigatorTable.getSelectedModelRow();
                // With no row selected (-1), the first row is used.
                if(selectedRow < 0) {
                    selectedRow = 0;
                }
                
                // Only the editing column is read here; when no cell is being edited it is -1 and
                // falls back to column 0.
                int selectedColumn = navigatorTable.getDataTable().getEditingColumn();
                if(selectedColumn < 0) {
                    selectedColumn = 0;
                }

                RecordModel rowdataModel = new RecordModel(((D) navigatorTable.getTableModel()), selectedRow, selectedColumn);
                bl cdw = new bl((Frame) MainController.getInstance().getWindow(), "Record View", rowdataModel);
                Dimension dlgprefsize = cdw.getPreferredSize();

                final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // The cap is 60% of the screen: on a 1920x1080 screen the limit is 1152x648,
                // because the casts truncate.
                final int maxRecordDialogWidth = (int) (screenSize.width * 0.6);
                final int maxRecordDialogHeight = (int) (screenSize.height * 0.6);
                final Dimension maxRecordDialogSize = new Dimension(maxRecordDialogWidth, maxRecordDialogHeight);

                rowdataModel.setMaximumSize(maxRecordDialogSize);
                cdw.setMaximumSize(maxRecordDialogSize);
                boolean limitDlgSize = false;
                // A dialog that is too tall will need a vertical scrollbar, so its preferred width
                // is widened before the width check. For example, a 17 pixel scrollbar adds 37,
                // and the fallback of 32 adds 52.
                if(dlgprefsize.height > maxRecordDialogSize.height) {
                    limitDlgSize = true;
                    // Scrollbar einrechen wenn notwendig, erhöht breite um gegebenfalls notwendigen scrollbar !
                    UIDefaults uiDefaults = UIManager.getDefaults();
                    int scrollbarWidth = uiDefaults.getInt("ScrollBar.width");
                    if(scrollbarWidth <= 0) {
                        scrollbarWidth = 32; // Defaultwert
                    }
                    dlgprefsize.width += scrollbarWidth + 20;// mit Puffer
                }
                if(dlgprefsize.width > maxRecordDialogSize.width) {
                    limitDlgSize = true;
                }
                // If either limit is exceeded, the whole capped size replaces the preferred size,
                // so both dimensions become the maximum even when only one was too large.
                if(limitDlgSize) {
                    cdw.setPreferredSize(maxRecordDialogSize);
                    cdw.pack();
                }
                cdw.pack();
                try {
                    GuiUtils.centerOnParent(cdw);
                    cdw.setVisible(true);
                }
                finally {
                    cdw.dispose();
                }
            }
        }
        catch(Exception ex) {
            ErrorReporter.report(ex);
        }

    }

}
