/*
 * Cache view hosting three scans over one namespace, each on its own tab: foreign-key constraints
 * at index 0, the cached-query join check at index 1 and redundant indexes at index 2.
 * createComponent builds the view and the three analyzers once. The start and cancel buttons then
 * dispatch by the selected tab, and the start path launches the matching worker. Each worker
 * re-enables start and disables cancel when it finishes, and one mouse listener shared by the
 * three trees opens node context menus. removeSession detaches the listeners and drops the view,
 * so the next createComponent with a node builds a fresh one.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public final class SqlScannerPanel extends CacheView {

  ForeignKeyAnalyzer constraintChecker;

  JoinIndexAnalyzer cachedQueryChecker;

  IndexScanController redundantIndexScanner;

  /**
   * A single listener instance is shared by all three trees, so removeSession can detach it from
   * each.
   */
  MouseAdapter mouseListener = new PopupTriggerListener(this);

  SqlScannerView view = null;

  public SqlScannerPanel() {
    this.treeNode = new SqlScannerRootNode(this);
  }


  @Override
  public JComponent createComponent(CacheTreeNode treeNode) {
    // A null node asks only for the current view, which is null before the first build and after
    // removeSession.
    if (treeNode == null) {
      return view;
    }
    // Lazy one-time setup; later calls return the same view and analyzers.
    if (view == null) {
      opened = true;
      view = new SqlScannerView();
      this.constraintChecker = new ForeignKeyAnalyzer(view.foreignKeyTree);
      this.cachedQueryChecker = new JoinIndexAnalyzer(view.joinTree);
      this.redundantIndexScanner = new IndexScanController(view.indexTree);
      this.fillNamespaces(view.namespaceBox);
      addListeners();
    }
    return view;
  }


  private void addListeners() {
    view.joinTree.addMouseListener(mouseListener);
    view.foreignKeyTree.addMouseListener(mouseListener);
    view.indexTree.addMouseListener(mouseListener);
    view.startButton.addActionListener(new StartScanListener(this));
    view.cancelButton.addActionListener(new CancelScanListener(this));
  }


  void showPopupMenu(MouseEvent e) {
    if (!e.isPopupTrigger()) {
      return;
    }
    JTree tree = (JTree) e.getSource();
    // The closest path is found even for a click beside or below the rows, and the instanceof
    // check drops nodes that cannot supply a menu.
    TreePath path = tree.getClosestPathForLocation(e.getX(), e.getY());
    if (path == null || !(path.getLastPathComponent() instanceof CacheTreeNode)) {
      return;
    }
    CacheTreeNode node = (CacheTreeNode) path.getLastPathComponent();
    int row = tree.getRowForLocation(e.getX(), e.getY());
    // The clicked row is selected first so the menu actions work on it; getRowForLocation yields
    // -1 when the point lies on no row.
    if (tree.getMinSelectionRow() != row) {
      tree.setSelectionRow(row);
    }
    JPopupMenu menu = node.getPopupMenu();
    if (menu == null) {
      // no popup menu
      return;
    }
    menu.show(tree, e.getX(), e.getY());
    e.consume();
  }


  final void cancelScan() {
    // The analyzer is chosen by the tab selected now, not by the tab that started the scan, and
    // the busy flag and buttons are reset in every case.
    if (view.tabbedPane.getSelectedIndex() == 0) {
      this.constraintChecker.cancel();
    } else if (view.tabbedPane.getSelectedIndex() == 1) {
      this.cachedQueryChecker.cancel();
    } else if (view.tabbedPane.getSelectedIndex() == 2) {
      this.redundantIndexScanner.cancelAnalysis();
    }
    MainController.getInstance().getMetadataCache().setBusy(false);
    view.startButton.setEnabled(true);
    view.cancelButton.setEnabled(false);
  }


  final void startSelectedScan() {
    // A tab index outside 0 to 2 starts nothing and leaves the buttons unchanged.
    if (view.tabbedPane.getSelectedIndex() == 0) {
      startConstraintCheck();
    } else if (view.tabbedPane.getSelectedIndex() == 1) {
      startCachedQueryCheck();
    } else if (view.tabbedPane.getSelectedIndex() == 2) {
      startRedundantIndexCheck();
    }
  }


  /**
   * method to remove the scanner panel from the screen
   * 
   * @param session session
   */
  @Override
  public void removeSession(Session session) {
    if (view == null) {
      return;
    }
    // remove listeners from components
    view.joinTree.removeMouseListener(mouseListener);
    view.foreignKeyTree.removeMouseListener(mouseListener);
    view.indexTree.removeMouseListener(mouseListener);
    // delete all components in the panel
    view.tabbedPane.removeAll();
    // delete the panel components
    view = null;
    // delete the tree node object
    treeNode = null;
  }


  @Override
  public String toString() {
    return "SQL Scanner";
  }


  @Override
  public void refresh() {}


  @SuppressWarnings({
      "unchecked", "rawtypes"
  })
  private void startConstraintCheck() {
    try {
      view.startButton.setEnabled(false);
      view.cancelButton.setEnabled(true);
      // The combo holds namespace names; null means none is selected, and then no worker starts.
      String item = (String) view.namespaceBox.getSelectedItem();
      if (null == item) {
        return;
      }
      Server server = connection.getServer();
      Namespace namespace = MainController.getInstance().getMetadataCache().getNamespace(server, item);
      // Unlike the other two checks, this worker gets the server directly instead of reading it
      // from the connection later.
      new ConstraintCheckWorker(this, server, namespace).execute();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }


  @SuppressWarnings({
      "unchecked", "rawtypes"
  })
  private void startCachedQueryCheck() {
    try {
      view.startButton.setEnabled(false);
      view.cancelButton.setEnabled(true);
      String item = (String) view.namespaceBox.getSelectedItem();
      if (null == item) {
        return;
      }
      Server server = connection.getServer();
      Namespace namespace = MainController.getInstance().getMetadataCache().getNamespace(server, item);
      new CachedQueryCheckWorker(this, namespace).execute();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }


  @SuppressWarnings({
      "unchecked", "rawtypes"
  })
  private void startRedundantIndexCheck() {
    try {
      view.startButton.setEnabled(false);
      view.cancelButton.setEnabled(true);
      String item = (String) view.namespaceBox.getSelectedItem();
      if (null == item) {
        return;
      }
      Server server = connection.getServer();
      Namespace namespace = MainController.getInstance().getMetadataCache().getNamespace(server, item);
      new RedundantIndexCheckWorker(this, namespace).execute();
    } catch (Exception e) {
      // Only this start method restores the busy flag and the buttons on failure; the other two
      // only report the error.
      ErrorReporter.report(e);
      MainController.getInstance().getMetadataCache().setBusy(false);
      view.startButton.setEnabled(true);
      view.cancelButton.setEnabled(false);
    }
  }
}
