package de.velvonia.gui;

import de.velvonia.gui.controls.CodeEditor;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Future;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * Wires the navigator tree to its toolbar, popup menu and viewer, and enables actions according to
 * the current selection.
 */
final class ScriptTreeController {
	/**
	 * Der gesteuerte Baum
	 */
	FileTree tree;

	/**
	 * Der Viewer, in dem die ausgewählte Datei angezeigt wird
	 */
	CodeEditor viewer;

	/** Action zum hinzufügen eines Verzeichnisses auf der Toolbar */
	private Action addDirectoryAction;

	private Action removeDirectoryAction;

	public static int STATE_IDLE = 0;

	public static int STATE_BUSY = 1;

	/** toolbar action */
	private final CreateDirectoryAction createDirectoryAction;

	private final DeleteAction deleteAction;

	private final SortAction renameAction;

	private final RefreshAction2 reloadAction;

	final OpenSqlAction openAction;

	private final OpenWithAction expandAllAction;

	/**
	 * Popupmenue
	 */
	private JPopupMenu popupMenu;


	/**
	 * Task zum einlesen einer datei
	 */
	private Future loadTask;

	/**
	 * Maximum number of characters FileLoadTask reads from one file.
	 */
	int bufferSize = 8192;

	/**
	 * Erzeuge einen neuen TreeController
	 * 
	 * @param treeView
	 *            das Tree
	 * @param bar
	 *            die dazugehörige ToolBar
	 * @param viewer
	 *            der textviewer
	 */
	ScriptTreeController(JTree treeView, JToolBar bar, CodeEditor viewer) {

		// fields füllen
		this.tree = (FileTree) treeView;
		this.viewer = viewer;

		// und toolbar anpassen

		// füge directory action hinzu
		addDirectoryAction = new AddDirectoryAction(tree);
		removeDirectoryAction = new RemoveDirectoryAction(tree);
		createDirectoryAction = new CreateDirectoryAction(tree);
		deleteAction = new DeleteAction(tree);
		renameAction = new SortAction(tree);
		reloadAction = new RefreshAction2(tree);
		openAction = new OpenSqlAction(tree);
		expandAllAction = new OpenWithAction(tree);
		// Structural actions start disabled until a selection enables them. Reload, sort and
		// open-with stay enabled all the time.
		addDirectoryAction.setEnabled(false);
		removeDirectoryAction.setEnabled(false);
		createDirectoryAction.setEnabled(false);
		deleteAction.setEnabled(false);
		openAction.setEnabled(false);

		// reload-action rein
		bar.add(reloadAction);
		bar.addSeparator();
		bar.add(openAction);
		bar.add(new ExplorerAction(tree));
		bar.addSeparator();
		bar.add(addDirectoryAction);
		bar.add(removeDirectoryAction);
		bar.addSeparator();
		bar.add(createDirectoryAction);
		bar.add(deleteAction);
		bar.add(renameAction);

		// Popupmenue bauen
		popupMenu = new JPopupMenu();
		popupMenu.add(reloadAction);
		popupMenu.addSeparator();
		popupMenu.add(openAction);
		popupMenu.add(expandAllAction);
		ExplorerAction explorerAction = new ExplorerAction(tree);
		popupMenu.add(explorerAction);
		popupMenu.addSeparator();
		popupMenu.add(addDirectoryAction);
		popupMenu.add(removeDirectoryAction);
		popupMenu.addSeparator();
		popupMenu.add(createDirectoryAction);
		popupMenu.add(deleteAction);
		popupMenu.add(renameAction);

		// und mit listener versehen
		addListeners();

	}

	/**
	 * Fügt alle Listener hinzu
	 */
	private void addListeners() {
		tree.addMouseListener(new ScriptTreeMouseListener(this));

		tree.addTreeWillExpandListener(new TreeExpansionGuard(this));

		tree.addTreeSelectionListener(new TreeSelectionHandler(this));

	}

