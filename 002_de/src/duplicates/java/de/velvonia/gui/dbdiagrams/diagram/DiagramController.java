/*
 * Builds a schema diagram on a DiagramScene and moves it to and from a DbDiagramModel. load reads
 * the model's table positions, relations and comments. It adds each table the TableLoader can
 * resolve, plus one relation per join-hint column, and then restores the saved layout. save writes
 * positions, comments and relations from the scene back into a model. Edits such as moving a
 * relation end, adding a table or adding a comment go through the scene and revalidate it, and
 * some of them notify the registered change listeners. exportImages renders the scene's pages to
 * numbered image files.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.db.meta.DbTable;
import de.velvonia.db.meta.JoinHint;
import de.velvonia.db.meta.KeyColumn;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.dbdiagrams.DiagramNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.api.visual.action.WidgetAction.State;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * A controller for creating, updating and exporting a schema diagram.
 *
 * @see #load
 * @see #getView
 * @see #save
 */
final class DiagramController {
    
    /**
     * One scene per controller, created in the constructor with this controller passed in; every
     * view, edit and export call goes through it.
     */
    private final DiagramScene view;
    /**
     * Null until load runs; after load this field holds the model's own map, not a copy.
     */
    private Map relations = null;
    // table name -> position
    private Map tables = Collections.EMPTY_MAP;
    /**
     * Taken from the model in load, and handed to restoreLayout again whenever a table is added.
     */
    private List comments;
    private List changeListeners = new LinkedList();
    /**
     * Null until load; addTable uses it, so load must be called first.
     */
    private TableLoader schema;
    DiagramNode host;
    
    public DiagramController() {
        view = new DiagramScene(this);
    }//ctor
    
    /**
     * Reads the modifier state without needing a DiagramController instance.
     *
     * @return whether Ctrl is held down
     */
    static boolean isCtrlDown() {
        return KeyModifiers.ctrlDown;
    }//isCtrlDown
    
    /**
     * Same as isCtrlDown, for the Shift key.
     */
    static boolean isShiftDown() {
        return KeyModifiers.shiftDown;
    }//isShiftDown
    
    public JComponent getView() {
        return view.createView();
    }//getView
    
    public JComponent getSatelliteView() {
        return view.createSatelliteView();
    }//getSatelliteView
    
    /**
     * Each listener gets its own ChangeEvent whose source is the scene, not this controller.
     */
    void fireStateChanged() {
        for (Iterator it = changeListeners.iterator(); it.hasNext();) {
            ChangeListener l = (ChangeListener) it.next();
            l.stateChanged(new ChangeEvent(view));
        }
    }//fireStateChanged
    
    public void load(TableLoader schema, DbDiagramModel source) {
        this.relations = source.relations;
        this.tables = source.tables;
        this.comments = source.comments;
        this.schema = schema;
        // Entries map a table name to a position; a name the loader cannot resolve is skipped, so
        // it neither appears in the scene nor gets relations.
        for (Iterator it = tables.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            DbTable table = schema.loadTable((String) entry.getKey());
            if (null == table) {
                continue;
            }//if
            
            view.addTable(table, (Point) entry.getValue());
            connectColumns(relations, table);
        }
        // Runs once, after all tables exist, so saved relations and comments can refer to any of
        // them.
        view.restoreLayout(relations, comments);
        view.validate();
    }//load
    
    /**
     * Adds one scene relation from this table to the hint's target table for every key column of
     * every join hint; a hint with three columns yields three relations.
     */
    private void connectColumns(Map relations, DbTable table) {
        for (Iterator joins = table.getJoinHints().iterator(); joins.hasNext();) {
            JoinHint hint = (JoinHint) joins.next();
            
            for (Iterator it = hint.columns.iterator(); it.hasNext();) {
                KeyColumn hintCol = (KeyColumn) it.next();                
                
                view.addRelation(table.name, hint.targetTable, hintCol.name,
                        false,
                        true,
                        true);
                
            }//for
            
        }//for
        
    }//connectColumns
    
