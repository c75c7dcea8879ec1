/*
 * Shows tabular data in a Swing panel: a SwingX table in a scroll pane with a synced row-header
 * table, a JIDE search bar, zoom bindings and null highlighting, all wired up once by initTable.
 * Data arrives through setResultSet, which wraps a JDBC ResultSet and hands it to setTableModel.
 * That method installs editors, per-column renderers, header tooltips and key icons, then fits
 * column widths and updates action states. The context and header menus and their actions are
 * created lazily on the first popup, so the action fields stay null until then. Paste, key-column
 * checks and the value inspector read selected view indices and convert them to model indices
 * before touching data.
 */
package de.velvonia.gui.controls;

import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TableSearchable;
import com.jidesoft.swing.SearchableBar;
import com.sun.jna.platform.win32.COM.util.Factory;

import de.velvonia.gui.MainController;
import de.velvonia.gui.actions.OpenRecordDialogAction;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import lombok.SneakyThrows;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.FormatStringValue;
import org.jdesktop.swingx.table.TableColumnExt;

import workbench.db.ColumnIdentifier;
import workbench.db.TableIdentifier;
import workbench.gui.components.bl;
import workbench.resource.ResourceMgr;

/**
 * Panel containing Result Table and all various component for this.
 *
 */
public class ResultTablePanel extends JPanel {

    /**
     * Both formats are static, so the Timestamp and Time renderers of every panel share these same
     * instances.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Set through setPopupMenu. On the first context menu it takes over the main menu's items,
     * replaces mainPopupMenu and is reset to null, so this merge happens only once.
     */
    private JPopupMenu externalPopupMenu;
    private JPopupMenu mainPopupMenu;
    private JPopupMenu resultPopupMenu;

    /**
     * Declared before dataTable because dataTable's initializer passes this table to the
     * RowHeaderTable constructor. Field initializers run top to bottom, so swapping the two lines
     * would pass null.
     */
    JXTable rowHeaderTable = new SelectionTable();
    JXTable dataTable = new RowHeaderTable(rowHeaderTable);
    TableModel tableModel;

    /**
     * Reset to null whenever a new model is installed or the panel is disposed.
     */
    TableModel cachedModel;

    /**
     * These action fields stay null until createMainPopupMenu runs on the first context or header
     * popup, which is why every method that enables them checks for null first.
     */
    private SaveResultAndOpenAction filterAction;
    private SaveResultAction sortAction;
    private OpenInExcelAction copyAction;

    private CopyAction copyValueAction;
    private InsertStatementAction copyAsCsvAction;
    private UpdateStatementAction copyAsTextAction;
    private DeleteStatementAction copyAsSqlAction;
    private DeleteInsertStatementAction copyAsHtmlAction;
    private CreateTableScriptAction copyAsOtherAction;

    private CopyTextAction copySelectedAction;
    private InsertRowsAction copySelectedCsvAction;
    private DeleteRowsAction copySelectedTextAction;
    private DeleteInsertRowsAction copySelectedSqlAction;
    private UpdateRowsAction copySelectedHtmlAction;

    private PasteAction selectAllAction;

    /**
     * Both handlers are built during field initialization, before initTable registers them on the
     * table; dispose removes them again.
     */
    private TablePopupMouseListener headerMouseHandler = new TablePopupMouseListener(this);
    private TableSelectionListener selectionHandler = new TableSelectionListener(this);

    private OpenRecordDialogAction inspectorAction;

    JMenu copySelectedMenu;

    static Font tableFont = null;
    static Font headerFont = null;

    private workbench.gui.h.d fontZoomListener;

    /**
     * Null means the preference has not been read yet; applyAutoFit loads it once and keeps it for
     * the life of the panel.
     */
    private Boolean fitDataOnLoad = null;

    boolean searchEnabled = true;

    private SearchableBar searchBar;

    /**
     * Read by setTableModel, so setAutoFitColumns must be called before a model is installed for
     * it to take effect.
     */
    private boolean autoFitColumns = true;

    /**
     * initTable must run before setTableModel so the class-based renderers and the header exist
     * when the new columns are created and measured.
     */
    public ResultTablePanel(TableModel model) {
        super();

        initTable();


        setTableModel(model);
    }

    public ResultTablePanel() {
        super();
        initTable();
    }

    /**
     * Refreshes each header from the model by the column's model index, so a column that was moved
     * still shows its own name.
     */
    public void updateColumnHeaders(){
        for (Enumeration e = this.getColumnModel().getColumns(); e.hasMoreElements();) {
            TableColumn col = (TableColumn) e.nextElement();
                col.setHeaderValue(this.getTableModel().getColumnName(col.getModelIndex()));
        }
    }

    /**
     * Sets a fresh workbench.gui.o.b editor on each column that isEditableColumn accepts; the loop
     * index is the column's view position and is passed on as it is.
     */
    private void installCellEditors() {
        TableColumnModel cm = this.getColumnModel();
        for (int col = 0; col < cm.getColumnCount(); col++) {
            TableColumn column = cm.getColumn(col);
            if (column != null) {
                if (isEditableColumn(col)) {
                    column.setCellEditor(new workbench.gui.o.b());
                }
            }
        }
    }

    /**
     * Returns false for a model that is not a workbench.gui.components.D, or when
     * workbench.util.ai.h rejects the column's type code. Otherwise the object looked up by
     * workbench.f.G.a decides, and any exception during that lookup makes the column editable
     * rather than blocking it.
     */
    private boolean isEditableColumn(int modelColumn) {
        if ((dataTable.getModel() == null) || !(dataTable.getModel() instanceof workbench.gui.components.D)) {
            return false;
        }
        int colType = ((workbench.gui.components.D) dataTable.getModel()).c(modelColumn);
        if (!workbench.util.ai.h(colType)) {
            return false;
        }
        String clsName = ((workbench.gui.components.D) dataTable.getModel()).b(modelColumn);
        try {
            workbench.f.g db = workbench.f.G.a(((workbench.gui.components.D) dataTable.getModel()).a().g());
            // A null lookup result also leaves the column editable; only a true answer from db.b
            // makes it read-only.
            if (db != null && db.b(colType, clsName)) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable th) {
            return true;
        }

    }

