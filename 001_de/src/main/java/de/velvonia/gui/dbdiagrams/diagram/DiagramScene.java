package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTableColumn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.border.LineBorder;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * Graph scene with DiagramNode nodes and DBRelation edges; it also owns the images it copies to
 * the clipboard.
 */
final class DiagramScene extends GraphScene implements ClipboardOwner {

  private final DiagramController schema;

  private final DiagramPopupMenus layout; // factory for popups

  private final DiagramActions actions; // factory for actions

  private final LayerWidget nodeLayer;     // components and tables

  final LayerWidget edgeLayer;     // connections

  private final LayerWidget selectionLayer; // selection calculation

  final LayerWidget pageLayer;   // page breaks

  private final LayerWidget moveLayer;    // selection movement

  private final WidgetAction connectAction; // action for new connections

  private final WidgetAction selectAction; // action for selection

  private final WidgetAction deleteAction; // action for hover

  private final WidgetAction moveAction; // action for move with selection

  private final WidgetAction alignAction; // action for alignment

  private final WidgetAction editAction; // action for editing

  // zoom level for the page size

  double zoomFactor = 10;

  // portrait or landscape mode

  boolean portrait;

  // export entire diagram or pagewise?

  private boolean exportWhole = true;

  // page breaks visible

  private boolean pageBreaks;

  // the last popup menu position

  Point popupLocation;

  DiagramScene(DiagramController controller) {
    schema = controller;

    layout = new DiagramPopupMenus(schema);

    // management of every Diagram widget except connections

    nodeLayer = new LayerWidget(this);

    // connecting lines between tables

    edgeLayer = new LayerWidget(this);

    // layer for holding one widget for each output page

    pageLayer = new LayerWidget(this);

    // an empty layer for chaining the selected widgets to it

    moveLayer = new LayerWidget(this);

    // a layer holding the selection box

    selectionLayer = new LayerWidget(this);

    // set up actions

    connectAction = ActionFactory
        .createExtendedConnectAction(edgeLayer, new CommentConnectProvider(this));

    // Created before DiagramActions, because DiagramActions takes this align action.
    alignAction = ActionFactory
        .createAlignWithMoveAction(nodeLayer, moveLayer, null);

    actions = new DiagramActions(schema, alignAction, selectionLayer, moveLayer, nodeLayer);

    moveAction = actions.getSelectAction();
    selectAction = actions.getAlignAction();
    deleteAction = actions.getHoverAction();

    editAction = ActionFactory.createInplaceEditorAction(new CommentInplaceEditor(this));

    // add layers

    addChild(nodeLayer);
    // Children paint in the order they are added, so connections draw over the node layer, page
    // frames over both, and the selection and move layers on top.
    addChild(edgeLayer);
    addChild(pageLayer);
    addChild(selectionLayer);
    addChild(moveLayer);

    // Zoom applies to the whole scene, not to single widgets.
    getActions().addAction(ActionFactory.createZoomAction());

    getActions().addAction(actions.getSelectionProvider());

    getActions().addAction(actions.getRectangularSelectAction());

    getActions().addAction(ActionFactory
        .createPopupMenuAction(new DiagramPopupMenuProvider(this, schema)));

  }

