/*
 * Holds a database diagram as a graph scene whose nodes are tables and text comments and whose
 * edges are relations, using the library's bookkeeping to map each model object to its widget.
 * Adding a node or edge calls back into the attach methods, which build the widget, give it the
 * shared interaction actions and put it on the table or connection layer. For saving, table
 * positions, relations with their anchor rows and bend points, and comments are read off the live
 * widgets. restoreLayout applies such saved data once the tables and relations exist again. Page
 * frames and paged image export size their regions from the zoom and portrait fields.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.db.metadata.ColumnInfo;
import de.velvonia.db.metadata.DbTable;
import de.velvonia.gui.icons.IconManager;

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

import javax.swing.border.LineBorder;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * Scene contains 5 layers:
 * tableLayer contains all table and comment widgets
 * connectionLayer contains all relations and comment links
 * pageLayer only used for page breaks
 * frameLayer is handed to the interaction controller
 * noteLayer is the interaction layer of the align-with-move action
 * 
 * <br>
 * accepts objects of following types:<br>
 * <ul>
 * <li> DiagramNode (nodes of type TABLE or NB_COMMENT)
 * <li> DBRelation (edges between table nodes)
 * </ul>
 */
final class DiagramScene extends GraphScene implements ClipboardOwner {

    /**
     * Controller notified through fireStateChanged after layout changes and removals; it is also
     * passed to the popup manager, the interaction controller and every ControlPointAction.
     */
    private final DiagramController diagramModel;
    private final PopupMenuManager widgetFactory;
    /**
     * Source of the move, edge and click actions shared by the node widgets, and of the canvas and
     * rectangle-select actions on the scene itself.
     */
    private final DiagramInteractionController actionSet;
    private final LayerWidget tableLayer;
    final LayerWidget connectionLayer;
    private final LayerWidget frameLayer;
    final LayerWidget pageLayer;
    private final LayerWidget noteLayer;
    private final WidgetAction connectAction; 
    private final WidgetAction edgeAction; 
    private final WidgetAction selectAction; 
    private final WidgetAction moveAction; 
    private final WidgetAction alignAction;
    private final WidgetAction inplaceEditAction; 
    // true if diagram is portrait, else landscape
    boolean portrait;
    // the factor by which one pixel on canvas translates to real world measure
    double zoom = 10;
    // produce an image for every page, but by default only one for whole diagram
    private boolean wholeDiagram = true;
    // set if page breaks (zoom so that they span to display) should be shown on canvas
    private boolean pageBreaks;
    // last recorded point
    Point lastPoint;
    
    
    /**
     * Creates the five layers first, then the actions that depend on them. The align action needs
     * the table and note layers and must exist before the interaction controller, which takes it
     * and yields the shared actions.
     */
    DiagramScene(DiagramController controller) {
        diagramModel = controller;
        widgetFactory = new PopupMenuManager(diagramModel);
        tableLayer = new LayerWidget(this);
        connectionLayer = new LayerWidget(this);
        pageLayer = new LayerWidget(this);
        noteLayer = new LayerWidget(this);
        frameLayer = new LayerWidget(this);
        connectAction = ActionFactory.createExtendedConnectAction(connectionLayer, new CommentConnectProvider(this));
        alignAction = ActionFactory.createAlignWithMoveAction(tableLayer, noteLayer, null);
        actionSet = new DiagramInteractionController(diagramModel, alignAction, frameLayer, noteLayer, tableLayer);
        // Every node widget gets these three actions from the interaction controller, and edge
        // widgets reuse edgeAction as well.
        moveAction = actionSet.getSelectAction();
        edgeAction = actionSet.getConnectionAction();
        selectAction = actionSet.getClickAction();
        inplaceEditAction = ActionFactory.createInplaceEditorAction(new CommentTextEditor(this));
        // Layers paint in the order they are added, so relation lines are drawn over tables, and
        // page frames, the interaction frame and alignment guides are drawn over both.
        addChild(tableLayer);
        addChild(connectionLayer);
        addChild(pageLayer);
        addChild(frameLayer);
        addChild(noteLayer);
        // Scene actions are tried in this order for each event, and an action that consumes the
        // event stops those after it. Zooming therefore gets the first chance and the popup menu
        // the last.
        getActions().addAction(ActionFactory.createZoomAction());
        getActions().addAction(actionSet.getCanvasAction());
        getActions().addAction(actionSet.getRectangularSelectAction()); 
        getActions().addAction(ActionFactory.createPopupMenuAction(new DiagramPopupMenuProvider(this, diagramModel)));
    }// end constr   

