package de.velvonia.gui.sqlscan;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import worker.TaskRunner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Provides
 * <ul>
 * <li>constraint checks
 * <li>cached query checks
 * <li>redundant index checks
 * </ul>
 */
public final class SqlScanTab extends AbstractMonitorItem {
  SqlScanPanel view = null;
  JoinIndexAnalyzer joinIndexAnalyzer;
  FkIndexAnalyzer fkIndexAnalyzer;
  RedundantIndexAnalyzer redundantIndexAnalyzer;
  MouseAdapter mouseHandler = new MouseRouter(this);

  /**
   * creates a new SqlScanTab
   */
  public SqlScanTab() {
    super();
    treeNode = new SqlScanNode(this);
  }

  /**
   * returns the relevant component and builds the view on first selection
   * 
   * @param node
   *            the tree node which is selected
   * @return a component which represents an operational view
   */
  @Override
  public JComponent getComponent(CacheTreeNode node) {
    if (node == null) { // not selected
      return view;
    }
    // The panel, the three analyzers, the namespace list and the listeners are created once, on
    // the first non-null selection. A null node returns the current view, which is null until
    // then.
    if (view == null) { // first selection
      active = true;
      view = new SqlScanPanel();
      fkIndexAnalyzer = new FkIndexAnalyzer(view.constraintTree);
      joinIndexAnalyzer = new JoinIndexAnalyzer(view.queryTree);
      redundantIndexAnalyzer = new RedundantIndexAnalyzer(view.redundantIndexTree);
      populateNamespaces(view.namespaceBox);
      bindListeners();
    }
    return view;
  }

  /**
   * registers the MouseListener for popup menus and the button listeners
   */
  private void bindListeners() {
    // One shared handler serves all three trees, so dispose must remove it from each of them.
    view.queryTree.addMouseListener(mouseHandler);
    view.constraintTree.addMouseListener(mouseHandler);
    view.redundantIndexTree.addMouseListener(mouseHandler);
    view.startButton.addActionListener(new CheckButtonListener(this));
    view.stopButton.addActionListener(new StopButtonListener(this));
  }

  /**
   * handles popup-menu requests
   * 
   * @param event
   *            the generated mouse-event
   */
  void showPopup(MouseEvent event) {
    // Mouse events arrive for press, click and release; only the platform's popup trigger goes
    // further.
    if (!event.isPopupTrigger()) { // no popup request
      return;
    }
    JTree source = (JTree) event.getSource();
    TreePath path = source.getClosestPathForLocation(event.getX(), event.getY());
    // getClosestPathForLocation returns the nearest row even when the click lands beside it.
    if (path == null || !(path.getLastPathComponent() instanceof CacheTreeNode)) {
      return;
    }
    CacheTreeNode node = (CacheTreeNode) path.getLastPathComponent();
    int row = source.getRowForLocation(event.getX(), event.getY());

    // The clicked row is selected first so that the menu's actions work on that node.
    if (source.getMinSelectionRow() != row) { // clicked row is not selected yet
      source.setSelectionRow(row); // select node
    }
    JPopupMenu menu = node.getPopupMenu();
    if (menu == null) {
      return;
    }
    menu.show(source, event.getX(), event.getY());
    // Consume the event so it won't be processed in the
    // default fashion by the look and feel.
    event.consume();
  }

  /**
   * interrupts the running test
   */
  final void stopChecks() {
    // The index mapping must match startChecks: 0 = constraints, 1 = cached queries, 2 = redundant
    // indexes.
    if (view.checkSelector.getSelectedIndex() == 0) {
      fkIndexAnalyzer.stop();
    } else if (view.checkSelector.getSelectedIndex() == 1) {
      joinIndexAnalyzer.stop();
    } else if (view.checkSelector.getSelectedIndex() == 2) {
      redundantIndexAnalyzer.stop();
    }
    // Resets the busy indicator and the buttons directly, the same way the finally blocks of the
    // check methods do.
    MainController.getInstance().getServiceConnector().setBusy(false);
    view.startButton.setEnabled(true);
    view.stopButton.setEnabled(false);
  }

  /**
   * executes the selected tests
   */
  final void startChecks() {
    // 0 = constraint check, 1 = cached-query check, 2 = redundant-index check. Any other index
    // does nothing.
    if (view.checkSelector.getSelectedIndex() == 0) {
      checkConstraints();
    } else if (view.checkSelector.getSelectedIndex() == 1) {
      checkCachedQueries();
    } else if (view.checkSelector.getSelectedIndex() == 2) {
      checkIndexes();
    }
  }

  /**
   * checks tables for additional indexes which are not necessary
   */
  private void checkIndexes() {
    try {
      MainController.getInstance().getServiceConnector().showBusy("cecking tables for redundant indexes");
      // Start is disabled and Stop enabled while the task runs, so only stopChecks can interrupt
      // it.
      view.startButton.setEnabled(false);
      view.stopButton.setEnabled(true);
      ResultSet rs = (ResultSet) TaskRunner.run(new IndexCheckTask(this));
    } catch (Exception e) {
      ErrorReporter.reportException(e);
      return;
    } finally {
      MainController.getInstance().getServiceConnector().setBusy(false);
      view.startButton.setEnabled(true);
      view.stopButton.setEnabled(false);
    }
  }

  /**
   * cleanup resources
   */
  @Override
  public void dispose() {
    // Nothing to release if the view was never built.
    if (view == null) {
      return;
    }
    view.queryTree.removeMouseListener(mouseHandler);
    view.constraintTree.removeMouseListener(mouseHandler);
    view.redundantIndexTree.removeMouseListener(mouseHandler);
    view.checkSelector.removeAll();
    view = null;
    treeNode = null;
  }

  @Override
  public String toString() {
    return "SQL Scanner";
  }

  @Override
  public void onClose() {

  }

  /**
   * starts the constraint check-modus
   */
  private void checkConstraints() {
    try {
      MainController.getInstance().getServiceConnector().showBusy("cecking constraint");
      view.startButton.setEnabled(false);
      view.stopButton.setEnabled(true);
      ResultSet rs = (ResultSet) TaskRunner.run(new ConstraintCheckTask(this));
    } catch (Exception e) {
      ErrorReporter.reportException(e);
      return;
    } finally {
      MainController.getInstance().getServiceConnector().setBusy(false);
      view.startButton.setEnabled(true);
      view.stopButton.setEnabled(false);
    }
  }

  /**
   * starts the query check-modus
   */
  private void checkCachedQueries() {
    try {
      MainController.getInstance().getServiceConnector().showBusy("cecking cached queries");
      view.startButton.setEnabled(false);
      view.stopButton.setEnabled(true);
      ResultSet rs = (ResultSet) TaskRunner.run(new CachedQueryCheckTask(this));
    } catch (Exception e) {
      ErrorReporter.reportException(e);
      return;
    } finally {
      MainController.getInstance().getServiceConnector().setBusy(false);
      view.startButton.setEnabled(true);
      view.stopButton.setEnabled(false);
    }
  }
}