    /**
     * Asks the renderer for the header component with no table and row and column 0, then adds 10
     * pixels when the column's own header renderer shows an icon, such as the key icon set in
     * setTableModel. A 60-pixel header with the icon yields 70.
     */
    private static int computeColumnWidth(TableCellRenderer renderer, TableColumn column) {
        int width = renderer.getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;
        TableCellRenderer header = column.getHeaderRenderer();
        if (header instanceof DefaultTableCellRenderer && ((DefaultTableCellRenderer) header).getIcon() != null) {
            width += 10;
        }
        return width;
    }

    /**
     * Depends on no panel state; it only wraps the column metadata of the given model's result in
     * a ColumnInfoTableModel.
     */
    static TableModel createMetaModel(workbench.gui.components.D data) {
        workbench.f.y meta = data.a().R();
        return new ColumnInfoTableModel(meta);
    }

    /**
     * Pastes the tab separated contents of the clipboard into the selected cells of the Result Table.
     * <p>
     * If a single cell is selected, the clipboard content is pasted starting at that cell. Otherwise the
     * clipboard lines and columns are repeated over the selected rows and columns.
     * <p>
     * Only editable cells are changed.
     */
    void pasteFromClipboard() {
        // These are view indices. An empty row selection ends the paste before the clipboard is
        // read.
        int[] rows = dataTable.getSelectedRows();
        int[] cols = dataTable.getSelectedColumns();
        int max;

        // Range check
        if (rows.length < 1) {
            // Nothing to paste
            return;
        }
        if (cols.length < 1) {
        }

        Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();

        List<List<String>> result = new ArrayList<List<String>>();

        try {
            // A non-text clipboard makes getData or the cast throw, and the catch below turns that
            // into a silent return. Splitting with limit -1 keeps trailing empty fields, so "a\t"
            // gives the line ["a", ""].
            String clipboardContent = (String) cp.getData(DataFlavor.stringFlavor);
            for (String row : clipboardContent.split("\n",-1)) {
               result.add(Arrays.asList(row.split("\t",-1)));
            }

            // Worked example: "a\tb\nc\td\n" splits into three lines, the last one empty. There is
            // more than one line and the text ends with a newline, so the empty line is dropped,
            // leaving two. A lone "x\n" also ends as the single line "x", while "" stays one line
            // holding one empty field.
            if(result.size()>1 && clipboardContent.endsWith("\n")){
                result.remove(result.size()-1); //if only one result then its ok('one empty line' is what we what in the end) ,if more than two the last in result is empty line because of split
            }
        }
        catch (Exception ex) {
            // no text on the clipboard
            return;
        }

        // If pasted content only affects
        // starting from the selected cell and not the whole table.
        ArrayList<int[]> changedCells = new ArrayList<int[]>();

        int[] viewRows;
        int[] viewColumns;

        // With one selected cell, the paste area grows from that cell to the clipboard's size and
        // is cut at the table edge. Anchored at row 8 of 10 rows with 5 clipboard lines, rCnt is 2
        // and the last three lines are dropped.
        if (rows.length == 1 && cols.length == 1) {
            int rCnt;
            int cCnt;
            if (this.getRowCount() - rows[0] >= result.size()) {
                // enough rows to paste all clipboard lines
                rCnt = result.size();
            } else {
                rCnt = this.getRowCount() - rows[0];
            }
            // The widest clipboard line sets the column count, so ragged lines still fill a
            // rectangle; shorter lines repeat their fields through the modulo below.
            max = 0;
            for (List<String> a : result) {
                if (a.size() > max) {
                    max = a.size();
                }
            }
            if (dataTable.getColumnCount() - cols[0] >= max) {
                cCnt = max;
            } else {
                cCnt = dataTable.getColumnCount() - cols[0];
            }

            // viewRows and viewColumns hold model indices, so the target cells stay fixed while
            // writing; each is mapped back to a view position right before its write.
            viewRows = new int[rCnt];
            for (int i = 0; i < rCnt; i++) {
                viewRows[i] = dataTable.convertRowIndexToModel(rows[0] + i);
            }
            viewColumns = new int[cCnt];
            for (int i = 0; i < cCnt; i++) {
                viewColumns[i] = dataTable.convertColumnIndexToModel(cols[0] + i);
            }
        } else {

            viewRows = new int[rows.length];
            for (int i = 0; i < rows.length; i++) {
                viewRows[i] = dataTable.convertRowIndexToModel(rows[i]);
            }
            viewColumns = new int[cols.length];
            for (int i = 0; i < cols.length; i++) {
                viewColumns[i] = dataTable.convertColumnIndexToModel(cols[i]);
            }
        }


        for (int row = 0; row < viewRows.length; row++) {
            for (int col = 0; col < viewColumns.length; col++) {

                // row % result.size() and col % currentRow.size() repeat the clipboard block, so a
                // one-field clipboard puts the same value into every target cell.
                List<String> currentRow = result.get(row % result.size());

                int modelRow = viewRows[row];
                int modelCol = viewColumns[col];
                int tableRow = dataTable.convertRowIndexToView(modelRow);
                int tableCol =dataTable.convertColumnIndexToView(modelCol);
                // Cells the table reports as not editable are skipped and not recorded, so they
                // are left out of the new selection.
                if (dataTable.isCellEditable(tableRow, tableCol)) {
                    dataTable.setValueAt(currentRow.get(col % currentRow.size()), tableRow, tableCol);
                    changedCells.add(new int[] {modelRow,modelCol});
                }

            }
        }
        // Current selected area might be different from pasted data, clear selection
        dataTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The multiple-interval mode stays in effect after the paste, replacing the
        // single-interval mode set in initTable; the old selection is cleared so only written
        // cells end up selected.
        dataTable.clearSelection();
        // Each changed cell is added with toggle on, building a selection that may not be
        // contiguous; the stored model coordinates are turned back into view positions here.
        for (int[] cellAddress : changedCells) {
            int viewRow = dataTable.convertRowIndexToView(cellAddress[0]);
            int viewColumn = dataTable.convertColumnIndexToView(cellAddress[1]);
            dataTable.changeSelection(viewRow, viewColumn, true, false);
        }
    }

