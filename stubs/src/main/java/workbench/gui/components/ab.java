// Stand-in for two SQL Workbench/J classes the two parts obfuscated to the same name workbench.gui.components.ab:
// for 002 the table model over a data store (workbench.f.h), for 001 the panel to choose the key columns of a
// result (workbench.f.y). Both are this table model; the key panel shows it with a check box per column.
package workbench.gui.components;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import workbench.db.ColumnIdentifier;
import workbench.f.h;
import workbench.f.y;

public class ab extends JPanel implements TableModel {

    private final h store;
    private final y info;
    private final TableModel model;
    private final JCheckBox remember = new JCheckBox("Remember these key columns for the table");

    /** The table model of the data store. */
    public ab(h store) {
        this.store = store;
        this.info = null;
        this.model = new D(store.data);
    }

    /** The panel to choose key columns among the result's columns. */
    public ab(y info) {
        super(new BorderLayout());
        this.store = null;
        this.info = info;
        DefaultTableModel keys = new DefaultTableModel(new Object[] {"Key", "Column"}, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 0;
            }
        };
        for (int c = 0; c < info.l(); c++) {
            keys.addRow(new Object[] {info.a(c).u(), info.h(c)});
        }
        this.model = keys;
        add(new JScrollPane(new JTable(keys)), BorderLayout.CENTER);
        add(remember, BorderLayout.SOUTH);
    }

    public h a() {
        return store;
    }

    /** Deletes the row (rows depending on it are not looked for). */
    public void a(int row, boolean withDependencies) {
        ((D) model).a(row, withDependencies);
    }

    /** Allows or forbids editing. */
    public void c(boolean flag) {
        ((D) model).d(flag);
    }

    /** Undoes the edits not yet written to the database. */
    public void d() {
        store.data.q();
    }

    /** Tells the views that all rows may have changed. */
    public void e() {
        ((D) model).f();
    }

    /** true if the chosen key columns should be remembered for the table */
    public boolean h() {
        return remember.isSelected();
    }

    /** The chosen key columns. */
    public ColumnIdentifier[] i() {
        List<ColumnIdentifier> keys = new ArrayList<>();
        for (int r = 0; r < model.getRowCount(); r++) {
            if (Boolean.TRUE.equals(model.getValueAt(r, 0))) {
                keys.add(info.a(r));
            }
        }
        return keys.toArray(new ColumnIdentifier[0]);
    }

    @Override
    public int getRowCount() {
        return model.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return model.getValueAt(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, row, column);
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
        model.addTableModelListener(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        model.removeTableModelListener(l);
    }
}
