// Stand-in for SQL Workbench/J's ExportFileDialog (obfuscated as workbench.gui.e.b.b): asks for the output file (or
// folder) and the export format, and sets the exporter up with them.
package workbench.gui.e.b;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import workbench.db.WbConnection;
import workbench.db.exporter.DataExporter;
import workbench.db.exporter.ExportType;
import workbench.util.ai;

public class b {

    private static File lastDir;
    private static ExportType lastType = ExportType.TEXT;

    private final Component parent;
    private final JComboBox<ExportType> types = new JComboBox<>();
    private final JTextField table = new JTextField(15);
    private boolean sqlUpdate;
    private boolean sqlInsert = true;
    private boolean directoryOnly;
    private boolean restore;
    private String selected;

    public b(Component parent) {
        this.parent = parent;
    }

    /** Offers SQL UPDATE statements or not (default: not). */
    public void a(boolean flag) {
        sqlUpdate = flag;
    }

    /** Offers SQL INSERT statements or not (default: offered). */
    public void b(boolean flag) {
        sqlInsert = flag;
    }

    /** Asks for a folder instead of a file. */
    public void c(boolean flag) {
        directoryOnly = flag;
    }

    /** Starts in the folder and with the format chosen last. */
    public void c() {
        restore = true;
    }

    /** The query to export: its table is offered as table name for SQL statements. */
    public void a(String sql, WbConnection con) {
        String name = ai.tableOf(sql);
        table.setText(name == null ? "" : name);
    }

    /** Shows the dialog; true if the user chose a target. */
    public boolean o() {
        return a((String) null);
    }

    /** Shows the dialog with the title; true if the user chose a target. */
    public boolean a(String title) {
        JFileChooser chooser = new JFileChooser(restore ? lastDir : null);
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(directoryOnly ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        types.removeAllItems();
        for (ExportType type : ExportType.FILE_FORMATS) {
            if ((type != ExportType.SQL_INSERT || sqlInsert) && (type != ExportType.SQL_UPDATE || sqlUpdate)) {
                types.addItem(type);
            }
        }
        if (restore) {
            types.setSelectedItem(lastType);
        }
        JPanel options = new JPanel(new GridLayout(0, 1));
        options.add(new JLabel("Format"));
        options.add(types);
        if (!directoryOnly) {
            options.add(new JLabel("Table name for SQL"));
            options.add(table);
        }
        JPanel accessory = new JPanel(new BorderLayout());
        accessory.add(options, BorderLayout.NORTH);
        chooser.setAccessory(accessory);
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        File file = chooser.getSelectedFile();
        if (!directoryOnly && !file.getName().contains(".")) {
            file = new File(file.getPath() + n().b());
        }
        selected = file.getAbsolutePath();
        lastDir = directoryOnly ? file : file.getParentFile();
        lastType = n();
        return true;
    }

    /** The chosen file or folder. */
    public String m() {
        return selected;
    }

    /** The chosen format. */
    public ExportType n() {
        return (ExportType) types.getSelectedItem();
    }

    /** Sets the exporter up with the chosen format and table name. */
    public void a(DataExporter exporter) {
        exporter.setType(n());
        exporter.setTable(directoryOnly ? null : table.getText().trim());
    }
}