    /**
     * Removes only listeners registered on the panel itself; the ones on dataTable and its
     * headers, added in initTable, are untouched.
     */
    public void removeAllMouseListeners() {
        MouseListener[] l = this.getMouseListeners();
        for (int i = 0; i < l.length; i++) {
            this.removeMouseListener(l[i]);
        }
        l = this.getMouseListeners();
        for (int i = 0; i < l.length; i++) {
            this.removeMouseListener(l[i]);
        }
    }

    public JXTable getDataTable() {
        return this.dataTable;
    }

    /**
     * Returns null unless the model is a workbench.gui.components.D; confirmEditable and
     * hasPrimaryKey treat that null as not editable.
     */
    public workbench.f.i getResultData() {
        if ((dataTable.getModel() == null) || !(dataTable.getModel() instanceof workbench.gui.components.D)) {
            return null;
        }
        return ((workbench.gui.components.D) dataTable.getModel()).a();
    }

    public TableModel getTableModel() {
        return this.dataTable.getModel();
    }

    /**
     * Installs a model and re-derives everything tied to its columns: editors, renderers, header
     * tooltips and key icons, column widths and the enabled state of actions.
     */
    public void setTableModel(TableModel model) {
        this.cachedModel = null;
        this.dataTable.setModel(model);
        installCellEditors();
        if (model instanceof workbench.gui.components.D) {
            workbench.gui.components.D data = (workbench.gui.components.D) model;
            // Unless numbers are set to UNFORMATTED, each column whose metadata gives a positive
            // s() value gets its own workbench.gui.o.f renderer built from that value and '.'.
            // This overrides the class-based number renderer from initTable.
            if (!"UNFORMATTED".equalsIgnoreCase(MainController.getInstance().getSettings().getProperty("format.number"))) {
                workbench.f.y meta = data.a().R();
                for (int i = 0; i < data.getColumnCount(); i++) {
                    ColumnIdentifier column = meta.a(i);
                    if ((column.s() > 0)) {
                        ((TableColumnExt) dataTable.getColumn(i)).setCellRenderer(new workbench.gui.o.f(column.s(), '.'));
                    }
                }
            }

            workbench.f.y meta = data.a().R();
            for (int i = 0; i < data.getColumnCount(); i++) {
                try {
                    // getColumn(i) walks view positions. A failure on one column is printed and
                    // the loop goes on, so one bad column does not stop tooltips and key icons for
                    // the rest.
                    TableColumnExt tc = (TableColumnExt) dataTable.getColumn(i);
                    tc.setToolTipText(meta.i(i));
                    // Columns flagged by u() get a header renderer with the key icon, which
                    // computeColumnWidth later counts as 10 extra pixels.
                    if (meta.a(i).u()) {
                        DefaultTableCellRenderer htc = new DefaultTableCellRenderer();
                        htc.setIcon(IconManager.getIcon("key.png"));
                        tc.setHeaderRenderer(htc);
                    }
                } catch (Exception th) {
                    th.printStackTrace();
                }
            }

            data.a().p();

            if (selectAllAction != null) {
                selectAllAction.setEnabled(data.i());
            }

        }

        // Widths are fitted only after renderers and header renderers are set, because the
        // measurement reads them.
        if (autoFitColumns) {
            applyAutoFit();
        }
        boolean dataModel = model instanceof workbench.gui.components.D;
        if (this.sortAction != null) {
            this.sortAction.setEnabled(dataModel);
        }
        if (this.filterAction != null) {
            this.filterAction.setEnabled(dataModel);
        }
        if (this.inspectorAction != null) {
            this.inspectorAction.setEnabled(dataModel);
        }
        
        // Queued on the event thread, so it runs after this method and the current event have
        // finished.
        SwingUtilities.invokeLater(() -> updateMenuState());
    }

    public void setAutoFitColumns(boolean flag) {
        this.autoFitColumns = flag;
    }

    public ListSelectionModel getSelectionModel() {
        return this.dataTable.getSelectionModel();
    }

    public int getRowCount() {
        return dataTable.getRowCount();
    }

    public TableColumnModel getColumnModel() {
        return dataTable.getColumnModel();
    }

