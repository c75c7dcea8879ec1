/*
 * Scrollable JXTable that shows query results, with a row-number list beside it, type-specific
 * renderers, a highlight for null cells and a popup menu. Results usually arrive through
 * setResultSet, which wraps the ResultSet in a table model and installs it with setModel. It then
 * builds a second model that describes each result column from ResultSetMetaData by reflection.
 * setModel drops that metadata model, refreshes the row header, applies per-column renderers and
 * sizes every column to its header and data. The menu actions and the mouse handler are built with
 * this panel, and the package-private methods perform saving, inspecting, opening a cell and
 * showing the menu.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.TableExporter;
import de.velvonia.gui.icons.IconManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.FormatStringValue;
import org.jdesktop.swingx.table.TableColumnExt;

import workbench.WbManager;
import workbench.util.be;

public final class ResultPanel 
	extends JScrollPane
{
	/**
	 * These instances are shared by the Timestamp and Time renderers of every panel, because
	 * initTable passes these same objects.
	 */
	public static final SimpleDateFormat timestampFormat =
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final SimpleDateFormat timeFormat =
		new SimpleDateFormat("HH:mm:ss");
	
	protected JXTable table = 
		new JXTable();
	
	private JPopupMenu popupMenu = null;
		
	/**
	 * Row-number list shown in the row header. Its model is replaced on each setModel, and its
	 * cell height is taken from the table row height in initTable.
	 */
	private JList rowHeaderList = new JList();

	TableModel model;
	/**
	 * Column metadata for the current result. It is built by setResultSet and reset to null by
	 * setModel, so it stays null for models set directly or when building fails.
	 */
	TableModel metaDataModel;

	/**
	 * initTable runs first so the renderers and row header exist before setModel sizes the
	 * columns.
	 */
	public ResultPanel(TableModel dataModel)
	{
		initTable();
		setModel(dataModel);
	}

	public ResultPanel()
	{
		initTable();
	}

	/**
	 * @param	renderer	a TableCellRenderer to use for rendering
	 * 						the column header.
	 * @param	column		an instance of a TableColumn object for
	 * 						which the component header width is being
	 * 						calculated.
	 *
	 * @return	the preferred width of the header component of the supplied renderer.
	 */
	private static int getHeaderWidth(TableCellRenderer renderer,
	                                  TableColumn column) 
	{
		// The renderer is called with a null table and with row and column 0, so only the header
		// value shapes the component's preferred width.
		Component comp = renderer.getTableCellRendererComponent(null,
		                                   column.getHeaderValue(),false,false,0,0);
		return comp.getPreferredSize().width;
	}

	/**
	 * Produces one row per result column and one column per metadata getter that takes a single
	 * int and returns a primitive or String value. Each cell is filled by calling that getter with
	 * the 1-based column index. A getter that throws leaves "Not Supported" in its cell. Any other
	 * failure prints the stack trace and returns null.
	 */
	private static TableModel buildMetaDataModel(ResultSetMetaData rsmd) 
	{
		try 
		{
			ListTableModel tableModel = new ListTableModel();

			tableModel.clear();

			int count = rsmd.getColumnCount();
			Class  rsmdClass = rsmd.getClass();

			Method[] rsmdMethods = rsmdClass.getMethods();

			Class[]  methodParameters = new Class[1];
			Object[] input = new Object[1];

			methodParameters[0] = int.class;

			for(int i = 0; i < rsmdMethods.length; i++) 
			{
				Class returnValueType = rsmdMethods[i].getReturnType();
				String methodName = rsmdMethods[i].getName(); 
					// Keeps getX and isX methods whose return type is primitive or whose type name
					// ends in String. The full method name is stored as the header so the method
					// can be looked up again when rows are filled.
					if((methodName.startsWith("get") ||
			        	methodName.startsWith("is")) && 
		    			(returnValueType.isPrimitive() ||
		    			returnValueType.getName().endsWith("String"))){
					Class[] methodParam = 
					rsmdMethods[i].getParameterTypes();
					if (methodParam.length ==1  && methodParam[0] == methodParameters[0]){
					Class wrapperClass =
						ControlUtils.toWrapperClass(returnValueType);
					// toWrapperClass gives Void.class for void and null for any non-primitive
					// other than java.lang.String, so only value-returning primitive getters and
					// plain String getters become columns.
					if( (wrapperClass!=Void.class) && (wrapperClass!=null) ) {
						tableModel.columnHeaders.add(methodName);
					}
				}
			}
		}
		
		// JDBC column indexes are 1-based, so i runs from 1 to count. A three-column result, for
		// example, yields rows for columns 1, 2 and 3.
		for(int i = 1; i <= count; i++) 
		{
			input[0] = new Integer(i);
			
			List columnSet = new ArrayList(count);
			for ( int j =0; j < tableModel.getColumnCount(); j++ ){
				try	{
					// The getter is looked up again by its stored name with one int parameter and
					// invoked on the metadata object. When a driver throws for a property it does
					// not support, that one cell gets "Not Supported" and the rest of the row
					// still fills.
					columnSet.add( rsmdClass.getMethod( tableModel.getColumnName( j ), methodParameters ).invoke( rsmd, input ));
				} catch( Throwable ex ) {
					columnSet.add("Not Supported");
				}
			}
			tableModel.addRow( columnSet );
		}
		
		// Headers are renamed only after all rows are filled, because the fill loop finds methods
		// by their full names. For example getColumnLabel becomes ColumnLabel, while isNullable
		// keeps its prefix.
		for(int i = 0; i < tableModel.getColumnCount(); i++) 
		{
			String methodName = tableModel.getColumnName(i); 
			
			if(methodName.startsWith("get")) 
			{
				String attributeName = methodName.substring(3); 
				tableModel.columnHeaders.set(i,attributeName);
			}
		}

		return tableModel;  

		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Removes mouse listeners from the scroll pane itself, not from the inner table. It works from
	 * a snapshot array so that removing entries cannot disturb the loop.
	 */
	public void removeMouseListeners() 
	{
		MouseListener[] listeners = getMouseListeners();
		
		for(int i = 0; i < listeners.length; i++)
			removeMouseListener(listeners[i]);
			
			listeners = getMouseListeners();
			
			for(int i = 0; i < listeners.length; i++)
				removeMouseListener(listeners[i]);
	}

	public JXTable getTable()
	{
		return table;
	}

	public TableModel getModel()
	{
		return table.getModel();
	}

	public void setModel(TableModel aModel)
	{
		// The metadata model describes the previous result, so it is dropped before the new model
		// is shown. setResultSet builds a fresh one afterwards.
		metaDataModel = null;
		
		table.setModel(aModel);
		setupRowHeader(aModel);

		
		// Applies only to models of type ab. Each column whose definition gives a positive j()
		// gets a cell renderer made from that value and '.', and the other columns keep the
		// type-based defaults from initTable.
		if(aModel instanceof workbench.gui.components.ab) 
		{
			workbench.gui.components.ab rs = (workbench.gui.components.ab) aModel;
			
			workbench.f.q def = rs.a().K();
			
			for(int ii = 0; ii < rs.getColumnCount(); ii++) 
			{
				workbench.db.g dt = def.a(ii);
				if(dt.j() > 0) 
				{
					TableCellRenderer dtcr = 
					workbench.gui.m.g.a(dt.j(),'.');
					((TableColumnExt) table.getColumn(ii)).setCellRenderer(dtcr);
				}
			}
		}

		// Runs after the renderers are set, because measureColumnWidth asks each cell's renderer
		// for its component, text and font.
		fitColumnsToContent();
	}

	final void setupRowHeader(TableModel tableModel) 
	{
		try 
		{
			// If building the row-number model throws, the list keeps its previous model.
			RowNumberListModel rthm = 
			new RowNumberListModel(this, tableModel);
			
			rowHeaderList.setModel(rthm);
		}
		catch(Exception e) 
		{
			// errors while setting up the row header are ignored
		}
	}

	public ListSelectionModel getSelectionModel()
	{
		return table.getSelectionModel();
	}

	public int getRowCount()
	{
		return table.getRowCount();
	}

	public TableColumnModel getColumnModel()
	{
		return table.getColumnModel();
	}

	private void initTable()
	{
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Auto-resize is off so the table keeps the widths set by the fit methods and scrolls
		// horizontally when the columns are wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnControlVisible(true);
		
		table.setDefaultRenderer(Date.class, 
									new DefaultTableRenderer(new FormatStringValue(DateFormat.getDateInstance())));
		table.setDefaultRenderer(java.util.Date.class, 
									new DefaultTableRenderer(new FormatStringValue(DateFormat.getDateInstance())));
		// Timestamp and Time extend java.util.Date, so they need their own entries. Without them
		// the renderer lookup by class would fall back to the date-only format and drop the time
		// of day.
		table.setDefaultRenderer(Timestamp.class, new DefaultTableRenderer(new FormatStringValue(timestampFormat)));
		table.setDefaultRenderer(Time.class, new DefaultTableRenderer(new FormatStringValue(timeFormat)));
		
		NumberFormat nf = NumberFormat.getInstance();
		// With grouping off, numbers render without separators, so 1234567 shows as 1234567 and
		// not 1,234,567. They are also right-aligned.
		nf.setGroupingUsed(false);
		
		table.setDefaultRenderer(BigInteger.class,new DefaultTableRenderer(new FormatStringValue(nf), SwingConstants.RIGHT));
		table.setDefaultRenderer(Integer.class,new DefaultTableRenderer(new FormatStringValue(nf), SwingConstants.RIGHT));
		table.setDefaultRenderer(String.class, workbench.gui.m.g.c());
		
		NullHighlighter hp = new NullHighlighter( this );
		
		// Cells picked by NullHighlighter get the SystemColor.info background, and their
		// foreground is left as it is.
		ColorHighlighter highlighter =
			new ColorHighlighter(hp, SystemColor.info /* background */, null /* foreground */);
		
		table.addHighlighter(highlighter);
		
		table.addMouseListener(new TableMouseHandler(this));
			
		rowHeaderList.setFixedCellWidth(60);
		// Each row-number cell has a fixed width of 60 and the table's current row height, so the
		// numbers line up with the rows.
		rowHeaderList.setFixedCellHeight(table.getRowHeight());
		rowHeaderList.setCellRenderer(new HeaderCellRenderer( this, table));
		
		setViewportView(table);
		// The table fills the viewport and the number list sits in the row header, so the scroll
		// pane moves both vertically together.
		setRowHeaderView(rowHeaderList);
	}

	/**
	 * Creates the default menu if needed, then appends a separator and each default item to the
	 * given menu, which then becomes this panel's menu. A Swing component can have only one
	 * parent, so the items are moved from the old menu into the new one.
	 */
	public void setPopupMenu( JPopupMenu popupMenu )
	{
		if( null == this.popupMenu ) {
			createPopupMenu();
		}
		popupMenu.addSeparator();
		MenuElement[] menuElements = this.popupMenu.getSubElements();
		for( int i=0; i<menuElements.length; ++i ) {
			popupMenu.add( (JMenuItem)menuElements[i] );
		}
		this.popupMenu = popupMenu;
	}
	public boolean hasModel()
	{
		return model != null;
	}

	/**
	 * The menu is built on first use and shown at the mouse position inside the clicked component.
	 * The event is then marked consumed so later handlers can tell it was used.
	 */
	void showPopupMenu( MouseEvent e )
	{
		if( null == popupMenu ) {
			createPopupMenu();
		}
		popupMenu.show( e.getComponent(), e.getX(), e.getY() );
		e.consume();
	}

	private void createPopupMenu()
	{
		popupMenu = new JPopupMenu("");
		popupMenu.add( new SaveResultAction(this, "Save Result", IconManager.saveResultIcon) );
		popupMenu.add( new ExportAction(this, "Show Data Inspector Window", IconManager.dataInspectorIcon) );
		
		JCheckBoxMenuItem mi = new JCheckBoxMenuItem("Show Metadata");
		mi.setAction(new ToggleModelAction(this, "Show Metadata"));
		
		popupMenu.add(mi);

		popupMenu.add( new ClearAction(this, "Fit width for column header", IconManager.resizeHorizontalIcon) );
		popupMenu.add( new RefreshAction(this, "Fit width for data", IconManager.resizeHorizontalIcon) );
	}

	/**
	 * Only a model of type ab opens the inspector, built from rs.a() with the main frame as
	 * parent, and any other model does nothing. Exceptions, including any from WbManager.y(), are
	 * reported rather than thrown.
	 */
	final void openDataInspector()
	{
		try {
			WbManager.y();
			if(table.getModel() instanceof workbench.gui.components.ab)
			{
				workbench.gui.components.ab rs = (workbench.gui.components.ab) table.getModel();
				new workbench.gui.d.b.a_2(rs.a(), MainController.getInstance().getFrame()).a();
			}
		}
		catch(Exception e) {
			ErrorReporter.reportThrowable(e);
		}
	}

	/**
	 * Exports the data behind a model of type ab, with the main window as owner. Any other model
	 * returns silently, and export errors go to ErrorReporter.
	 */
	final void saveResult()
	{
		if (!(table.getModel() instanceof workbench.gui.components.ab))
			return;
		
		workbench.gui.components.ab rs = (workbench.gui.components.ab) table.getModel();
		try {
			new TableExporter(rs.a().data, MainController.getInstance().getWindow()).export();
		}
		catch(Exception e) {
			ErrorReporter.reportThrowable(e);
		}
	}

	/**
	 * getSelectedRow already gives a model row, and the column is converted as well, so the value
	 * comes from the model even after sorting or dragging. For example, view column 0 may be model
	 * column 3 after columns are moved.
	 */
	final void openSelectedCell()
	{
		int row = getSelectedRow();
		int col = table.getSelectedColumn();
		
		if (col == -1 || row == -1)
			return;
		
		MainController.getInstance().showFrame();
		
		Object content = table.getModel().getValueAt(row, table.convertColumnIndexToModel(col));
		
		MainController.getInstance().setPanelContent(content);
	}

	/**
	 * Sets each column to its header's preferred width plus 10 pixels, without looking at the cell
	 * contents.
	 */
	public void fitColumnsToHeader()
	{
		int startCol = 0;
		int endCol = table.getColumnCount() - 1;
		TableColumn column = null;
		
		TableColumnModel colMod = table.getColumnModel();
		int numCols = colMod.getColumnCount();
		
		if (numCols==0)
			return;
		
		if (startCol<0)
			startCol = 0;
		
		if (endCol>=numCols)
			endCol = numCols-1;
		
		if (startCol>endCol)
			return;
		
		
		// Set the width of every column in this range to the
		// width of its header.
		TableCellRenderer tcr = table.getTableHeader().getDefaultRenderer();
		for( int i=startCol;i<=endCol;i++ )
		{
			column = colMod.getColumn(i);
			column.setPreferredWidth(0);
			int maxwidth = getHeaderWidth(tcr,column);
			
			column.setPreferredWidth(maxwidth+10);
			column.setWidth(maxwidth+10);
		}
		
		return;
	}
	
	/**
	 * Each column's width is the larger of the header width and the widest measured cell, plus 10.
	 * With no rows only the header counts. For example, a 40 px header with a 120 px cell gives
	 * 130, and a 500 px cell is capped at 300 by measureColumnWidth, giving 310.
	 */
	public void fitColumnsToContent()
	{
		int startCol = 0;
		int endCol = table.getColumnCount() - 1;
		TableColumn column = null;
		
		TableColumnModel colMod = table.getColumnModel();
		int numCols = colMod.getColumnCount();
		
		if (numCols==0)
			return;
		
		if (startCol<0)
			startCol = 0;
		
		if (endCol>=numCols)
			endCol = numCols-1;
		
		if (startCol>endCol)
			return;
		
		
		TableModel dm = table.getModel();
		// Determine number of rows to iterate over.
		int numrows = table.getRowCount();
		
		// Now for every column in this range, iterate over
		// every row, determining the preferred size of that
		// column, then setting the width of the column to
		// the max of this value and the header width.
		TableCellRenderer tcr = table.getTableHeader().getDefaultRenderer();
		for( int i=startCol;i<=endCol;i++ )
		{
			column = colMod.getColumn(i);
			column.setPreferredWidth(0);
			int headerWidth = getHeaderWidth(tcr,column);
			int maxwidth = Math.max(headerWidth,  
									numrows == 0 ? 0 : measureColumnWidth(dm, column, i, numrows));
			
			column.setPreferredWidth(maxwidth+10);
			column.setWidth(maxwidth+10);
		}
		
		return;
	}

	/**
	 * Returns the widest of the header text and each row's text in pixels, each measured with the
	 * font of the component that renders it. colmargin is twice the intercell spacing, so with
	 * spacing 1 a 50 px header measures 50 + 2 + 5 = 57.
	 */
	private int measureColumnWidth(TableModel dm, TableColumn column, int colIndex, int numrows)
	{
		int headermargin = 2;
		int colmargin = 2 * table.getIntercellSpacing().width;
		int maxwidth = headermargin;
		int maxCharacters = 300;
		
		// Retrieve the renderer for the header for this column.  If not found, use the default
		// renderer defined for the table JTableHeader (as returned by 
		// table.getTableHeader().getDefaultRenderer()).
		JTableHeader th = table.getTableHeader();
		// The column's own renderer, or the header default when it has none, is used only to get
		// the font for measuring the header name.
		TableCellRenderer tcr = column.getCellRenderer();
		if (tcr == null)
			tcr = th.getDefaultRenderer();
		
		// Calculate the width of the column header text using this renderer.
		String headerName = table.getColumnName(colIndex);
		Component comp = tcr.getTableCellRendererComponent(table,
		                            headerName
		                            ,false
		                            ,false
		                            ,0
		                            ,colIndex);
		Font fn = comp.getFont();

		FontMetrics fm = comp.getFontMetrics(fn);
		
		int b = fm.stringWidth(headerName) + colmargin+5;
		maxwidth = Math.max(maxwidth, b);
		
		// Iterate through all the rows...
		for( int row=0;row<numrows;row++ )
		{
			// To determine the width of the current row, we need to ask the column
			// for the renderer to use to display this row, ask the renderer for
			// what component it would use to display it, measure the text
			// of that component, and set maxwidth accordingly.
			tcr = table.getCellRenderer(row, colIndex);
			// The value is read by view indexes, matching the renderer that was looked up for the
			// same view row and column.
			comp = tcr.getTableCellRendererComponent(table,
			                            table.getValueAt(row,colIndex),
			                            false,false,row,colIndex);
			
			fn = comp.getFont();
			fm = comp.getFontMetrics(fn);
			String txt; 
			// How the text is taken depends on the renderer component: o uses c_(), text areas use
			// be.a with 10, labels use getText, and anything else uses the cell value's toString.
			if (comp instanceof workbench.gui.m.o) 
			{
				workbench.gui.m.o cb = (workbench.gui.m.o)comp;
				txt = cb.c_();
			} 
			else if (comp instanceof JTextArea)
			{
				JTextArea ta = (JTextArea)comp;
				txt = be.a(ta.getText(), 10);
			}
			else if (comp instanceof JLabel)
			{
				JLabel lb = (JLabel)comp;
				txt = lb.getText();
			}
			else 
			{
				txt = getCellText(row, colIndex);
			}
			
			int w = 0;
			// Null or empty text counts as 0 wide, so such a cell adds only colmargin.
			if (txt == null || txt.length() == 0) 
			{
				w = 0;
			}
			else 
			{
				String shortText = be.d(txt);
				w = fm.stringWidth(shortText);
				// leave room for the marker of shortened text
				if (shortText.length() < txt.length())
					w += fm.stringWidth("www");
			}
			
			maxwidth = Math.max(maxwidth, w + colmargin);
		}
		
		// maxCharacters is fixed at 300, so this cap always applies and no column measures wider
		// than 300.
		if (maxCharacters > 0)
			maxwidth = Math.min(maxwidth, maxCharacters);
		
		return maxwidth;
	}
	
	/**
	 * Reads by view indexes and returns null for a null cell, which measureColumnWidth treats as
	 * zero width.
	 */
	private String getCellText(int row, int col)
	{
		Object value = table.getValueAt(row, col);
		if (value == null)
			return null;
		return value.toString();
	}

	public void onDisplayed()
	{
	}

	/**
	 * Returns a model row index, or -1 when nothing is selected. The conversion matters once
	 * sorting or filtering changes the order of the view rows.
	 */
	public int getSelectedRow()
	{
		int selectedRow = table.getSelectedRow();

		if (selectedRow == -1)
		{
			return selectedRow;
		}
		
		return table.convertRowIndexToModel(selectedRow);
	}
	/**
	 * Converts every selected view row to its model row and keeps the order of the view.
	 */
	public int[] getSelectedRows()
	{
		int[] selectedRows = table.getSelectedRows();
		int[]  modelRows = new int[selectedRows.length];

		for (int i = 0; i < selectedRows.length; i++)
		{
			modelRows[i] = table.convertRowIndexToModel(selectedRows[i]);
		}
		
		return modelRows;
	}
	/**
	 * By default the table creates its columns from the new model.
	 */
	public void setResultSet(ResultSet resultSet) 
	{
		setResultSet(resultSet, true);
	}
	/**
	 * Shows the given result set in the table and builds its metadata model.
	 * The result set is closed afterwards.
	 * @param resultSet
	 * @param autoCreate whether the table creates its columns from the model
	 */
	public void setResultSet(ResultSet resultSet, boolean autoCreate) 
	{
		try 
		{
			// This is set before setModel because the flag decides whether installing the model
			// rebuilds the table's columns.
			table.setAutoCreateColumnsFromModel(autoCreate);
			
			workbench.f.h dataSet = new workbench.f.h(resultSet, true, 0);
			
			TableModel tableModel = new workbench.gui.components.ab(dataSet);

			((workbench.gui.components.ab)tableModel).c(false);
			
			setModel(tableModel);
			
			// The metadata is read while the result set is still open, and the set is closed only
			// after buildMetaDataModel returns.
			metaDataModel = buildMetaDataModel(resultSet.getMetaData());
			resultSet.close();
			} catch (Throwable e) {
				// Any throwable, checked or not, leaves this method unchanged through sneakyThrow.
				// The throw keyword is there for the compiler, because sneakyThrow always throws
				// itself.
				throw sneakyThrow(e);
		}
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased at runtime, so the original throwable propagates
		// even when it is a checked exception the caller never declared.
		throw (T) thrown;
	}
}