	/**
	 * 
	 * überprüft das MouseEvent auf popup-trigger und zeigt das Popup an. liegt
	 * die Maus auf einer anderen Zeile als der selektierten, wird diese Zeile
	 * markiert.
	 * 
	 * 
	 * @param e
	 *            das auslösende MouseEvent
	 */
	void maybeShowPopup(MouseEvent e) {

		// wenn es kein POPUP trigger ist mache nichts
		if (!e.isPopupTrigger())
			return;

		// finde out row
		int row = tree.getRowForLocation(e.getX(), e.getY());

		// wenn die selektierte zeile nicht die unter der maus ist:
		if (tree.getMinSelectionRow() != row)

			// setz die sie darauf
			tree.setSelectionRow(row);

		// dann zeige popup an
		popupMenu.show(tree, e.getX(), e.getY());

		// event vernichten
		e.consume();

	}

	/**
	 * Aktualisiert die Actions und den Viewer
	 * 
	 * @param e
	 *            was geändert wurde
	 */
	void onSelectionChanged(TreeSelectionEvent e) {

		if (e.getPaths() == null)
			return;

		if (e.getPaths().length == 0)
			return;

		// Reacts only when the first path was added, so a pure deselection leaves the actions and
		// viewer unchanged.
		if (!e.isAddedPath(0))
			return;

		// finde den gewählten Wurzelverzeichnisknoten und den zuletzt
		// ausgewählten knoten
		TreePath tPath = e.getPath();

		// root path nur benutzen, wenn auch was selektiert ist...
		FileTreeNode rootPath = null;
		// Component 1 is the top-level script directory below the root. A path of length 1 is the
		// root itself.
		if (tPath.getPathCount() > 1)
			rootPath = (FileTreeNode) e.getPath().getPathComponent(1);

		// und den letzten knoten des pfads holen
		FileTreeNode firstPath = (FileTreeNode) e.getPath().getLastPathComponent();

		// alle aktionen disablen
		addDirectoryAction.setEnabled(false);
		removeDirectoryAction.setEnabled(false);
		createDirectoryAction.setEnabled(false);
		deleteAction.setEnabled(false);

		// Root allows only adding a directory. A top-level folder allows removing it and creating
		// inside it. Any deeper node allows deleting.
		if (firstPath == tree.getModel().getRoot()) {
			// für die wurzel darf ein Directory hinzugefügt werden
			addDirectoryAction.setEnabled(true);
		} else if (firstPath == rootPath) {
			// ein scriptverzeichnis darf entfernt und darin ein verzeichnis angelegt werden
			removeDirectoryAction.setEnabled(true);
			createDirectoryAction.setEnabled(true);
		} else {
			// ansonsten darf gelöscht werden
			deleteAction.setEnabled(true);

		}

		File file = firstPath.getFile();
		// Nodes without a readable file clear the viewer and status bar. The open action keeps its
		// previous state.
		if (file == null || !file.canRead()) {
			viewer.setText("");
			MainController.getInstance().statusBar.setStatus("");
			return;
		}

		MainController.getInstance().statusBar.setStatus(file.getAbsolutePath());
		if (file.isDirectory()) {
			// in einem directory darf ein verzeichnis angelegt, aber nichts geöffnet werden
			openAction.setEnabled(false);
			// Every directory, including nested ones, re-enables creating a subdirectory.
			createDirectoryAction.setEnabled(true);
			return;
		}

		// ansonsten enable open action
		openAction.setEnabled(true);

		// nur sql-, txt- und xml-dateien werden angezeigt
		if (file.getName().endsWith("sql") || file.getName().endsWith("txt")
				|| file.getName().endsWith("xml")) {

			// The last three characters set the type, so "query.sql" gives "text/sql". The match
			// is case-sensitive and needs no dot, so "A.SQL" is not shown.
			String type = file.getName().substring(file.getName().length() - 3);
			viewer.setContentType("text/" + type);

			// zeig das file an
			FileLoadTask fileTask = new FileLoadTask(this, file);

			// Only one load is tracked at a time, and the previous one is cancelled if it is still
			// running.
			if (loadTask != null && !loadTask.isDone()) {
				loadTask.cancel(true);
			}

			loadTask = MainController.getInstance().getExecutor().submit(
					fileTask);

		} else {

			// Other file types clear the viewer, while open stays enabled.
			viewer.setText("");

		}
	}

}