    /**
     * Builds the widget for a node passed to addNode and places it on the table layer; any type
     * other than TABLE or NB_COMMENT throws. A widget's actions are tried in the order added, so
     * for tables the text-note action sees events before the move, click, align and edge actions.
     */
    protected Widget createNodeWidget(DiagramNode node) {
        Widget nodeWidget;
        switch (node.getType()) {
            case TABLE :
                TableWidget tableWidget = new TableWidget(this);
                nodeWidget = tableWidget;
                tableWidget.setName(node.getName());
                final String title = node.getTitle();
                // A tooltip is shown only for a real title; null, an empty string or a single
                // space leaves the widget without one.
                if(title != null && !title.isEmpty() && !title.equals(" ")) {
                    tableWidget.setToolTip(title);
                } else tableWidget.setToolTip((String) null);                                    
                tableWidget.setPreferredLocation(node.getPosition());
                tableWidget.getActions().addAction(widgetFactory.getTextnoteAction());
                tableWidget.getActions().addAction(moveAction);
                tableWidget.getActions().addAction(selectAction);
                tableWidget.getActions().addAction(alignAction);
                tableWidget.getActions().addAction(edgeAction);                                                    
                tableLayer.addChild(nodeWidget);
                break;
            case NB_COMMENT :
                CommentWidget commentWidget = new CommentWidget(this);
                nodeWidget = commentWidget;
                // Comments put in-place editing first and also carry the extended connect action,
                // which draws its temporary line on the connection layer.
                commentWidget.getActions().addAction(inplaceEditAction);
                commentWidget.getActions().addAction(moveAction);
                commentWidget.getActions().addAction(connectAction);
                commentWidget.getActions().addAction(widgetFactory.getTableAction());
                commentWidget.getActions().addAction(selectAction);  
                commentWidget.getActions().addAction(alignAction);
                commentWidget.setText(node.getTitle());
                commentWidget.setPreferredLocation(node.getPosition());
                tableLayer.addChild(nodeWidget);
                break;
            default :
                throw new UnsupportedOperationException("unsupported type " + node.getType());
        }
        return nodeWidget;
    }

    /**
     * Builds the line for a relation; both end nodes must already have TableWidgets, since their
     * widgets are cast. Each end anchors to a single row rather than the whole table. The parent
     * end uses the row of the relation's column, and the child end uses the row named by the child
     * widget's getTableName; pLeft and fLeft are passed along when the row is located.
     */
    protected Widget createEdgeWidget(DBRelation edge) {
        ConnectionWidget connectionWidget = new ConnectionWidget(this);
        Widget parentWidget = findWidget(edge.pNode);
        Widget childWidget = findWidget(edge.fNode);
        final int erow = ((TableWidget) parentWidget).getRowPosition(edge.columnName, edge.pLeft, false);
        final int frow = ((TableWidget) childWidget).getRowPosition(((TableWidget) childWidget).getTableName(), edge.fLeft, true);        
        connectionWidget.setSourceAnchor(AnchorFactory.createRectangularAnchor(((TableWidget) parentWidget).findRowWidget(edge.columnName, erow, edge.pLeft), true));
        connectionWidget.setTargetAnchor(AnchorFactory.createRectangularAnchor(((TableWidget) childWidget).findRowWidget(((TableWidget) childWidget).getTableName(), frow, edge.fLeft), true));        
        connectionWidget.getActions().addAction(edgeAction);
        connectionLayer.addChild(connectionWidget);
        return connectionWidget;
    }  

    /**
     * The anchors are already fixed in createEdgeWidget, so nothing is done when the library
     * reports a new source or target node.
     */
    protected void connectEdgeSource(DBRelation edge, DiagramNode sourceNode, DiagramNode targetNode) {}
    
    protected void connectEdgeTarget(DBRelation edge, DiagramNode sourceNode, DiagramNode targetNode) {}      
          