  /**
   * Each widget is added to nodeLayer here; any kind other than TABLE or NB_COMMENT throws.
   */
  protected Widget createNodeWidget(DiagramNode node) {

    // create a widget based on the type

    switch (node.getKind()) {

    case TABLE:

      TableWidget tableWidget = new TableWidget(this);

      // set the table's name

      tableWidget.setName(node.getName());

      // set the table's tooltip

      String tip = node.getLabel();
      // A label that is null, empty or a single space gives no tooltip.
      if (tip == null || tip.isEmpty() || tip.equals(" "))
        tableWidget.setTooltip(null);
      else
        tableWidget.setTooltip(tip);

      tableWidget.setPreferredLocation(node.getPosition());

      tableWidget.getActions().addAction(layout.getTableAction());

      // move table

      tableWidget.getActions().addAction(moveAction);

      // delete table

      tableWidget.getActions().addAction(deleteAction);

      // align table

      tableWidget.getActions().addAction(alignAction);

      // selection of table

      tableWidget.getActions().addAction(selectAction);

      nodeLayer.addChild(tableWidget);

      return tableWidget;

    // Comment widgets get no select action, but they do get the connect and inplace edit actions.
    case NB_COMMENT:

      CommentWidget commentWidget = new CommentWidget(this);

      // enable inplace editing

      commentWidget.getActions().addAction(editAction);

      // move comment

      commentWidget.getActions().addAction(moveAction);

      // draw connections from comment to tables

      commentWidget.getActions().addAction(connectAction);

      // add table

      commentWidget.getActions().addAction(layout.getNoteAction());

      // delete comment

      commentWidget.getActions().addAction(deleteAction);

      // align comment

      commentWidget.getActions().addAction(alignAction);

      // set the comment's text

      commentWidget.setText(node.getLabel());

      // set the comment's location

      commentWidget.setPreferredLocation(node.getPosition());

      nodeLayer.addChild(commentWidget);

      return commentWidget;
    }

    throw new UnsupportedOperationException("unsupported type " + node.getKind());
  }

  /**
   * Both end nodes must map to TableWidgets, or the casts fail. The source row is looked up by the
   * relation's column name, and the target row by the target table's own column name.
   */
  protected Widget createEdgeWidget(DBRelation edge) {

    ConnectionWidget connection = new ConnectionWidget(this);

    // get the source table

    TableWidget nodeW1 = (TableWidget) findWidget(edge.pNode);

    // get the target table

    TableWidget nodeW2 = (TableWidget) findWidget(edge.fNode);

    // find connection fields, source

    int i1 = nodeW1.findRowIndex(edge.columnName, edge.pLeft, false);

    // find connection fields, target

    int i2 = nodeW2.findRowIndex(nodeW2.getColumnName(), edge.fLeft, true);

    // find connection components

    Widget wepLeft = nodeW1.findRowWidget(edge.columnName, i1, edge.pLeft);

    // find connection components

    Widget wepRight = nodeW2.findRowWidget(nodeW2.getColumnName(), i2, edge.fLeft);

    // set components as anchor for leaving the table

    connection.setSourceAnchor(AnchorFactory.createRectangularAnchor(wepLeft, true));

    // set components as anchor for entering the table

    connection.setTargetAnchor(AnchorFactory.createRectangularAnchor(wepRight, true));

    // install select action

    connection.getActions().addAction(selectAction);

    edgeLayer.addChild(connection);

    return connection;
  }

  protected void onEdgeSourceChanged(DBRelation edge, DiagramNode oldSourceNode,
      DiagramNode newSourceNode) {
  }

  protected void onEdgeTargetChanged(DBRelation edge, DiagramNode oldTargetNode,
      DiagramNode newTargetNode) {
  }

  /**
   * Does nothing when either table is missing. The graph edge runs from toTable to fromTable, the
   * reverse of the order given to the DBRelation constructor.
   */
  void addRelation(String fromTable, String toTable, String cname, boolean lIn, boolean rIn,
      boolean adaptRouting) {

    // get the node of the first table

    DiagramNode nFrom = findNode(fromTable);

    // get the node of the second table

    DiagramNode nTo = findNode(toTable);

    // both tables must be in the diagram

    if (nFrom != null && nTo != null) {

      // create the connection

      Widget widget = addEdge(new DBRelation(nFrom, nTo, cname, lIn, rIn));

      // The edge object is read back from its widget, so the graph source and target are set on
      // the object the scene stores.
      DBRelation edge = (DBRelation) findObject(widget);

      // set the connection's source node

      setEdgeSource(edge, nTo);

      // set the connection's target node

      setEdgeTarget(edge, nFrom);

      // Attaches the control point editor, starting from the connection's current points.
      if (adaptRouting) {

        // set the connection's form (line and curve)

        new ConnectionControlPointAction(schema).attachTo(
            (ConnectionWidget) widget, nodeLayer, ((ConnectionWidget) widget).getControlPoints());
      }
    }
  }

