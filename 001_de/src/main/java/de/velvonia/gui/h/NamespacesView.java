/*
 * Builds the namespace browser lazily for a session. The first createComponent call with a node
 * creates the split pane, fills its table from the metadata cache and attaches the selection
 * listener. Selecting a row calls refreshDetails, which lists the namespace's SQL schemas or
 * reports it as unavailable. removeSession undoes all of this, so the next open rebuilds and
 * reloads.
 */
package de.velvonia.gui.h;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.metaengine.schema.DBSchema;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.List;

import javax.swing.JComponent;

public final class NamespacesView extends CacheView {
  private NamespaceSplitPane splitPane = null;
  /**
   * Becomes true only after a model is installed, so a null namespace list or a failure leaves it
   * false.
   */
  private boolean loaded = false;
  private NamespaceSelectionListener selectionListener = new NamespaceSelectionListener(this);

  public NamespacesView() {
    treeNode = new NamespacesRootNode();
  }

  @Override
  public JComponent createComponent(CacheTreeNode cacheTreeNode) {
    // A null node only asks for the current pane, which is null if nothing was opened yet or the
    // session was removed.
    if (cacheTreeNode == null) {
      return splitPane;
    } else if (splitPane == null) {
      opened = true;
      this.splitPane = new NamespaceSplitPane();
      loadNamespaces();
      addSelectionListener();
    }
    return splitPane;
  }

  private void addSelectionListener() {
    this.splitPane.namespaceTree.getSelectionModel().addListSelectionListener(selectionListener);
  }

  final void refreshDetails() {
    // Assumes a row is selected and that the table holds the model set by loadNamespaces;
    // otherwise the cast or lookup throws, and the listener reports the exception.
    int row = this.splitPane.namespaceTree.getSelectedModelRow();
    NamespaceTableModel tableModel =
        (NamespaceTableModel) this.splitPane.namespaceTree.getTableModel();
    Namespace namespace = tableModel.getNamespaceAt(row);
    if (namespace.isAvailable()) {
      Server server = connection.getServer();
      List<DBSchema> schemas =
          MainController.getInstance().getMetadataCache().getSchemas(server, namespace);
      // Example: schemas A and B give the header line followed by A and B, each on its own line.
      StringBuilder sb = new StringBuilder("SQL schemas in namespace\n");
      for (DBSchema schema : schemas) {
        sb.append(schema.getName());
        sb.append("\n");
      }
      this.splitPane.detailPane.setText(sb.toString());
    } else {
      this.splitPane.detailPane
        .setText("Namespace '" + namespace.getNamespaceName() + "' not available");
    }
  }

  private void loadNamespaces() {
    if (loaded) {
      return;
    }
    try {
      Server server = connection.getServer();
      List<Namespace> namespaces =
          MainController.getInstance().getMetadataCache().getNamespaces(server);
      // A null list leaves the table without this model and loaded false.
      if (null == namespaces) {
        return;
      }
      NamespaceTableModel model = new NamespaceTableModel(namespaces);
      this.splitPane.namespaceTree.setTableModel(model);
      this.loaded = true;
    } catch (Exception ex) {
      ErrorReporter.report(ex);
    }
  }

  @Override
  public void removeSession(Session session) {
    if (this.splitPane == null) {
      return;
    }
    // Listeners are removed before dispose and clear so no event reaches a pane that is being torn
    // down; loaded is reset so the next open reloads.
    this.splitPane.namespaceTree.removeAllMouseListeners();
    this.splitPane.namespaceTree.getSelectionModel()
      .removeListSelectionListener(this.selectionListener);
    this.splitPane.namespaceTree.dispose();
    this.splitPane.clear();
    this.splitPane = null;
    this.loaded = false;
  }

  @Override
  public String toString() {
    return "Namespaces";
  }
}