    /**
     * Adds a relation between two tables found by name, and does nothing if either is missing.
     * addEdge makes the library call attachEdgeWidget; then the child node is recorded as the
     * edge's source and the parent as its target. With controlPoints set, a ControlPointAction is
     * attached over the table layer using the edge's current points.
     */
    void addRelation(String parentName, String childName, String columnName, boolean pLeft, boolean fLeft, boolean controlPoints) { 
        DiagramNode parentNode = findNode(parentName);
        DiagramNode childNode = findNode(childName);
        if(parentNode == null || childNode == null) return;
        Widget edgeWidget = addEdge(new DBRelation(parentNode, childNode, columnName, pLeft, fLeft));
        DBRelation edge = (DBRelation)findObject(edgeWidget);
        setEdgeSource(edge, childNode);
        setEdgeTarget(edge, parentNode);
        if(controlPoints){
            ControlPointAction pointAction = new ControlPointAction(diagramModel);
            pointAction.attach((ConnectionWidget)edgeWidget, tableLayer, ((ConnectionWidget)edgeWidget).getControlPoints());
        }
    }
    
    /**
     * Searches all nodes in turn and returns the first whose name equals the argument, or null.
     * Comment nodes are named by their note text, so they are searched as well.
     */
    DiagramNode findNode(String name){
        for (Iterator iter = getNodes().iterator(); iter.hasNext();) {
            DiagramNode element = (DiagramNode) iter.next();
            if(element.getName().equals(name)) return element;
        }
        return null;
    }
    
    /**
     * Adds a table node at the given location, or at the origin when none is given, and fills its
     * rows in column order. A primary-key column gets the key row even if it is also a foreign
     * key, other foreign keys get the foreign-key row, and the rest get a plain row with an empty
     * icon. Each row shows the type, a space, then the type details.
     */
    void addTable(DbTable content, Point location) {
        if (location == null) location = new Point(0, 0);
        DiagramNode node = new DiagramNode(NodeType.TABLE, content, location);
        TableWidget widget = (TableWidget) addNode(node);
        for(ColumnInfo colInfo : (List<ColumnInfo>) content.getColumns()){
            if(content.isPrimaryKey(colInfo)){
                widget.addColumn(colInfo.name, colInfo.type + " " + colInfo.getTypeDetails(), colInfo.description);                    
            } else if(content.isForeignKey(colInfo)) {
                widget.addForeignKeyColumn(colInfo.name, colInfo.type + " " + colInfo.getTypeDetails(), colInfo.description);                    
            } else {
                widget.addRow(IconManager.emptyImage, colInfo.name, colInfo.type + " " + colInfo.getTypeDetails(), colInfo.description);                    
            }
        }
    }
    
    /**
     * Maps each table widget's name to its current location, skipping the comment widgets on the
     * same layer. If two widgets shared a name, only the later one in child order would remain.
     */
    Map getTablePositions() {
        Map positions = new HashMap();
        Iterator iter = tableLayer.getChildren().iterator();
        while(iter.hasNext()){
            Widget elem = (Widget)iter.next();
            if(!(elem instanceof TableWidget)) continue;
            positions.put(((TableWidget)elem).getName(), elem.getLocation());
        }
        return positions;
    }
    
    /**
     * collect diagram edges, creating objects to be saved
     * @return Map mapping table names (String) to columns (String) to a List of DBRelations
     */
    Map collectRelations() {
        // Works on the live relation objects. For each edge, the row each anchor is attached to is
        // read back as a side flag and a row number and written into fLeft/fNo and pLeft/pNo,
        // replacing the values set at creation. The result is grouped by pname, then by
        // columnName, then into a list in edge iteration order.
        Map relations = new HashMap();
        Iterator iter = getEdges().iterator();
        while(iter.hasNext()){ 
            DBRelation rel = (DBRelation)iter.next();
            final TableWidget2 parentWidget = (TableWidget2)findWidget(rel.fNode);
            final ConnectionWidget edge = (ConnectionWidget)findWidget(rel);
            final Widget targetAnchor = edge.getTargetAnchor().getRelatedWidget();
            final Object[] fCol = parentWidget.getLinkedObjects(targetAnchor);
            // getLinkedObjects yields the side flag at index 0 and the row number at index 1, as
            // the casts require.
            rel.fLeft = (Boolean)fCol[0];
            rel.fNo = (Integer)fCol[1];
            final TableWidget2 childWidget = (TableWidget2)findWidget(rel.pNode);
            final Widget childAnchor = edge.getSourceAnchor().getRelatedWidget();            
            final Object[] pCol = childWidget.getLinkedObjects(childAnchor);
            rel.pLeft = (Boolean)pCol[0];
            rel.pNo = (Integer)pCol[1];
            Map columnRelations = (Map)relations.get(rel.pname);
            if(columnRelations == null){
                columnRelations = new HashMap();
                relations.put(rel.pname, columnRelations);
            }
            List relationList = (List)columnRelations.get(rel.columnName);
            if(relationList == null){
                relationList = new LinkedList();
                columnRelations.put(rel.columnName, relationList);
            }
            // The control points are copied into a new list, so the saved list is kept apart from
            // the list the widget returned.
            rel.points = new ArrayList(edge.getControlPoints());
            relationList.add(rel);
        }
        return relations;
    }
    