  /**
   * Linear search that returns the first node with an equal name, or null. Every node must have a
   * non-null name.
   */
  DiagramNode findNode(String table) {

    // run through all nodes

    for (DiagramNode node : (Collection<DiagramNode>) getNodes()) {

      // compare the names

      if (node.getName().equals(table))

        return node;
    }

    return null;
  }

  /**
   * A null point places the table at the origin. A column that is both a primary and a foreign key
   * is shown as a key column, because the primary key is tested first.
   */
  void addTable(DBTable table0, Point pt) {

    if (pt == null)

      pt = new Point(0, 0);

    // add the new table's node to the scene

    TableWidget widget = (TableWidget) addNode(new DiagramNode(NodeKind.TABLE, table0, pt));

    // run through all columns of the table

    for (DBTableColumn column : (List<DBTableColumn>) table0.getColumns()) {

      if (column.isPrimaryKeyColumn()) {

        // primary key column

        widget.addKeyColumn(column.getName(), column.getTypeName() + " "
            + column.getDataTypeDefinitionString(), column.getDescription());

      }
      else if (column.isForeignKeyColumn()) {

        // foreign key column

        widget.addForeignKeyColumn(column.getName(), column.getTypeName() + " "
            + column.getDataTypeDefinitionString(), column.getDescription());

      }
      else {

        // ordinary column

        widget.addRow(IconManager.getImage("empty.gif"), column.getName(), column.getTypeName()
            + " " + column.getDataTypeDefinitionString(), column.getDescription());
      }
    }
  }

  /**
   * Keyed by table name, so tables with equal names keep only the last location. The value is the
   * laid-out location, not the preferred one.
   */
  Map getTableLocations() {

    // create a new, empty map

    Map locations = new HashMap();

    // iterate over all widgets

    List<Widget> tables = nodeLayer.getChildren();

    for (Widget widget : tables) {

      // tables only

      if (widget instanceof TableWidget) {

        // get the location of every widget

        locations.put(((TableWidget) widget).getName(), widget.getLocation());

      }
    }

    return locations;
  }

  /**
   * Returns a map from source table name to a map from column name to a list of DBRelations. It
   * also writes the connector side, row index and control points back into each relation.
   */
  Map collectRelations() {

    // create a new, empty map

    Map tables = new HashMap();

    // iterate over the scene's connections

    for (DBRelation relation : (Collection<DBRelation>) getEdges()) {

      // get the target table

      AbstractTableWidget nodeW1 = (AbstractTableWidget) findWidget(relation.fNode);

      // get the connection's widget

      ConnectionWidget connection = (ConnectionWidget) findWidget(relation);

      // get the target connector

      Object[] result;

      // getConnectors returns an array of {Boolean left side, Integer row index} for the anchor's
      // row widget.
      result = nodeW1.getConnectors(connection.getTargetAnchor().getRelatedWidget());

      relation.fLeft = (Boolean) result[0];

      relation.fNo = (Integer) result[1];

      // get the source connector

      AbstractTableWidget nodeW2 = (AbstractTableWidget) findWidget(relation.pNode);

      result = nodeW2.getConnectors(connection.getSourceAnchor().getRelatedWidget());

      relation.pLeft = (Boolean) result[0];

      relation.pNo = (Integer) result[1];

      // get the source table part of the map

      Map relations = (Map) tables.get(relation.pname);

      if (relations == null) {

        relations = new HashMap();

        // no table information yet, put a new table to the map

        tables.put(relation.pname, relations);
      }

      // get the target key part of the map

      List pKeys = (List) relations.get(relation.columnName);

      if (pKeys == null) {

        pKeys = new LinkedList();

        // no key information yet, put a new key to the map

        relations.put(relation.columnName, pKeys);
      }

      // copy connection control points

      relation.points = new ArrayList(connection.getControlPoints());

      // add an entry for the connection table.key > table

      pKeys.add(relation);
    }

    // collection complete

    return tables;
  }