    protected void initTable() {

        // Selection works on cells within a single interval. With AUTO_RESIZE_OFF, the widths set
        // by the fit methods are kept and the table scrolls sideways instead of squeezing its
        // columns.
        dataTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        dataTable.setColumnSelectionAllowed(true);
        dataTable.setRowSelectionAllowed(false);
        dataTable.setCellSelectionEnabled(true);
        dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        dataTable.setColumnControlVisible(true);

        // Renderers are chosen by the column class the model reports. A class without its own
        // entry falls back to its nearest registered superclass, as JTable looks them up.
        dataTable.setDefaultRenderer(Date.class, new DefaultTableRenderer(new FormatStringValue(DateFormat.getDateInstance())));
        dataTable.setDefaultRenderer(java.util.Date.class, new DefaultTableRenderer(new FormatStringValue(DateFormat.getDateInstance())));
        dataTable.setDefaultRenderer(Timestamp.class, new DefaultTableRenderer(new FormatStringValue(timestampFormat)));
        dataTable.setDefaultRenderer(Time.class, new DefaultTableRenderer(new FormatStringValue(timeFormat)));

        dataTable.setDefaultRenderer(byte[].class, new workbench.gui.o.b());

        String numform = MainController.getInstance().getSettings().getProperty("format.number");
        if ("UNFORMATTED".equalsIgnoreCase(numform)) {
            DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
            rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
            dataTable.setDefaultRenderer(Number.class, rightRenderer);
            dataTable.setDefaultRenderer(Double.class, rightRenderer);
            dataTable.setDefaultRenderer(Float.class, rightRenderer);
            dataTable.setDefaultRenderer(BigDecimal.class, rightRenderer);
        } else {
            // The decimal count is the length of the text after the first dot of format.number:
            // "#,##0.00" splits into ["#,##0", "00"] and gives 2. A pattern without a dot, or no
            // setting at all, uses the renderer's default constructor.
            String[] pattern = numform == null ? new String[0] : numform.split("\\.");
            workbench.gui.o.f numberRenderer = pattern.length > 1 ? new workbench.gui.o.f(pattern[1].length(), '.') : new workbench.gui.o.f();
            dataTable.setDefaultRenderer(Number.class, numberRenderer);
            dataTable.setDefaultRenderer(Double.class, numberRenderer);
            dataTable.setDefaultRenderer(Float.class, numberRenderer);
            dataTable.setDefaultRenderer(BigDecimal.class, numberRenderer);
        }

        // Integer and BigInteger always use a default-constructed renderer, whatever format.number
        // says.
        workbench.gui.o.f intRenderer = new workbench.gui.o.f();
        dataTable.setDefaultRenderer(BigInteger.class, intRenderer);
        dataTable.setDefaultRenderer(Integer.class, intRenderer);
        dataTable.setDefaultRenderer(String.class, new workbench.gui.o.n());


        // Cells whose value is null or the literal string "[NULL]" get the SystemColor.info
        // background; the foreground is passed as null and so stays unchanged.
        HighlightPredicate nullPredicate = (Component renderer, ComponentAdapter adapter) -> {
            if (adapter.getValue() == null || adapter.getValue().equals("[NULL]")) {
                return true;
            }
            return false;
        };

        ColorHighlighter nullHighlighter = new ColorHighlighter(nullPredicate, SystemColor.info, null);
        dataTable.addHighlighter(nullHighlighter);

        dataTable.addMouseListener(headerMouseHandler);
        dataTable.getSelectionModel().addListSelectionListener(selectionHandler);
        dataTable.getTableHeader().addMouseListener(new PopupMouseAdapter(this));

        // The row header table sits in the scroll pane's row header, and its header fills the
        // upper-left corner. RowSelectionSync listens to selections in it, and clicks on its
        // header go to SelectAllOnHeaderClickListener.
        rowHeaderTable.setDefaultRenderer(String.class, new ColumnHeaderRenderer(this, dataTable));
        rowHeaderTable.getSelectionModel().addListSelectionListener(new RowSelectionSync(this));
        rowHeaderTable.setSortable(false);
        rowHeaderTable.setFocusable(false);
        rowHeaderTable.getTableHeader().addMouseListener(new SelectAllOnHeaderClickListener(this));

        JScrollPane scrollpane = new JScrollPane();
        scrollpane.setViewportView(dataTable);
        scrollpane.setRowHeaderView(rowHeaderTable);
        scrollpane.setCorner(JScrollPane.UPPER_LEFT_CORNER, rowHeaderTable.getTableHeader());

        setLayout(new BorderLayout());
        add(scrollpane, BorderLayout.CENTER);

        // Searching in the table waits 500 ms after typing and repeats past the end. Ctrl+F opens
        // the search bar, which highlights every match.
        TableSearchable searchable = SearchableUtils.installSearchable(dataTable);
        searchable.setRepeats(true);

        searchable.setSearchingDelay(500);

        searchBar = SearchableBar.install(searchable, KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK), new ChildComponentListener(this));
        searchBar.setName("TableSearchableBar");
        searchBar.setHighlightAll(true);

        // Zoom actions use the panel's WHEN_FOCUSED maps, so their keys act only while the panel
        // itself has focus. The same listener also takes mouse wheel events and is reused by the
        // zoom menu in createMainPopupMenu.
        InputMap im = this.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap am = this.getActionMap();

        this.fontZoomListener = new workbench.gui.h.d(this);

        workbench.gui.h.e zoomIn = new workbench.gui.h.e(fontZoomListener);
        zoomIn.a(im, am);
        workbench.gui.h.a_2 zoomOut = new workbench.gui.h.a_2(fontZoomListener);
        zoomOut.a(im, am);
        workbench.gui.h.f zoomReset = new workbench.gui.h.f(fontZoomListener);
        zoomReset.a(im, am);