    /**
     * collect all nodes that carry comments
     * @return List of DBComment
     */
    List getComments() {        
        // Collects the payload of every comment node and skips table nodes; each comment node must
        // carry a DBComment, as addComment arranges.
        List comments = new LinkedList();
        for(Iterator iter = getNodes().iterator(); iter.hasNext();){
            DiagramNode node = (DiagramNode)iter.next();
            if(node.getType() == NodeType.NB_COMMENT) comments.add((DBComment)node.getObject());
        }
        return comments;
    }
    
    /**
     * Finds the edge in the scene with the same pname, fname and columnName as a saved relation,
     * or null. A saved relation with no such edge is therefore skipped on restore.
     */
    private DBRelation findMatchingRelation(DBRelation rel){
        Collection edges = getEdges(); 
        for (Iterator iter = edges.iterator(); iter.hasNext();) {
            DBRelation edge = (DBRelation) iter.next();
            if(edge.pname.equals(rel.pname) &&
                    edge.fname.equals(rel.fname) &&
                    edge.columnName.equals(rel.columnName)){
                return edge;
            }
            
        }
        return null;
    }   
    
    /**
     * restore the edges of a dbdiagram for this
     * @param relations Map of relations retrieved by collectRelations
     * @param comments List of comments retrieved by getComments
     */
    void restoreLayout(Map relations, List comments){
        // Relations are matched to edges already in the scene, so the tables and relations must be
        // added first. For each match, the saved bend points go onto the edge through a new
        // ControlPointAction. Then the source anchor's row on the pNode widget is moved to pNo and
        // the target anchor's row on the fNode widget to fNo.
        if(relations != null) {
            for(Iterator iter = relations.entrySet().iterator(); iter.hasNext(); ){ 
                Map.Entry elem = (Map.Entry)iter.next(); 
                Map tableRelations = (Map)elem.getValue();
                for(Iterator iter2 = tableRelations.entrySet().iterator(); iter2.hasNext(); ){                 
                    Map.Entry elem2 = (Map.Entry)iter2.next();
                    List columnRels = (List)elem2.getValue();
                    for (Iterator iter3 = columnRels.iterator(); iter3.hasNext();) {
                        DBRelation rel = (DBRelation)iter3.next();
                        // find DBRelation in diagram
                        DBRelation edgeRel = findMatchingRelation(rel);
                        if(edgeRel == null) continue;
                        ConnectionWidget edgeWidget = (ConnectionWidget)findWidget(edgeRel);
                        ControlPointAction pointAction = new ControlPointAction(diagramModel);
                        pointAction.attach(edgeWidget, tableLayer, rel.points);
                        Widget targetAnchor = edgeWidget.getSourceAnchor().getRelatedWidget();
                        Widget sourceAnchor = edgeWidget.getTargetAnchor().getRelatedWidget();
                        TableWidget2 sourceTableWidget = (TableWidget2)findWidget(edgeRel.pNode);
                        TableWidget2 targetTableWidget = (TableWidget2)findWidget(edgeRel.fNode);
                        // make sure edge anchors are attached to the widgets referenced by saved data
                        sourceTableWidget.setRowPosition(targetAnchor, rel.pNo);
                        targetTableWidget.setRowPosition(sourceAnchor, rel.fNo);
                    }
                }
            }
            // Rows are revalidated once per table after all anchors have moved, not once per
            // relation; this pass runs only when relations were given.
            for(Iterator iter = tableLayer.getChildren().iterator(); iter.hasNext(); ){ 
                Widget elem = (Widget)iter.next();
                if(!(elem instanceof TableWidget2)) continue;
                TableWidget2 table = (TableWidget2)elem;
                table.revalidateRows();                
            }
        }
        
        if(comments != null){
            for (Iterator iter4 = comments.iterator(); iter4.hasNext();) {
                // restore comments 
                final de.velvonia.gui.dbdiagrams.diagram.DBComment comment = (de.velvonia.gui.dbdiagrams.diagram.DBComment) iter4.next();
                // Every saved comment gets its node back, but only a comment whose table name
                // leads to a node with a widget is linked. A comment for a missing table stays
                // unattached.
                CommentWidget commentWidget = addComment(comment);
                if(comment.table != null){
                    final DiagramNode parentNode = findNode(comment.table);
                    final Widget parentWidget = parentNode == null ? null : findWidget(parentNode);
                    if(parentWidget != null) attachCommentEdge(commentWidget, comment, parentWidget);
                }
            }
        }        
    }
    