  /**
   * Returns the DBComment objects held by the nodes themselves, not copies.
   */
  List getComments() {

    // create a new, empty list

    List comments = new LinkedList();

    // iterate over all text notes

    for (DiagramNode node : (Collection<DiagramNode>) getNodes())

      if (node.getKind() == NodeKind.NB_COMMENT)

        comments.add((DBComment) node.getData());

    return comments;
  }

  /**
   * Matches on source table, target table and column name only, and returns the first hit or null.
   */
  private DBRelation findMatchingRelation(DBRelation relation0) {

    // run through all scene connections

    for (DBRelation relation : (Collection<DBRelation>) getEdges()) {

      // source names must be identical

      if (relation.pname.equals(relation0.pname))

        // and the target names

        if (relation.fname.equals(relation0.fname))

          // also the underlying columns

          if (relation.columnName.equals(relation0.columnName))

            return relation;
    }

    return null;
  }

  /**
   * Expects the map shape built by collectRelations. Relations with no matching edge in this scene
   * are skipped.
   */
  void restoreLayout(Map relations, List comments) {

    if (relations != null) {

      // run through all collected connections

      for (Map.Entry tmap : (Set<Map.Entry>) relations.entrySet()) {

        // extract one connection table

        Map tMap = (Map) tmap.getValue();

        // run through the table's columns

        Iterator ki = tMap.entrySet().iterator();

        while (ki.hasNext()) {

          // extract one attribute

          Map.Entry<String, List> e = (Map.Entry<String, List>) ki.next();

          // run through all connections to the target table

          Iterator ci = e.getValue().iterator();

          while (ci.hasNext()) {

            // extract one connection

            DBRelation relation = (DBRelation) ci.next();

            DBRelation connection = findMatchingRelation(relation);

            if (connection == null)

              continue;

            ConnectionWidget widget = (ConnectionWidget) findWidget(connection);

            // Restores the saved bend points on the existing connection.
            new ConnectionControlPointAction(schema).attachTo(widget, nodeLayer, relation.points);

            Widget wget1 = ((ConnectionWidget) widget).getSourceAnchor()
                .getRelatedWidget();

            Widget wget2 = ((ConnectionWidget) widget).getTargetAnchor()
                .getRelatedWidget();

            // placing of source connector

            AbstractTableWidget nodeW1 = (AbstractTableWidget) findWidget(connection.pNode);

            // placing of target connector

            AbstractTableWidget nodeW2 = (AbstractTableWidget) findWidget(connection.fNode);

            // Moves the anchor rows back to their saved positions.
            nodeW1.moveRow(wget1, relation.pNo);

            nodeW2.moveRow(wget2, relation.fNo);
          }
        }
      }

      // Relayout runs only after all rows have been moved, and only when relations were given.
      Iterator trei = nodeLayer.getChildren().iterator();

      while (trei.hasNext()) {

        Object treei = trei.next();

        if (!(treei instanceof AbstractTableWidget))

          continue;

        AbstractTableWidget comp = (AbstractTableWidget) treei;

        comp.relayout();
      }
    }

    // Each comment becomes a new node, so restoring the same list twice adds the notes twice. A
    // connection is drawn only if the named table exists.
    if (comments != null) {

      Iterator ti = comments.iterator();

      while (ti.hasNext()) {

        // get next comment

        DBComment comment = (DBComment) ti.next();

        // add comment to schema component and get its widget

        CommentWidget commentWidget = addCommentNode(comment);

        // add the connection between comment and widget

        if (comment.table != null && findNode(comment.table) != null)

          attachCommentConnection(commentWidget, comment, findWidget(findNode(comment.table)));
      }
    }
  }

