/*
 * Drives the database metadata browser: it builds the split view on the first load, installs a
 * fresh tree model, and handles tree events that the handler classes forward to it. Selecting the
 * root fills the four info tabs from DatabaseMetaData. Selecting any other node runs one metadata
 * query, chosen by the node's type or label, and shows the result in the detail panel. Expanding a
 * node that still holds a placeholder child loads its children lazily by depth. The visible and
 * pendingRefresh flags are shared with VisibilityAdapter, and load must run before any tree event
 * is handled.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.DefaultIcon;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.NamedIconItem;
import de.velvonia.gui.controls.ResultSetTableModel;
import de.velvonia.gui.dbtools.CatalogNode;
import de.velvonia.gui.dbtools.NamedTreeNode;
import de.velvonia.gui.dbtools.TableNode;
import de.velvonia.gui.dbtools.ViewsNode;
import de.velvonia.gui.procedures.ProcedureNode;
import de.velvonia.gui.procedures.ProceduresNode;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

final class MetaDataTreeController {

	/**
	 * the owning component
	 */
	private SqlConsolePanel owner;

	/**
	 * the view
	 */
	private MetaDataSplitPane view;

	/**
	 * determines if it is visible
	 */
	boolean visible;

	/**
	 * any database refresh request since invisible
	 */
	boolean pendingRefresh;

	/**
	 * the tree model
	 */
	DatabaseTreeModel model;

	/**
	 * the meta data
	 */
	DatabaseMetaData metaData;

	/**
	 * the properties of the session
	 */
	private Properties props;

	/**
	 * Event forwarders that call back into this controller; registerListeners attaches the two
	 * tree listeners and dispose detaches all three.
	 */
	private VisibilityAdapter visibilityListener;
	private TreeExpansionHandler expansionListener;
	private TreeSelectionHandler selectionListener;

	/**
	 * the connection
	 */
	private Connection connection;

	/**
	 * the data base alias name
	 */
	private String databaseName;

	/**
	 * determines if is initialized
	 */
	private boolean initialized;

	/**
	 * registers the tree listeners
	 */
	private void registerListeners() {
		// view.tree exists only after view.build(), which is why load calls this method right
		// after building.
		final JTree tree = view.tree;
		tree.addTreeExpansionListener(expansionListener);
		tree.addTreeSelectionListener(selectionListener);
	}

	/**
	 * cleanup
	 */
	void dispose() {
		// The listeners are removed before view.dispose() nulls the tree reference; tree is still
		// null here if load never built the view.
		final JTree tree = view.tree;
		if (tree != null) {
			tree.removeTreeExpansionListener(expansionListener);
			tree.removeTreeSelectionListener(selectionListener);
		}
		expansionListener = null;
		selectionListener = null;
		view.removeComponentListener(visibilityListener);
		visibilityListener = null;
		view.dispose();
		view = null;
		owner = null;
		metaData = null;
		model = null;
	}

	/**
	 * loads the meta data and sets up a new tree model
	 * 
	 * @throws SQLException
	 *             on failure
	 */
	final void load() throws SQLException {
		// The initialized flag makes building and listener registration happen only once, so
		// repeated loads don't register the same handlers twice and fire each event twice.
		if (!initialized) {
			view.build();
			initialized = true;
			registerListeners();
		}
		// Each load fetches the metadata again and swaps in a fresh model rooted at the alias
		// name, which discards any children that were loaded lazily.
		metaData = connection.getMetaData();
		model = new DatabaseTreeModel(databaseName);
		view.tree.setModel(model);
	}

	/**
	 * collects the values of all methods returning a primitive or a string
	 * 
	 * @param data
	 *            the meta data
	 * @return the collected values
	 */
	private static Map collectProperties(final DatabaseMetaData data) {
		// Reflects over every public method of the driver's metadata object, including inherited
		// ones such as hashCode. Only methods whose return type is primitive or has a name ending
		// in String are kept, and a leading get is cut: getDatabaseProductName becomes the key
		// DatabaseProductName, while supportsBatchUpdates keeps its name. Methods that need
		// arguments fail in invoke and are skipped by the generic catch.
		final Map map = new HashMap();
		final Method[] methods = data.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			String name = methods[i].getName();
			try {
				final Class cl = methods[i].getReturnType();
				if (cl.isPrimitive() || cl.getName().endsWith("String")) {
					if (name.startsWith("get"))
						name = name.substring(3); // handle get
					final Object res = methods[i].invoke(data);
					map.put(name, res != null ? res.toString() : null);
				}
			} catch (final AbstractMethodError e) {
				// A method the driver doesn't implement is recorded with a marker value instead of
				// being dropped.
				map.put(name, "Unsupported_Method");
			} catch (final Throwable t) {
				// ignored
			}
		}
		return map;
	}

	/**
	 * called in the selection listener
	 * 
	 * @param e
	 *            the event to process
	 */
	void onSelectionChanged(final TreeSelectionEvent e) {
		try {
			final TreePath tp = e.getPath();
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp
					.getLastPathComponent();
			final String uTableName = node.toString();
			// Level 0 is the root: the tabs are shown and each is filled by a different metadata
			// call, with all UDT filters null so every user type is listed.
			if (node.getLevel() == 0) {
				view.setTabsVisible(true);
				((ResultSetTableModel) view.infoTab.getModel())
						.loadProperties(collectProperties(metaData));
				final ResultSetTableModel m = ((ResultSetTableModel) view.schemasTab
						.getModel());
				m.loadResultSet(metaData.getSchemas());
				final ResultSetTableModel m2 = ((ResultSetTableModel) view.userTypesTab
						.getModel());
				m2.loadResultSet(metaData.getUDTs(null, null, null, null));
				final ResultSetTableModel m3 = ((ResultSetTableModel) view.datatypesTab
						.getModel());
				m3.loadResultSet(metaData.getTypeInfo());

			} else {
				// Walks up to the nearest DefaultIcon ancestor; the queries below pass that name
				// as the schema pattern and leave the JDBC catalog argument null.
				final String catalog = findCatalogName(node);
				view.setTabsVisible(false);
				// Only the first matching instanceof branch runs, so the order of these checks
				// decides which query each node type gets.
				if (node instanceof CatalogNode) {
					final ResultSet rs = metaData.getTables(null, catalog,
							null, new String[] { "TABLE" });
					showResults(rs);
				} else if (node instanceof ViewsNode) {
					final ResultSet rs = metaData.getTables(null, catalog,
							null, new String[] { "VIEW" });
					showResults(rs);
				} else if (node instanceof ProceduresNode) {
					final ResultSet rs = metaData.getProcedures(null, catalog,
							null);
					showResults(rs);
				} else if (node instanceof TableNode) {
					final ResultSet rs = metaData.getTables(null, catalog,
							uTableName, new String[] { "TABLE" });
					showResults(rs);
				} else if (node instanceof NamedTreeNode) {
					final ResultSet rs = metaData.getTables(null, catalog,
							uTableName, new String[] { "VIEW" });
					showResults(rs);
				} else if (node instanceof ProceduresNode) {
					final ResultSet rs = metaData.getProcedures(null, catalog,
							uTableName);
					showResults(rs);
				} else if (node instanceof ProcedureNode) {
					final ResultSet rs = metaData.getProcedureColumns(null,
							catalog, uTableName, null);
					showResults(rs);
				} else if (node instanceof NamedIconItem) {
					// tn[3] is the fourth element of the path from the root and is taken as the
					// table or view name, so this branch expects a node at depth 3 or deeper; the
					// node's own text serves as the column pattern.
					final TreeNode[] tn = node.getPath();
					final String setName = tn[3].toString();
					// columns of a set
					final ResultSet rs = metaData.getColumns(null, catalog,
							setName, node.toString());
					showResults(rs);
				} else {
					// The remaining nodes are detail folders. The node's label, compared without
					// regard to case, picks the query, and the parent's label is the table name.
					// An unknown label leaves the detail panel unchanged.
					final String dataName = node.toString();
					final String tableName = node.getParent().toString();
					try {
						if (dataName.equalsIgnoreCase("Columns")) {
							showResults(metaData.getColumns(null, catalog,
									tableName, null));
						} else if (dataName.equalsIgnoreCase("Indexes")) {
							showResults(metaData.getIndexInfo(null, catalog,
									tableName, false, false));
						}

						else if (dataName.equalsIgnoreCase("Primary-Keys")) {
							showResults(metaData.getPrimaryKeys(null, catalog,
									tableName));
						} else if (dataName.equalsIgnoreCase("Exported-Keys")) {
							showResults(metaData.getExportedKeys(null, catalog,
									tableName));
						} else if (dataName.equalsIgnoreCase("Imported-Keys")) {
							showResults(metaData.getImportedKeys(null, catalog,
									tableName));
						} else if (dataName.equalsIgnoreCase("Version-Columns")) {
							showResults(metaData.getVersionColumns(null,
									catalog, tableName));
						} else if (dataName.equalsIgnoreCase("Table-Privileges")) {
							showResults(metaData.getTablePrivileges(null,
									catalog, tableName));
						} else if (dataName.equalsIgnoreCase("Column-Privileges")) {
							showResults(metaData.getColumnPrivileges(null,
									catalog, tableName, null));
						}
					} catch (final Throwable t) {
						// Failures here are reported, but the selection is not cleared, unlike in
						// the outer handler.
						ErrorReporter.reportThrowable(t);
					}
				}
			}
		} catch (final SQLException e1) {
			// A query error falls back to showing the session properties in the detail panel,
			// without reporting the error.
			showResults((ResultSet) null);
		} catch (final Throwable t) {
			// Any other failure is reported, the selection is cleared, and the detail panel falls
			// back to the session properties.
			ErrorReporter.reportThrowable(t);
			view.tree.clearSelection();
			showResults((ResultSet) null);
		}
	}

	/**
	 * Recurses through the parents until it reaches a DefaultIcon node and returns that node's
	 * label; a DefaultIcon node returns its own label. If there is no such ancestor, the walk
	 * passes the root into null and throws, and onSelectionChanged catches that as a generic
	 * failure.
	 */
	private static String findCatalogName(final DefaultMutableTreeNode inNode) {
		if (inNode instanceof DefaultIcon)
			return inNode.toString();
		return findCatalogName((DefaultMutableTreeNode) inNode.getParent());
	}

	public void onTreeExpanded(final TreeExpansionEvent e) {
		try {
			final DefaultMutableTreeNode pparent = (DefaultMutableTreeNode) e
					.getPath().getLastPathComponent();
			// children are loaded lazily, depending on the level of the node
			if (model.hasPlaceholderChild(pparent)) {
				// This runs only while a placeholder child is still present, so expanding an
				// already filled node again reloads nothing. Depth 2 loads children, depth 3 loads
				// table details and depth 4 loads columns; any other depth, including the root, is
				// ignored.
				switch (pparent.getLevel()) {
				case 2:
					model.loadChildren(pparent);
					break;
				case 3:
					model.loadTableDetails(pparent);
					break;
				case 4:
					model.loadColumns(pparent);
					break;
				default:
					break;
				}
			}
		} catch (final Throwable t) {
			ErrorReporter.reportThrowable(t);
			showResults((ResultSet) null);
		}
	}

	/**
	 * shall display the specified result set in the data result panel
	 * 
	 * @param result
	 *            the result set to be displayed in a bare formatting
	 */
	private void showResults(final ResultSet result) {
		// A null result shows the session properties instead, and a failed load is reported and
		// falls back to them as well. The finally block always closes the result set, so callers
		// must not reuse it; when the result is null, the close call throws and the last catch
		// swallows it.
		final ResultSetTableModel r = (ResultSetTableModel) view.detailPanel
				.getModel();
		try {
			if (result != null) {
				r.loadResultSet(result);
			} else {
				r.loadProperties(props);
			}
		} catch (final Throwable t) {
			ErrorReporter.reportThrowable(t);
			r.loadProperties(props);
		} finally {
			try {
				result.close();
			} catch (final SQLException e) {
				ErrorReporter.reportException(e);
			} catch (final Throwable t) {
				// ignored
			}
		}
	}
}