    /**
     * Draws a comment's link to a table as a gray dashed line on the connection layer. It is not a
     * graph edge, so the library does not track it. The widget is kept on the comment so that
     * removeComment and removeNode can take it off the layer.
     */
    void attachCommentEdge(Widget commentWidget, DBComment comment, Widget parentWidget){
        ConnectionWidget cw = new ConnectionWidget(this);
        cw.setSourceAnchor(AnchorFactory.createRectangularAnchor(commentWidget, true));
        cw.setTargetAnchor(AnchorFactory.createRectangularAnchor(parentWidget, true));
        cw.setLineColor(Color.gray);
        float[] dasharray = {0, 0, 0, 0, 0, 10, 10, 10, 10};
        BasicStroke stroke = new BasicStroke (1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1,dasharray,4);
        cw.setStroke(stroke);            
        comment.edgeWidget = cw;
        connectionLayer.addChild(cw);  
    }
    
    /**
     * Wraps a comment in an NB_COMMENT node whose name and title are the note text and keeps the
     * comment as its payload for getComments and removal. addNode builds the CommentWidget via
     * createNodeWidget.
     */
    CommentWidget addComment(DBComment comment){
        DiagramNode dn = new DiagramNode(NodeType.NB_COMMENT, comment.note, comment.position);
        dn.setObject(comment);
        return (CommentWidget)addNode(dn);
    }
    
    /**
     * allows manual spacing of elements
     */
    Widget createSpacer(int size) {
        Widget spacer = new SpacerWidget(this, this, size);
        spacer.setPreferredSize(new Dimension(size, size));
        return spacer;
    }
    
