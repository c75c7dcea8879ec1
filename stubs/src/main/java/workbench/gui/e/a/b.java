// Stand-in for SQL Workbench/J's ImportFileDialog (obfuscated as workbench.gui.e.a.b): asks for the file to import,
// its format, delimiter and whether the first line holds the column names.
package workbench.gui.e.a;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import workbench.db.exporter.ExportType;

public class b {

    private static final Map<String, File> LAST_DIRS = new HashMap<>();

    private final Component parent;
    private final JComboBox<ExportType> types = new JComboBox<>();
    private final JTextField delimiter = new JTextField("\\t", 4);
    private final JCheckBox header = new JCheckBox("Column names in first line", true);
    /** encoding choice, shown where a subclass sets it */
    protected JComboBox<String> encodings;
    private boolean textOnly;
    private File selected;

    public b(Component parent) {
        this.parent = parent;
    }

    /** Offers only text files or all formats (default: all). */
    public void a(boolean flag) {
        textOnly = flag;
    }

    /**
     * Shows the dialog; true if the user chose a file.
     *
     * @param settingsKey the folder last used under this key is where the dialog starts
     */
    public boolean a(String title, String settingsKey) {
        JFileChooser chooser = new JFileChooser(LAST_DIRS.get(settingsKey));
        chooser.setDialogTitle(title);
        types.removeAllItems();
        for (ExportType type : ExportType.FILE_FORMATS) {
            if (type == ExportType.TEXT || (!textOnly && type != ExportType.SQL_UPDATE)) {
                types.addItem(type);
            }
        }
        JPanel options = new JPanel(new GridLayout(0, 1));
        options.add(new JLabel("Format"));
        options.add(types);
        options.add(new JLabel("Delimiter (\\t = tab)"));
        options.add(delimiter);
        options.add(header);
        if (encodings != null) {
            options.add(new JLabel("Encoding"));
            options.add(encodings);
        }
        JPanel accessory = new JPanel(new BorderLayout());
        accessory.add(options, BorderLayout.NORTH);
        chooser.setAccessory(accessory);
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        selected = chooser.getSelectedFile();
        LAST_DIRS.put(settingsKey, selected.getParentFile());
        return true;
    }

    /** true if the first line holds the column names */
    public boolean b() {
        return header.isSelected();
    }

    /** column delimiter */
    public String c() {
        return delimiter.getText().replace("\\t", "\t");
    }

    /** the chosen file */
    public File d() {
        return selected;
    }

    /** the chosen format */
    public ExportType e() {
        return (ExportType) types.getSelectedItem();
    }
}