        this.addMouseWheelListener(fontZoomListener);

    }

    /**
     * Handles a click on a table header by selecting every row and then changing the column
     * selection by modifier, so a header click selects whole columns. It does nothing when column
     * selection is off or the click misses every column.
     */
    static void handleHeaderClick(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        JTable table = header.getTable();
        TableColumnModel columnModel = header.getColumnModel();

        if (!columnModel.getColumnSelectionAllowed()) {
            return;
        }

        int clickCol = header.columnAtPoint(e.getPoint());
        if (clickCol == -1) {
            return;
        }

        // Skipped for an empty table, where the interval 0 to -1 would be rejected.
        int rowCnt = table.getRowCount();
        if (rowCnt != 0) {
            table.setRowSelectionInterval(0, rowCnt - 1);
        }

        ListSelectionModel selModel = columnModel.getSelectionModel();
        // Shift extends from the anchor: the previous anchor-to-lead range is undone first, then
        // anchor-to-click takes the anchor's state. With anchor 2 selected, lead 4 and a click on
        // 6, columns 2 to 4 are removed and 2 to 6 added, leaving 2 to 6 selected. Without an
        // anchor only the clicked column is selected.
        if (e.isShiftDown()) {
            int anchCol = selModel.getAnchorSelectionIndex();
            int leadCol = selModel.getLeadSelectionIndex();
            if (anchCol != -1) {
                // Marking the steps as adjusting lets listeners treat the remove and add as one
                // change; the earlier flag is restored afterwards.
                boolean v = selModel.getValueIsAdjusting();
                selModel.setValueIsAdjusting(true);
                boolean selected = selModel.isSelectedIndex(anchCol);
                if (leadCol != -1) {
                    if (selected) {
                        selModel.removeSelectionInterval(anchCol, leadCol);
                    } else {
                        selModel.addSelectionInterval(anchCol, leadCol);
                    }
                }
                if (selected) {
                    selModel.addSelectionInterval(anchCol, clickCol);
                } else {
                    selModel.removeSelectionInterval(anchCol, clickCol);
                }
                selModel.setValueIsAdjusting(v);
            } else {
                selModel.setSelectionInterval(clickCol, clickCol);
            }
        } else if (e.isControlDown()) {
            if (selModel.isSelectedIndex(clickCol)) {
                selModel.removeSelectionInterval(clickCol, clickCol);
            } else {
                selModel.addSelectionInterval(clickCol, clickCol);
            }
        } else {
            selModel.setSelectionInterval(clickCol, clickCol);
        }
    }

    @Override
    public void setFont(Font aFont) {
        // The null checks matter because the JPanel constructor can call setFont through the look
        // and feel before this class's field initializers have created the tables.
        if (this.dataTable != null) {
            this.dataTable.setFont(aFont);
        }
        if (this.rowHeaderTable != null) {
            this.rowHeaderTable.setFont(aFont);
        }
    }

    /**
     * Check if updates and inserts should be allowed for the current result.
     * <p>
     * The result is editable if it has primary key columns and all of them are part of the result set.
     * Otherwise the user may be asked to confirm or to select the key columns.
     *
     * @param askUser whether to prompt the user if no or not enough PK columns are defined
     * @return true if the table data can be updated or inserted
     */
    boolean confirmEditable(boolean askUser) {
        workbench.f.i ri = getResultData();
        if (ri == null) {
            return false;
        }
        boolean hasPk = hasPrimaryKey();
        boolean fullPk = ri.f();

        if (hasPk && fullPk) {
            return true;
        }

        // Without a complete key the answer depends on askUser. Without asking, a result with some
        // key columns counts as editable and one with none does not. With asking, an incomplete
        // key needs the user's confirmation, and a missing key opens the key-column selection.
        boolean doSelect = hasPk;

        if (askUser) {
            if (hasPk && !fullPk) {
                doSelect = workbench.gui.z.e(this, "Not enough PK columns. Continue?");
            } else {
                doSelect = selectKeyColumns();
            }
        }

        return doSelect;
    }

    /**
     * Checks a_() on the result, and if it is false calls T() once and checks again. An exception
     * from T() is logged and reported as no key.
     */
    private boolean hasPrimaryKey() {
        workbench.f.i ri = getResultData();
        if (ri == null) {
            return false;
        }

        if (ri.a_()) {
            return true;
        }

        try {
            ri.T();
        } catch (Exception e) {
            workbench.c.b.c("WbTable.detectDefinedPkColumns()", "Could not read PK columns", e);
            return false;
        }

        return ri.a_();
    }

    /**
     * Needs a non-null getResultData(), since ri is used without a check; confirmEditable only
     * gets here after making that check.
     */
    private boolean selectKeyColumns() {
        workbench.f.i ri = getResultData();
        TableIdentifier tbl = ri.p();

        // When the result carries no table, TableIdentifierFinder is asked, and a found table is
        // stored on the result so later calls skip this search.
        if (tbl == null) {
            TableIdentifierFinder finder = new TableIdentifierFinder(this);
            tbl = finder.findTable();
            if (tbl != null) {
                ri.b(tbl);
            }
        }

        workbench.f.y meta = ri.R();

        // Column metadata is loaded when j() is false. A SQLException is only logged, and the
        // dialog is still shown with whatever metadata exists.
        if (!meta.j()) {
            try {
                meta.a(ri.g());
            } catch (SQLException e) {
                workbench.c.b.c("WbTable.selectKeyColumns()", "Error when retrieving key columns", e);
            }
        }

        // Without a table the user gets the MsgNoUpdateTable message and no dialog opens.
        if (tbl == null) {
            workbench.gui.z.a(SwingUtilities.getWindowAncestor(this), "MsgNoUpdateTable");
            return false;
        }

        workbench.gui.components.ab panel = new workbench.gui.components.ab(meta);
        Window parent = SwingUtilities.getWindowAncestor(this);

        // Only a confirmed dialog changes the key columns. The chosen columns are set on the
        // result and the menus refreshed, and when the panel's h() is true they are also passed to
        // workbench.f.u.a() together with the table.
        if (bl.b(parent, panel, ResourceMgr.b("MsgSelectKeyColumnsWindowTitle"), null, 0, true)) {
            ColumnIdentifier[] pk = panel.i();

            ri.a(pk);

            this.updateMenuState();

            if (panel.h()) {
                workbench.f.u.a().a(tbl, pk);
                workbench.util.E.c(parent);
            }
            // returns true even if no key columns were selected
            return true;
        }
        return false;
    }

    /**
     * Every copy action needs at least one row, while copySelectedMenu is disabled here whatever
     * the row count.
     */
    void updateMenuState() {
        boolean isResultSet = this.getRowCount() > 0;
        if (this.copyValueAction != null) {
            this.copyValueAction.setEnabled(isResultSet);
        }
        if (this.copyAsCsvAction != null) {
            this.copyAsCsvAction.setEnabled(isResultSet);
        }
        if (this.copyAsTextAction != null) {
            this.copyAsTextAction.setEnabled(isResultSet);
        }
        if (this.copyAsSqlAction != null) {
            this.copyAsSqlAction.setEnabled(isResultSet);
        }
        if (this.copyAsHtmlAction != null) {
            this.copyAsHtmlAction.setEnabled(isResultSet);
        }
        if (this.copyAsOtherAction != null) {
            this.copyAsOtherAction.setEnabled(isResultSet);
        }
        // the copy selected menu is always disabled here
        if (this.copySelectedMenu != null) {
            this.copySelectedMenu.setEnabled(false);
        }

    }

    public void setPopupMenu(JPopupMenu popup) {
        this.externalPopupMenu = popup;
    }

    /**
     * Example: view columns with model indices [1, 0, 2] give true at position 0. With a column
     * hidden, the visible indices [0, 2] give total 2; index 2 fails the bound check and is
     * skipped, so the result is false.
     */
    boolean hasReorderedColumns() {
        // a column is moved if its view index differs from its model index
        TableColumnModel model = getColumnModel();
        int total = model.getColumnCount();

        for (int i = 0; i < total; i++) {
            int modelIndex = model.getColumn(i).getModelIndex();
            if (modelIndex < total && i != modelIndex) {
                return true;
            }
        }
        return false;
    }

    public boolean hasModel() {
        return this.tableModel != null;
    }

    private JPopupMenu headerPopupMenu;

    /**
     * Building the header popup on first use also builds the main menu and all actions.
     */
    void showHeaderPopup(MouseEvent e) {
        if (null == headerPopupMenu) {
            createHeaderPopupMenu();
        }
        headerPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        e.consume();
    }

    /**
     * Builds the main menu on first use, merges an external menu once if one was set, then shows
     * either the result menu or the main menu at the mouse position.
     */
    void showContextMenu(MouseEvent e) {
        if (null == this.mainPopupMenu) {
            createMainPopupMenu();
        }

        // if an externally set up popup menu is available, use that one rather then the default menu.
        if (externalPopupMenu != null) {
            // Each item moves rather than being copied, since adding a component to a new
            // container takes it out of its old one. Only MenuElement children are returned, so
            // the main menu's separators do not come along.
            externalPopupMenu.addSeparator();
            for (MenuElement elem : mainPopupMenu.getSubElements()) {
                externalPopupMenu.add((JMenuItem) elem);
            }
            mainPopupMenu = externalPopupMenu;
            externalPopupMenu = null;
        }

        // hasModel chooses between the smaller result menu and the full main menu.
        if (hasModel()) {
            if (null == this.resultPopupMenu) {
                createResultPopupMenu();
            }
            this.resultPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        } else {
            this.mainPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
        e.consume();
    }

    /**
     * Relies on createMainPopupMenu having run, since the actions added here are created there;
     * showContextMenu keeps that order. Adding the same Action to two menus makes a second menu
     * item bound to it, so the enabled state is shared.
     */
    final void createResultPopupMenu() {
        resultPopupMenu = new JPopupMenu("");

        resultPopupMenu.add(new RestoreModelAction(this, "Switch back to result", IconManager.getIcon("table_meta.png")));
        resultPopupMenu.addSeparator();
        resultPopupMenu.add(this.copyValueAction);

        resultPopupMenu.add(this.copySelectedAction);

        JMenu copyAsMenu = new JMenu("Copy as");
        copyAsMenu.add(copyAsCsvAction);
        copyAsMenu.add(copyAsTextAction);
        copyAsMenu.add(copyAsSqlAction);
        copyAsMenu.add(copyAsHtmlAction);

        copyAsMenu.add(copyAsOtherAction);
        resultPopupMenu.add(copyAsMenu);

    }

    private void createHeaderPopupMenu() {
        if (mainPopupMenu == null) {
            createMainPopupMenu();
        }

        headerPopupMenu = new JPopupMenu("");
    }

    /**
     * Creates every action field that the enable methods check for null, builds the menu from them
     * and at the end syncs them with the current row count through updateMenuState.
     */
    private void createMainPopupMenu() {
        this.mainPopupMenu = new JPopupMenu("");
        this.selectAllAction = new PasteAction(this);
        selectAllAction.setEnabled(false);
        mainPopupMenu.add(selectAllAction);
        
        this.copyValueAction = new CopyAction(this);
        mainPopupMenu.add(copyValueAction);

        InputMap im = this.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap am = this.getActionMap();

        selectAllAction.a(im, am);
        copyValueAction.a(im, am);

        JMenu copyAsMenu = new JMenu("Copy as");
        copyAsMenu.setIcon(IconManager.getIcon("page_copy.png"));
        copyAsCsvAction = new InsertStatementAction(this);
        copyAsTextAction = new UpdateStatementAction(this);

        copyAsSqlAction = new DeleteStatementAction(this);
        
        copyAsHtmlAction = new DeleteInsertStatementAction(this);

        copyAsOtherAction = new CreateTableScriptAction(this);

        copyAsMenu.add(copyAsCsvAction);
        copyAsMenu.add(copyAsTextAction);
        copyAsMenu.add(copyAsSqlAction);
        copyAsMenu.add(copyAsHtmlAction);

        copyAsMenu.add(copyAsOtherAction);

        this.mainPopupMenu.add(copyAsMenu);

        this.copySelectedMenu = new JMenu("Copy selected as");
        copySelectedMenu.setIcon(IconManager.getIcon("page_copy.png"));
        // The copy-selected menu starts disabled when no cell is selected; the updateMenuState
        // call at the end disables it in any case.
        int row = this.getSelectedModelRow();
        if (this.dataTable.getSelectedColumn() == -1 || row == -1) {
            copySelectedMenu.setEnabled(false);
        }
        copySelectedAction = new CopyTextAction(this);
        copySelectedMenu.add(copySelectedAction);

        copySelectedCsvAction = new InsertRowsAction(this);

        copySelectedMenu.add(copySelectedCsvAction);

        copySelectedHtmlAction = new UpdateRowsAction(this);

        copySelectedMenu.add(copySelectedHtmlAction);

        copySelectedTextAction = new DeleteRowsAction(this);
        copySelectedMenu.add(copySelectedTextAction);

        copySelectedSqlAction = new DeleteInsertRowsAction(this);
        copySelectedMenu.add(copySelectedSqlAction);

        mainPopupMenu.add(copySelectedMenu);

        this.mainPopupMenu.addSeparator();

        this.sortAction = new SaveResultAction(this);
        this.mainPopupMenu.add(this.sortAction);
        
        this.filterAction = new SaveResultAndOpenAction(this);
        this.mainPopupMenu.add(filterAction);

        this.copyAction = new OpenInExcelAction(this);
        this.mainPopupMenu.add(copyAction);

        mainPopupMenu.add(new ShowSearchBarAction(this, "Open data inspector window", IconManager.getIcon("datainspector.png")));

        this.inspectorAction = new OpenRecordDialogAction(this);
        this.mainPopupMenu.add(inspectorAction);

        this.mainPopupMenu.add(new EnableFilterAction(this, "View result metadata", IconManager.getIcon("table_meta.png")));

        this.mainPopupMenu.addSeparator();

        this.mainPopupMenu.add(new FitColumnsAction(this, "Fit width based on header", IconManager.getIcon("column_width.png")));
        this.mainPopupMenu.add(new DisableColumnAutoFitAction(this, "Fit width based on data", IconManager.getIcon("column_width.png")));
        mainPopupMenu.addSeparator();
        JMenu zoom = new JMenu("Zoom");
        // These items use fontZoomListener, created in initTable, just like the key bindings and
        // the mouse wheel, so every zoom path goes through the same listener.
        zoom.add(new JMenuItem(new workbench.gui.h.e("TxtFntInc", this.fontZoomListener)));
        zoom.add(new JMenuItem(new workbench.gui.h.a_2("TxtFntDecr", this.fontZoomListener)));
        zoom.addSeparator();
        zoom.add(new JMenuItem(new workbench.gui.h.f("TxtFntReset", this.fontZoomListener)));
        mainPopupMenu.add(zoom);
     
        this.updateMenuState();

    }

    /**
     * Does nothing unless the model is a workbench.gui.components.D; newTab goes to
     * ExportTableTask unchanged.
     */
    void saveResult(boolean newTab) {
        if (!(dataTable.getModel() instanceof workbench.gui.components.D)) {
            return;
        }
        ExportTableTask worker = new ExportTableTask(this, newTab);
        worker.execute();
    }

    final void showValueInspector() {
        // The row is already a model index and the column is converted before reading the model
        // directly, so sorting and moved columns still pick the right value.
        int row = this.getSelectedModelRow();
        int col = this.dataTable.getSelectedColumn();
        if (col == -1 || row == -1) {
            return;
        }
        MainController.getInstance().showFrame();
        Object value = this.dataTable.getModel().getValueAt(row, this.dataTable.convertColumnIndexToModel(col));
        MainController.getInstance().setPanelContent(value);
    }

    private void applyAutoFit() {
        if (null == fitDataOnLoad) {
            // Boolean.valueOf turns any text other than "true", ignoring case, into false, so a
            // missing preference fits columns to the header.
            fitDataOnLoad = Boolean.valueOf(MainController.preferences.get("ui.columnsizesfittabledata", "false"));
        }
        if (fitDataOnLoad) {
            fitColumnsToData();
        } else {
            fitColumnsToHeader();
        }
    }

    /**
     * Each width is the measured header plus 10 pixels: a 60-pixel header becomes 70, or 80 with a
     * key icon. The range covers the whole table, and an empty column model returns at once.
     */
    final void fitColumnsToHeader() {
        TableColumnModel model = dataTable.getColumnModel();
        int start = 0;
        int end = dataTable.getColumnCount() - 1;
        int cols = model.getColumnCount();
        if (cols == 0) {
            return;
        }

        if (start < 0) {
            start = 0;
        }
        if (end >= cols) {
            end = cols - 1;
        }
        if (start > end) {
            return;
        }

        TableCellRenderer renderer = dataTable.getTableHeader().getDefaultRenderer();
        for (int col = start; col <= end; col++) {
            TableColumn colModel = model.getColumn(col);
            int min = computeColumnWidth(renderer, colModel);
            colModel.setPreferredWidth(0);
            colModel.setPreferredWidth(min + 10);
            colModel.setWidth(min + 10);
        }
    }

    /**
     * Each column takes the larger of its header width and its widest cell, plus 10: a 40-pixel
     * header with cells up to 95 pixels ends at 105. An empty table skips the cell scan and fits
     * to the header.
     */
    public void fitColumnsToData() {
        int start = 0;
        int end = dataTable.getColumnCount() - 1;
        TableColumnModel model = dataTable.getColumnModel();
        int cols = model.getColumnCount();
        if (cols == 0) {
            // nothing to distribute...
            return;
        }

        if (start < 0) {
            start = 0;
        }
        if (end >= cols) {
            end = cols - 1;
        }
        if (start > end) {
            return;
        }

        int rows = dataTable.getRowCount();
        TableCellRenderer headerRenderer = dataTable.getTableHeader().getDefaultRenderer();
        for (int col = start; col <= end; col++) {
            TableColumn colModel = model.getColumn(col);
            int min = computeColumnWidth(headerRenderer, colModel);
            int max;
            int minRowHeight = (rows == 0) ? 0 : computeOptimalWidth(colModel, col, rows);
            max = Math.max(min, minRowHeight);
            colModel.setPreferredWidth(0);
            colModel.setPreferredWidth(max + 10);
            colModel.setWidth(max + 10);
        }
    }

    /**
     * Compute the optimal width for the given column.
     */
    private int computeOptimalWidth(TableColumn col, int viewColumn, int lastRow) {
        String text = null;
        // minimum column width
        int cmin = 2;

        // Padding is twice the intercell spacing, and the header line adds 5 more. With spacing 1,
        // a 12-pixel header counts as 19 and a 40-pixel cell text as 42.
        int maxWidth = 2 * dataTable.getIntercellSpacing().width;

        int colMaxSize = cmin;

        // A positive ui.maxoptwidth caps the result and ends the row scan once reached; zero or
        // less means no cap. With a cap of 30 and a 42-pixel cell, the scan stops and 30 is
        // returned.
        int applyColLimits = MainController.getInstance().getIntSetting("ui.maxoptwidth");

        JTableHeader header = dataTable.getTableHeader();

        // The header text is measured with the column's cell renderer if it has one, else with the
        // header's default renderer.
        TableCellRenderer renderer = col.getCellRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }

        String value = dataTable.getColumnName(viewColumn);

        Component comp = renderer.getTableCellRendererComponent(dataTable, value, false, false, 0, viewColumn);

        FontMetrics fm = comp.getFontMetrics(comp.getFont());
        int padding = maxWidth + 5;
        int width = Math.max(colMaxSize, fm.stringWidth(value) + padding);
        colMaxSize = Math.max(colMaxSize, width);

        for (int row = 0; row < lastRow; row++) {
            TableCellRenderer cellRenderer = dataTable.getCellRenderer(row, viewColumn);
            Component c = cellRenderer.getTableCellRendererComponent(dataTable, dataTable.getValueAt(row, viewColumn), false, false, row, viewColumn);

            fm = c.getFontMetrics(c.getFont());
            padding = maxWidth;
            {
                // The text to measure depends on the renderer component's type: JTextArea content
                // goes through workbench.util.ao.a with 10, and unknown components fall back to
                // the cell value's toString.
                if (c instanceof workbench.gui.o.r) {
                    workbench.gui.o.r ro = (workbench.gui.o.r) c;
                    text = ro.l_();
                } else if (c instanceof JTextArea) {
                    JTextArea area = (JTextArea) c;
                    text = workbench.util.ao.a(area.getText(), 10);
                } else if (c instanceof JLabel) {
                    JLabel label = (JLabel) c;
                    text = label.getText();
                } else {
                    text = this.getCellText(row, viewColumn);
                }

                if (text == null || text.length() == 0) {
                    width = 0;
                } else {
                    // When workbench.util.ao.e returns shorter text, the width of "www" is added
                    // as room for what was removed. Null or empty text counts as padding only.
                    String t = workbench.util.ao.e(text);
                    width = fm.stringWidth(t);
                    if (t.length() < text.length()) // only add the extra width if something was actually removed
                    {
                        width += fm.stringWidth("www");
                    }
                }

                width += padding;
                colMaxSize = Math.max(colMaxSize, width);
            }

            // check if the column is already too wide
            if (applyColLimits > 0 && colMaxSize >= applyColLimits) {
                break;
            }
        } // for rows

        int minWidth = colMaxSize;

        if (applyColLimits > 0) {
            minWidth = Math.min(colMaxSize, applyColLimits);
        }
        return minWidth;
    }

    /**
     *	Get the text of the cell value.
     */
    private String getCellText(int row, int column) {
        // Null values give null, which computeOptimalWidth counts as zero text width.
        Object value = dataTable.getValueAt(row, column);
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    /**
     * Set the contents for this table to the result of
     * the SQL statement.
     *
     * @param result
     * @see #setResultSet(ResultSet, boolean)
     */
    public void setResultSet(ResultSet result) {
        // Passes autoCreate true, so the columns are rebuilt from the new model.
        setResultSet(result, true);
    }

    /**
     * Set the contents for this table to the result of
     * the SQL statement. The result set is closed afterwards.
     *
     * @param result The ResultSet to be displayed
     * @param autoCreate if true, columns will be created automatically from the model
     */
    @SneakyThrows
    public void setResultSet(ResultSet result, boolean autoCreate) {
        // With autoCreate false the existing columns are kept when the model changes, so they must
        // still match the new result. The result set is wrapped, installed through setTableModel,
        // then closed; @SneakyThrows lets a SQLException from close escape without a throws
        // clause.
        dataTable.setAutoCreateColumnsFromModel(autoCreate);
        workbench.f.i ri = new workbench.f.i(result, true, 0);
        workbench.gui.components.D data = new workbench.gui.components.D(ri);
        data.d(false);
        setTableModel(data);
        cachedModel = null;
        result.close();
    }

    /**
     * Returns the currently selected row in the table,
     * mapped to the underlying model.
     *
     * @return -1 if no row is selected, the original row index otherwise.
     */
    public int getSelectedModelRow() {
        // Only the lead selected row is mapped; getSelectedModelRows handles several.
        int viewRow = this.dataTable.getSelectedRow();
        if (viewRow == -1) {
            return viewRow;
        }
        return dataTable.convertRowIndexToModel(viewRow);
    }

    public int[] getSelectedModelRows() {
        // The result follows view order, so after sorting the model indices need not be ascending.
        int[] viewRow = this.dataTable.getSelectedRows();
        int[] result = new int[viewRow.length];
        for (int i = 0; i < viewRow.length; i++) {
            result[i] = dataTable.convertRowIndexToModel(viewRow[i]);
        }
        return result;
    }

    /**
     * Shows the content of the given map in the table.
     *
     * @param map
     */
    public void setMapAsTable(Map map) {
        // Rows follow the map's iteration order. The model is set directly, not through
        // setTableModel, so editors, renderers, widths and action states are not updated; the
        // headers are named after the columns for the new model exist.
        DefaultTableModel model = new DefaultTableModel(map.size(), 2);
        int i = 0;
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            model.setValueAt(key, i, 0);
            model.setValueAt(value, i, 1);
            i++;
        }
        this.dataTable.setModel(model);

        dataTable.getColumnModel().getColumn(0).setHeaderValue(("Name"));
        dataTable.getColumnModel().getColumn(1).setHeaderValue(("Value"));
    }

    public void dispose() {
        // Afterwards the table fields are null, so no other method of this panel may be called.
        SearchableUtils.uninstallSearchable((JComponent) dataTable);
        searchBar = null;
        dataTable.removeMouseListener(this.headerMouseHandler);
        dataTable.getSelectionModel().removeListSelectionListener(selectionHandler);
        this.mainPopupMenu = null;
        this.dataTable = null;
        this.rowHeaderTable = null;
        this.tableModel = null;
        this.cachedModel = null;
    }

    public void scrollToCell(int row, int column) {
        // Assumes the table's parent is the viewport set up in initTable. The cell rectangle is
        // shifted by the view position because JViewport.scrollRectToVisible takes coordinates
        // relative to the viewport.
        JViewport vp = (JViewport) dataTable.getParent();
        Rectangle r = dataTable.getCellRect(row, column, true);
        Point p = vp.getViewPosition();
        r.setLocation(r.x - p.x, r.y - p.y);
        vp.scrollRectToVisible(r);
        // The row is a view index; the old selection is replaced by that row and focus moves to
        // the table.
        dataTable.clearSelection();
        dataTable.setRowSelectionInterval(row, row);
        dataTable.requestFocus();
    }

    public void setSearchEnabled(boolean flag) {
        this.searchEnabled = flag;
    }

    /**
     * Shows or hides the search bar of the table.
     */
    public void setToolbarVisible(boolean visible) {
        // Has no effect after dispose, which sets searchBar to null.
        if (this.searchBar != null) {
            this.searchBar.setVisible(visible);
        }
    }

    /**
     * Copies the selection through DataExporter.copyAsText, then uses a JNA COM Factory to create
     * an object, activate it and set the label resolved for "A1" to "PRESS CTRL-V". Any exception
     * is printed and not rethrown, and disposeAll in finally releases the COM objects made through
     * the factory, even on failure.
     */
    final void putPasteHintOnClipboard() {
        DataExporter refresher = new DataExporter(this);
        refresher.copyAsText(true, true, false);
        Factory factory = new Factory();
        try {
            com.client.desktop.support.platform.integration.ui.context.model.Marker xl = factory.createObject(com.client.desktop.support.platform.integration.ui.context.model.Marker.class);
            com.client.desktop.support.platform.integration.ui.context.model.Switchable workbook = (com.client.desktop.support.platform.integration.ui.context.model.Switchable) xl.queryInterface(com.client.desktop.support.platform.integration.ui.context.model.Switchable.class);
            workbook.setActive(true);
            workbook.getSection()
                    .getCommandSource()
                    .getResolver()
                    .resolveLabel("A1")
                    .setLabel("PRESS CTRL-V");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            factory.disposeAll();
        }
    }

}