    /**
     * rearrange tables in a grid
     */
    void arrangeTables() {
        // Places every widget on the table layer, comments included, in columns of maxcol widgets
        // from top to bottom, where maxcol is the integer square root of the count. For example, 5
        // widgets give maxcol 2: widgets 1-2 fill the first column, 3-4 the next, and 5 starts a
        // third. Each widget sits 30 pixels below the one before. A new column starts mwidth to
        // the right, where mwidth is the widest widget seen so far plus 10 and is never reset.
        // With 1 to 3 widgets maxcol is 1, giving a single row.
        int x = 0;
        int y = 0;
        int ccol = 0;
        int mwidth = 0;
        List children = tableLayer.getChildren();
        int maxcol = (int)Math.sqrt(children.size());
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            Widget tableWidget = (Widget)iter.next();
            tableWidget.setPreferredLocation(new Point(x, y));
            y +=  tableWidget.getBounds().height + 30;
            mwidth = Math.max(mwidth, tableWidget.getBounds().width + 10); 
            ccol ++;
            if(ccol == maxcol) {
                ccol = 0;
                x += mwidth;
                y = 0;
            }
        }
        // Validation applies the new preferred locations before listeners are told the diagram
        // changed.
        validate();
        diagramModel.fireStateChanged();
    }
    
    /**
     * Stores the choice. Frames are drawn only when per-page export is chosen and breaks are
     * wanted; otherwise any frames are removed. While wholeDiagram is true, turning breaks on
     * draws nothing.
     */
    void setPageBreaksVisible(boolean pb){
        pageBreaks = pb;
        if(wholeDiagram || !pb) {
            pageLayer.removeChildren();
        } else {
            drawPageBreaks();
        }
        pageLayer.repaint();
    }
    
    /**
     * layout a virtual grid according to page settings
     * the diagram contents are now fit into the pages visible for printing
     */
    final void drawPageBreaks() {
        // Starts from an empty page layer, so repeated calls do not stack frames.
        pageLayer.removeChildren();
        final Rectangle bounds = new Rectangle(tableLayer.getBounds());
        Dimension pageBounds;
        // page size 210 x 297 (A4 in millimetres), scaled by zoom
        if (portrait) {
            pageBounds = new Dimension((int)(zoom * 210.0), (int)(zoom * 297.0));
        } else {
            pageBounds = new Dimension((int)(zoom * 297.0), (int)(zoom * 210.0));            
        }
        // Tiles red-bordered page frames from the top-left of the table layer's bounds until its
        // width and height are covered. For example, portrait at zoom 10 gives 2100 by 2970 pages,
        // so bounds of 5000 by 3000 use x 0, 2100 and 4200 and y 0 and 2970, six frames in all. An
        // empty layer gets none.
        for(int x = 0; x < bounds.width; x += pageBounds.width){
            for(int y = 0; y < bounds.height; y += pageBounds.height){
                Widget w = new Widget(this);
                w.setBorder(new LineBorder(Color.RED));
                w.setPreferredLocation(new Point(bounds.x + x, bounds.y + y));
                w.setPreferredSize(pageBounds);
                pageLayer.addChild(w);
            }
        }
    }
    
    /**
     * render the diagram into images, either one for the whole diagram
     * or one per page
     */
    List exportPages(){
        // first, update the connections
        actionSet.updateConnections(tableLayer, connectionLayer);
        // The single-image path paints the whole scene; the paged path sizes one image to whole
        // pages and then cuts it up.
        if(wholeDiagram) {
            return Arrays.asList(new Image[]{renderImage()});
        } else {
            Rectangle bounds = new Rectangle(pageLayer.getBounds());
            // The page frames are taken out while painting so their red borders are not in the
            // image, and are put back after paint.
            List pageWidgets = new ArrayList(pageLayer.getChildren());
            pageLayer.removeChildren();
            double width;
            double height;
            // one page of 210 x 297 millimetres becomes an image of 1010 x 1445 pixels
            if(portrait){
                // Example, portrait at zoom 10 with page-layer bounds of 5000 by 3000:
                // ceil(5000/2100) = 3 pages across gives 3030 pixels, and ceil(3000/2970) = 2
                // pages down gives 2890 pixels.
                width = Math.ceil((float)bounds.width / (210.0 * zoom)) * 1010.0;
                height = Math.ceil((float)bounds.height / (297.0 * zoom)) * 1445.0;
            } else {
                width = Math.ceil((float)bounds.width / (297.0 * zoom)) * 1445.0;
                height = Math.ceil((float)bounds.height / (210.0 * zoom)) * 1010.0;
            }
            final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage((int)width, (int)height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            // The scale maps the page layer's width and height onto the image size, 3030/5000 and
            // 2890/3000 in the example, so the page layer's area fills the whole image.
            g.scale(width / bounds.width, height / bounds.height);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            paint(g);
            pageLayer.addChildren(pageWidgets);
            return splitIntoPages(image);
        }
    }    
    
    /**
     * Cuts the image into full page tiles, 1010 by 1445 for portrait or 1445 by 1010 for
     * landscape, going down each column before moving right. Any strip smaller than a page is
     * dropped. The 3030 by 2890 image of the example gives three columns of two, six pages.
     * Subimages share the large image's pixel data.
     */
    private List splitIntoPages(BufferedImage image){
        List images = new LinkedList();
        Dimension imageSize;
        if(portrait){
            imageSize = new Dimension(1010, 1445);
        } else {
            imageSize = new Dimension(1445, 1010);
        }
        for(int x = 0; x + imageSize.width <= image.getWidth(); x += imageSize.width) 
            for(int y = 0; y + imageSize.height <= image.getHeight(); y += imageSize.height) {
                images.add(image.getSubimage(x, y, imageSize.width, imageSize.height));
            }
        return images;
    }

    /**
     * Paints the whole scene at its current bounds into a single ARGB image with antialiasing for
     * shapes and text.
     */
    private Image renderImage() {
        Rectangle bounds = new Rectangle(getBounds());
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(bounds.width, bounds.height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        paint(g);
        return image;
    }    
    
    /**
     * Resolves the widget for the given object, then the node behind that widget, and removes the
     * comment stored on that node, which need not be the same object as the argument. The payload
     * is read before removeObject drops the mapping. Then the dashed link, if any, and the widget
     * leave their layers, and listeners are notified.
     */
    void removeComment(DBComment comment){
        CommentWidget commentWidget = (CommentWidget)findWidget(comment);
        DiagramNode node = (DiagramNode)findObject(commentWidget);
        DBComment realComment = (DBComment)node.getObject();
        removeObject(node);
        if(realComment.edgeWidget != null){
            connectionLayer.removeChild(realComment.edgeWidget);
        }
        tableLayer.removeChild(commentWidget);
        diagramModel.fireStateChanged();
    }
    
    /**
     * Removes a table or comment node. For a table, an edge where this table is the parent of a
     * different table is left as is. Every other edge touching it, where it is the child or refers
     * to itself, is only hidden, not removed. Any node that is not a TABLE is handled as a
     * comment, the same way removeComment does it.
     */
    void removeNode(DiagramNode node){
        if(node.getType() == NodeType.TABLE){
            TableWidget tableWidget = (TableWidget)findWidget(node);
            String tableName = tableWidget.getName();
            Collection nodeEdges = findNodeEdges(node, true, true);
            for(Iterator iter = nodeEdges.iterator(); iter.hasNext();){
                DBRelation elem = (DBRelation)iter.next();
                if(elem.pNode.getName().equals(tableName) && !elem.fNode.getName().equals(tableName)){
                    // children to be removed
                } else {
                    // parent or recursive, just hide edge
                    Widget edgeWidget = findWidget(elem);
                    // This is checked only when assertions are enabled; without them, a missing
                    // edge widget fails on setVisible with a NullPointerException.
                    assert(edgeWidget != null);
                    edgeWidget.setVisible(false);
                }
            }
            removeObject(node);
            tableLayer.removeChild(tableWidget);
            validate();
        } else {
            CommentWidget commentWidget = (CommentWidget)findWidget(node);
            DBComment realComment = (DBComment)node.getObject();
            removeObject(node);
            if(realComment.edgeWidget != null){
                connectionLayer.removeChild(realComment.edgeWidget);
            }
            tableLayer.removeChild(commentWidget);
        }
        diagramModel.fireStateChanged();        
    }
    
    /**
     * Keeps the point in lastPoint and reports the event as consumed, so later actions in the same
     * chain do not receive it.
     */
    WidgetAction.State recordPoint(final Point point) {
        lastPoint = point;
        return WidgetAction.State.CONSUMED;
    }    
    
    /**
     * Required by ClipboardOwner; the scene takes no action when another owner takes the
     * clipboard.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable transferable) {}         
    
    
    
//---------------------------------GraphScene abstract methods-------------------------------------------------------------------------
	protected void attachEdgeTargetAnchor (Object edge, Object oldTargetNode, Object targetNode) {
        // This override and the three below are the library's callbacks for setEdgeTarget,
        // setEdgeSource, addEdge and addNode; each only casts its arguments and forwards them to
        // the typed method above.
        connectEdgeTarget ((DBRelation) edge, (DiagramNode) oldTargetNode, (DiagramNode) targetNode);
    }
    
	protected void attachEdgeSourceAnchor (Object edge, Object oldSourceNode, Object sourceNode) {
        connectEdgeSource ((DBRelation) edge, (DiagramNode) oldSourceNode, (DiagramNode) sourceNode);
    }
    
    protected Widget attachEdgeWidget(Object edge) {        
        return createEdgeWidget((DBRelation)edge);
    }
    
    protected Widget attachNodeWidget(Object node) {        
        return createNodeWidget((DiagramNode)node);
    }    
}