    /**
     * Overwrites all three collections of the target with what the scene holds now, so edits made
     * since load are included.
     */
    public void save(DbDiagramModel target) {
        target.tables = view.getTablePositions();
        target.comments = view.getComments();
        target.relations = view.collectRelations();
    }//save

    Object findObject(Widget widget) {
        return view.findObject(widget);
    }//findObject
    
    void removeNode(TableNode table) {
        view.removeNode(table);
    }//removeNode
    
    /**
     * Finds the connection widget of the relation and the widgets its two anchors sit on, and
     * converts their locations to scene coordinates. It then moves only the end nearer to p,
     * within that end's table widget.
     */
    void moveRelation(DBRelation rel, String direction, Point p) {
        ConnectionWidget con = (ConnectionWidget) view.findWidget(rel);
        
        Widget sourceChild = con.getSourceAnchor().getRelatedWidget();
        Widget targetChild = con.getTargetAnchor().getRelatedWidget();
        TableWidget2 sourceWidget = (TableWidget2) view.findWidget(rel.sourceTable);
        Point sourcePos = sourceChild.convertLocalToScene(sourceChild.getLocation());
        TableWidget2 targetWidget = (TableWidget2) view.findWidget(rel.targetTable);
        Point targetPos = targetChild.convertLocalToScene(targetChild.getLocation());
        // move the end of the relation that is nearer to the given point
        Widget edge;
        TableWidget2 rowsWidget;
        // Example: source end at (10,10), target end at (200,50), p at (20,15): the distances are
        // about 11 and 183, so the source end moves; on a tie the target end moves.
        if (sourcePos.distance(p) < targetPos.distance(p)) {
            edge = sourceChild;
            rowsWidget = sourceWidget;
        } else {
            edge = targetChild;
            rowsWidget = targetWidget;
        }//if

        // Only these four strings move anything; any other value leaves the slots as they are, yet
        // listeners are still notified and the scene is revalidated below.
        switch (direction) {
            case "down":
                rowsWidget.linkDown(edge);
                break;
            case "up":
                rowsWidget.linkUp(edge);
                break;
            case "left":
                rowsWidget.linkLeft(edge);
                break;
            case "right":
                rowsWidget.linkRight(edge);
                break;
            default:
                break;
        }
        
        fireStateChanged();
        view.validate();
    }//moveRelation
    
    void addComment(DBComment node) {
        view.removeComment(node);
    }//addComment
    
    void revalidate() {
        view.validate();
    }//revalidate
    
    Widget getWidgetAt(int columnCount) {
        return view.createSpacer(columnCount);
    }//getWidgetAt
    
    State getActionState(Point clickCoordinates) {
        return view.recordPoint(clickCoordinates);
    }//getActionState
    
    public void clear() {
        view.arrangeTables();
    }//clear
    
    public void setShowGrid(boolean yes) {
        view.setPageBreaksVisible(yes);
        view.validate();
    }//setShowGrid
    
    /**
     * Renders all pages and returns the first, so the scene must yield at least one page.
     */
    public Image getPreviewImage() {
        List images = view.exportPages();
        return (Image) images.get(0);
    }//getPreviewImage
    