  /**
   * The line goes straight onto edgeLayer and is not a graph edge, so getEdges and
   * collectRelations never see it. It is stored in the note so it can be removed later.
   */
  void attachCommentConnection(Widget comment, DBComment note, Widget widget) {

    ConnectionWidget connection = new ConnectionWidget(this);

    connection.setSourceAnchor(AnchorFactory.createRectangularAnchor(comment, true));

    connection.setTargetAnchor(AnchorFactory.createRectangularAnchor(widget, true));

    connection.setLineColor(Color.gray);

    // Cap 1 and join 1 are CAP_ROUND and JOIN_ROUND; the dash array and phase 4 give the dashed
    // look.
    connection.setStroke(new BasicStroke(1, 1, 1, 1, new float[] { 0, 0, 0, 0, 0, 10, 10, 10, 10 },
        4));

    note.connection = connection;

    edgeLayer.addChild(connection);
  }

  CommentWidget addCommentNode(DBComment comment) {

    DiagramNode note = new DiagramNode(NodeKind.NB_COMMENT, comment.note, comment.position);

    // The data links the node back to its DBComment for getComments, removeComment and
    // createConnection.
    note.setData(comment);

    return (CommentWidget) addNode(note);
  }

  Widget createSquareWidget(int drawingIncrement) {

    // The scene is passed both as owner and as the parent scene.
    Widget widget = new SquareWidget(this, this, drawingIncrement);

    widget.setPreferredSize(new Dimension(drawingIncrement, drawingIncrement));

    return widget;
  }

  /**
   * Places every nodeLayer child, comments included, in columns of floor(sqrt(n)). For example, 10
   * children give columns of 3, 3, 3 and 1. An empty layer changes nothing.
   */
  void arrangeTables() {

    // insert table coordinates

    int x = 0;
    int y = 0;

    // table counter

    int no = 0;

    // width of current row

    int rowWidth = 0;

    // get all nodes from the layer

    List children = nodeLayer.getChildren();

    // calculate the square root of the size

    int square = (int) Math.sqrt(children.size());

    // run through all nodes

    for (Iterator i = children.iterator(); i.hasNext();) {

      Widget child = (Widget) i.next();

      child.setPreferredLocation(new Point(x, y));

      // The next child goes below this one with a 30 unit gap.
      y += child.getBounds().height + 30;

      // Never reset, so each column shift equals the widest child seen so far plus 10.
      rowWidth = Math.max(rowWidth, child.getBounds().width + 10);

      no++;

      // if we've collected enough tables

      if (no == square) {

        // then start in a new row

        no = 0;

        x += rowWidth;

        y = 0;
      }
    }

    // Validate before notifying, so listeners see the new bounds.
    validate();

    schema.fireStateChanged();
  }

  void setPageBreaksVisible(boolean flag) {

    pageBreaks = flag;

    // While exportWhole is true, page frames are only cleared here, never drawn.
    if (exportWhole || !flag)

      pageLayer.removeChildren();
    else

      drawPageBreaks();

    pageLayer.repaint();
  }

  /**
   * Tiles the nodeLayer bounds with pages of 210 x 297 times zoomFactor. The default factor of 10
   * gives 2100 x 2970 per page, and a layer 5000 wide and 3000 high gets 3 x 2 frames.
   */
  final void drawPageBreaks() {

    // clear old layer

    pageLayer.removeChildren();

    // calculate the overall size

    Rectangle bounds = new Rectangle(nodeLayer.getBounds());

    // calculate the page size

    Dimension pageDimension;

    if (portrait)

      pageDimension = new Dimension((int) (zoomFactor * 210), (int) (zoomFactor * 297));

    else

      pageDimension = new Dimension((int) (zoomFactor * 297), (int) (zoomFactor * 210));

    // Starts at the layer's own origin, which may be negative, and adds a partial last page on
    // each axis.
    for (int i = 0; i < bounds.width; i += pageDimension.width)

      for (int j = 0; j < bounds.height; j += pageDimension.height) {

        // only a widget with border

        Widget widget = new Widget(this);

        // make the border

        widget.setBorder(new LineBorder(Color.RED));

        // set location

        widget.setPreferredLocation(new Point(bounds.x + i, bounds.y + j));

        // set page size

        widget.setPreferredSize(pageDimension);

        // add it to the layer

        pageLayer.addChild(widget);
      }
  }