    /**
     * Writes one file per exported page into the directory of filePath; of the file name in
     * filePath only its extension is used.
     */
    public void exportImages(String filePath, String funnyNumber, boolean boundBySuperImage, boolean onlySingleImage) {
        List pages = view.exportPages();
        int extensionIdx = filePath.lastIndexOf('.');
        int pathIdx = filePath.lastIndexOf(File.separator);
        // Example with separator '/': filePath "/tmp/out/diagram.png" and funnyNumber "s" give
        // bareFile "/tmp/out/" and the files /tmp/out/s001.png, /tmp/out/s002.png and so on.
        // Without any separator, bareFile is empty and the files are written relative to the
        // working directory.
        String bareFile = filePath.substring(0, pathIdx + 1);
        String fileFormat;
        if (extensionIdx == -1) {
            fileFormat = "png";
        } else {
            fileFormat = filePath.substring(extensionIdx + 1);
        }//if
        // A missing extension, or one ImageIO has no writer for, falls back to png, and the files
        // then also get the .png suffix.
        if (!Arrays.asList(ImageIO.getWriterFormatNames()).contains(fileFormat)) {
            fileFormat = "png";
        }//if
        int fileRank = 1;
        for (Iterator it = pages.iterator(); it.hasNext();) {
            Image img = (Image) it.next();
            BufferedImage original = (BufferedImage) img;
            BufferedImage pageImage;
            final int margin;
            // In single-image mode the canvas is the page plus 20 pixels on every side, so 500x300
            // becomes 540x340. Otherwise every page goes on a fixed 1050x1485 canvas with the same
            // 20-pixel offset.
            if (onlySingleImage) {
                margin = 20;
                pageImage = new BufferedImage(img.getWidth(null) + margin * 2,
                        img.getHeight(null) + margin * 2,
                        BufferedImage.TYPE_INT_ARGB);               
                
            } else {
                margin = 20;
                // fixed page size
                pageImage = new BufferedImage(1050, 1485,
                        BufferedImage.TYPE_INT_ARGB);
            }//if

            
            Graphics g = pageImage.getGraphics();
            // Fills the entire canvas before drawing, since a new ARGB image starts fully
            // transparent.
            g.fillRect(0, 0, pageImage.getWidth(), pageImage.getHeight());
            g.drawImage(original, margin, margin,
                    original.getWidth(),
                    original.getHeight(), null);
            // Black is used only for the optional frame, which outlines the drawn page inside the
            // margin.
            g.setColor(Color.BLACK);
            if (boundBySuperImage) {
                g.drawRect(margin, margin, original.getWidth(), original.getHeight());
            }//if
            try {
                // fileRank is incremented before the write, so a page that fails to write still
                // uses up its number.
                File f = new File(bareFile + funnyNumber + String.format("%03d", fileRank++) + '.' + fileFormat);
                ImageIO.write(pageImage, fileFormat, f);
            } catch (IOException ex) {
                // A failed write is reported, and the loop goes on with the next page.
                ErrorReporter.reportException(ex);
            }//try/catch
            
        }//for
        
    }//exportImages
    
    public void setZoom(double factor) {
        view.setZoomFactor(factor);
        view.validate();
    }//setZoom
    
    /**
     * Loads the named table, puts it at (0,0) and re-runs the layout with the scene's current
     * relations plus the new table's join hints. load must have been called before, since it
     * supplies the loader and the table map.
     */
    public void addTable(String tableName) {
        try {
            DbTable t = schema.loadTable(tableName);
            if (null != t) {
                // This is the map taken from the model in load, so the new entry also shows up in
                // that model.
                tables.put(tableName, new Point(0, 0));
                view.addTable(t, (Point) tables.get(tableName));
            }//if
            // Relations are read back from the scene rather than from the field, so relations
            // added since load are kept; the layout is restored even when the table could not be
            // loaded.
            Map targetModel = view.collectRelations();
            if (null != t) {
                connectColumns(targetModel, t);
            }//if
            view.restoreLayout(targetModel, this.comments);
            view.validate();
        } catch (SQLException ex) {
            ErrorReporter.reportException(ex);
        }//try/catch
        
    }//addTable

    public void setHost(DiagramNode host) {
        this.host = host;
    }//setHost
    
    /**
     * Creates a comment with placeholder text at the given scene point, adds it to the scene and
     * notifies the listeners.
     */
    public void createComment(Point fire) {
        DBComment node = new DBComment();
        node.note = "double click to type";
        node.position = fire;
        view.addComment(node);
        fireStateChanged();
    }//createComment

    
}//class DiagramController