  List exportImages() {

    // apply tab changes if necessary

    actions.refreshAlignment(nodeLayer, edgeLayer);

    // In whole-diagram mode the page frames are ignored and the full scene is returned as one
    // image.
    if (exportWhole)

      return Arrays.asList(new Image[] { renderToImage() });

    // get current page layout constraints

    Rectangle bounds = new Rectangle(pageLayer.getBounds());

    // store the layer

    List pages = new ArrayList(pageLayer.getChildren());

    // Taken off while painting so the red frames don't appear in the exported pages, and put back
    // afterwards.
    pageLayer.removeChildren();

    // calculate the paper dimension in pixels

    // both are multiples of the page size

    double bwidth, bheight;

    if (portrait) {

      // Counts whole pages across and gives each 1010 pixels. For example, a width of 5000 at
      // zoomFactor 10 is 5000 / 2100, rounded up to 3 pages, or 3030 pixels.
      bwidth = Math.ceil((float) bounds.width / (210 * zoomFactor)) * 1010;

      bheight = Math.ceil((float) bounds.height / (297 * zoomFactor)) * 1445;

    }
    else {

      // Landscape swaps the axes, with 1445 pixels per 297 unit page width.
      bwidth = Math.ceil((float) bounds.width / (297 * zoomFactor)) * 1445;

      bheight = Math.ceil((float) bounds.height / (210 * zoomFactor)) * 1010;
    }

    // draw the image

    BufferedImage image = new BufferedImage((int) bwidth, (int) bheight, BufferedImage.TYPE_INT_ARGB);

    // The scale that follows stretches the layer bounds to fill the whole page grid, with separate
    // factors for x and y.
    Graphics2D graphics = image.createGraphics();

    // stretch the scene to the image size

    graphics.scale(bwidth / bounds.width, bheight / bounds.height);

    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    // paint the image

    paint(graphics);

    // restore the page layout layer

    pageLayer.addChildren(pages);

    // split the image into pages

    return splitImage(image);
  }

  /**
   * Cuts full tiles only, column by column from the top. exportImages sizes the image in whole
   * tiles, so nothing is lost; 3030 x 2890 portrait gives 6 pages.
   */
  private List splitImage(BufferedImage image) {

    // list of subimages

    List pages = new LinkedList();

    // page dimension in pixels

    Dimension pageDimension;

    if (portrait)

      pageDimension = new Dimension(1010, 1445);

    else

      pageDimension = new Dimension(1445, 1010);

    for (int x = 0; x + pageDimension.width <= image.getWidth(); x += pageDimension.width)

      for (int y = 0; y + pageDimension.height <= image.getHeight(); y += pageDimension.height)

        pages.add(image.getSubimage(x, y, pageDimension.width, pageDimension.height));

    return pages;
  }

  private Image renderToImage() {

    // get the scene bounds

    Rectangle bounds = new Rectangle(getBounds());

    // Uses the scene bounds at the current zoom, one pixel per unit.
    BufferedImage image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);

    Graphics2D graphics = image.createGraphics();

    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    paint(graphics);

    return image;
  }

  /**
   * The comment is found by identity, and the last matching node wins. If no node holds it, node
   * stays null and getData throws a NullPointerException.
   */
  void removeComment(DBComment comment) {

    // get the comment's widget

    DiagramNode node = null;

    for (DiagramNode n : (Collection<DiagramNode>) getNodes())

      if (n.getData() == comment)

        node = n;

    // Looked up before removeObject, which drops the mapping between object and widget.
    CommentWidget cWidget = (CommentWidget) findWidget(node);

    // get the contained comment

    DBComment note = (DBComment) node.getData();

    // remove the note from the scene

    removeObject(node);

    // remove the connection to the table

    if (note.connection != null)

      edgeLayer.removeChild(note.connection);

    // remove the widget from the nodes layer

    nodeLayer.removeChild(cWidget);

    schema.fireStateChanged();
  }

  /**
   * For a table, connections that end at it or loop back to it are only hidden. Connections that
   * leave it for another table are left untouched.
   */
  void removeNode(DiagramNode node) {

    if (node.getKind() == NodeKind.TABLE) {

      // get the scene table's widget

      TableWidget widget = (TableWidget) findWidget(node);

      // extract the table's name

      String table = widget.getName();

      // list of active connections

      Collection matchingRelations = new LinkedList();

      // iterate over the scene's connections

      Collection boundRelations = findNodeEdges(node, true, true);

      // run over all connections at the table

      for (Iterator ei = boundRelations.iterator(); ei.hasNext();) {

        // get the next connection

        DBRelation relation = (DBRelation) ei.next();

        // get the table's name

        String tName = relation.pNode.getName();

        // if it is a connection leaving the table to another table

        if (tName.equals(table) && !relation.fNode.getName().equals(table))

          // then ignore it

          continue;

        // otherwise it ends at this table

        else

          // add it to the relevant connections list

          matchingRelations.add(relation);
      }

      // run through all matching relations

      for (Iterator ci = matchingRelations.iterator(); ci.hasNext();) {

        // get the next connection

        DBRelation relation = (DBRelation) ci.next();

        // get its widget

        Widget cWget = findWidget(relation);

        // Checked only when assertions are enabled.
        assert cWget != null;

        // and make it invisible

        cWget.setVisible(false);
      }

      // remove the table from the scene

      removeObject(node);

      // remove the table from the nodes layer

      nodeLayer.removeChild(widget);

      validate();
    }
    else {

      // get the comment's widget

      CommentWidget cWidget = (CommentWidget) findWidget(node);

      // get the wrapping note

      DBComment note = (DBComment) node.getData();

      // remove the note from the scene

      removeObject(node);

      // remove the connection to the table

      if (note.connection != null)

        edgeLayer.removeChild(note.connection);

      // remove the widget from the nodes layer

      nodeLayer.removeChild(cWidget);

    }
    // Fires for tables and comments alike.
    schema.fireStateChanged();
  }

  /**
   * Stores the location for AddTextNoteAction; CONSUMED stops later actions from handling the
   * event.
   */
  WidgetAction.State rememberPoint(Point pt) {

    popupLocation = pt;

    return WidgetAction.State.CONSUMED;
  }

  /**
   * Nothing has to be released when another owner takes the clipboard.
   */
  @Override
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }

  /**
   * These four overrides forward the untyped GraphScene hooks to the typed methods above.
   */
  protected void attachEdgeTargetAnchor(Object edge, Object oldTarget, Object newTarget) {
    onEdgeTargetChanged((DBRelation) edge, (DiagramNode) oldTarget, (DiagramNode) newTarget);
  }

  protected void attachEdgeSourceAnchor(Object edge, Object oldSource, Object newSource) {
    onEdgeSourceChanged((DBRelation) edge, (DiagramNode) oldSource, (DiagramNode) newSource);
  }

  protected Widget attachEdgeWidget(Object edge) {
    return createEdgeWidget((DBRelation) edge);
  }

  protected Widget attachNodeWidget(Object node) {
    return createNodeWidget((DiagramNode) node);
  }

}
