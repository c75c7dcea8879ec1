/*
 * Mediates between the diagram GUI and a DBDiagramGraphScene that it creates and owns, forwarding
 * most actions to that scene and validating it afterwards. load must run before addTable: it
 * supplies the DiagramDBManager used to resolve table names, and it replaces the initially empty
 * position map with the model's own map, which addTable then writes into. save copies the scene's
 * current tables, comments and relations back into a model. Registered ChangeListeners are
 * notified through fireGraphChanged, which is called here after a connection endpoint moves or a
 * note is added.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.K;
import de.velvonia.gui.dbdiagrams.DbDiagramController;
import de.velvonia.metaengine.schema.DBConstraint;
import de.velvonia.metaengine.schema.DBConstraintColumn;
import de.velvonia.metaengine.schema.DBTable;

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

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

final class GraphControler {

    /**
     * Constructed with this controller passed in, so the scene holds a reference back to it.
     */
    private final DBDiagramGraphScene _scene;
    private Map _relations = null;
    /**
     * Empty and immutable until load replaces it with the model's map; addTable puts into it, so
     * addTable called before load throws, and that exception is caught there.
     */
    private Map _table_Postions = Collections.EMPTY_MAP;
    private List _comments;
    private List _listeners = new LinkedList();
    private DiagramDBManager _dbManager;
    DbDiagramController _ctrl;

    public GraphControler() {
        _scene = new DBDiagramGraphScene(this);
    }

    /**
     * Reads the flags KeyboardListener keeps. The first access initialises that class and
     * registers its dispatcher, so both flags read false until a key event arrives after that.
     */
    static boolean isCtrlDown() {
        return KeyboardListener.isCtrlDown;
    }

    static boolean isShiftDown() {
        return KeyboardListener.isShiftDown;
    }

    /**
     * Creates view (JComponent) for the graph scene
     */
    public final JComponent createView() {
        return _scene.createView();
    }

    /**
     * Creates satellite view (JComponent) for the graph scene
     */
    public final JComponent createSatelliteView() {
        return _scene.createSatelliteView();
    }

    /**
     * Fires graph changed event.
     */
    final void fireGraphChanged() {
        // Listeners are called in registration order, each with its own ChangeEvent whose source
        // is the scene; a listener added twice is called twice.
        Iterator it = _listeners.iterator();
        while (it.hasNext()) {
            ((ChangeListener) it.next()).stateChanged(new ChangeEvent(_scene));
        }
    }

    /**
     * Adds graph ChangeListener.
     */
    public final void addChangeListener(ChangeListener listener) {
        _listeners.add(listener);
    }

    /**
     * Remove graph ChangeListener.
     */
    public final boolean removeChangeListener(ChangeListener listener) {
        // Removes only the first registration of the listener and reports whether one was found.
        return _listeners.remove(listener);
    }

    public final void load(DiagramDBManager dbManager, DbDiagramModel model) {

        // The model's maps and list are kept by reference, so addTable later puts new positions
        // into the model's own table map.
        _relations = model.relations;
        _table_Postions = model.tables;
        _comments = model.comments;
        _dbManager = dbManager;

        Map.Entry<String, Point> entry;
        Iterator<Map.Entry<String, Point>> iter = _table_Postions.entrySet().iterator();
        while (iter.hasNext()) {
            entry = iter.next();
            // Names the manager cannot resolve are skipped, so their stored positions are not
            // used.
            DBTable table = dbManager.getTable(entry.getKey());
            if (table == null) {
                continue;
            }
            _scene.addTable(table, entry.getValue());
            UpdateRelationsForTable(_relations, table);
        }

        // Runs once, after every resolvable table has been added, with the model's relations and
        // comments.
        _scene.rebuildAllStructures(_relations, _comments);
        _scene.validate();
    }

    /**
     * Adds one scene relation for each column of each foreign key constraint of the table, running
     * from the table's qualified name to the referenced table's qualified name.
     */
    private void UpdateRelationsForTable(Map pRelations, DBTable table){

        List<DBConstraint> fks = table.getForeignKeyConstraints();
        for (DBConstraint fk: fks) {
            // The raw column list is cast through List to a typed list; an element that is not a
            // DBConstraintColumn fails only when it is read.
            for (DBConstraintColumn col : (List<DBConstraintColumn>) (List) fk.getColumns()) {
                _scene.addRelation(table.getQualifiedName(),fk.getFkTableQualifiedName(), col._colName, false, true, true);
            }
        }

    }

    /**
     * Stores the current state of the scene in the given model.
     *
     * @param model model to fill
     */
    public final void save(DbDiagramModel model) {
        // Replaces the model's three fields with the scene's current state instead of merging into
        // them.
        model.tables = _scene.getTables();
        model.comments = _scene.getComments();
        model.relations = _scene.getRelations();
    }

    /**
     * Finds object for a widget.
     */
    final Object findObject(Widget widget) {
        return _scene.findObject(widget);
    }

    final void actionRemoveTable(DBNode node) {
        _scene.actionRemoveTable(node);
    }

    final void actionChangeConnectionSide(final DBRelation pRel, final String str, final Point mousePoint) {

        // pRel must already have a ConnectionWidget in the scene; the widgets related to its two
        // anchors are the endpoints that can move.
        final ConnectionWidget cw = (ConnectionWidget) _scene.findWidget(pRel);

        //get source and target anchor
        final Widget src = cw.getSourceAnchor().getRelatedWidget();
        final Widget trg = cw.getTargetAnchor().getRelatedWidget();

        //get Widgets
        final DBWidget pOwner = (DBWidget) _scene.findWidget(pRel.pTable);
        // The source endpoint is taken as belonging to pRel.pTable's widget and the target
        // endpoint to pRel.fTable's; both endpoint locations are converted to scene coordinates
        // for comparison.
        final Point p1view_small = src.convertLocalToScene(src.getLocation());
        final DBWidget fOwner = (DBWidget) _scene.findWidget(pRel.fTable);
        final Point p2view_small = trg.convertLocalToScene(trg.getLocation());

        final Widget anchorWidget;
        final DBWidget owner;

        // The endpoint nearer the mouse point moves, and a tie picks the target. For example,
        // distances of 10 to the source and 30 to the target pick the source and pTable's widget.
        if (p1view_small.distance(mousePoint) < p2view_small.distance(mousePoint)) {
            anchorWidget = src;
            owner = pOwner;
        } else {
            anchorWidget = trg;
            owner = fOwner;
        }

        // str is the menu item text. Any string other than the four directions moves nothing, yet
        // the change is still fired and the scene validated.
        switch (str) {
            case "down":
                owner.movePinDown(anchorWidget);
                break;
            case "up":
                owner.movePinUp(anchorWidget);
                break;
            case "left":
                owner.movePinLeft(anchorWidget);
                break;
            case "right":
                owner.movePinRight(anchorWidget);
                break;
        }

        fireGraphChanged();
        _scene.validate();

    }

    final void actionRemoveComment(DBComment comment) {
        _scene.actionRemoveComment(comment);
    }

    final void validateScene() {
        _scene.validate();
    }

    final Widget createWidgetSquare(int gridsize) {
        return _scene.createWidgetSquare(gridsize);
    }

    final WidgetAction.State sceneClick(Point point) {
        return _scene.sceneClick(point);
    }

    /**
     * Rearranges nodes
     */
    public final void rearrangeDB() {
        _scene.rearrangeDB();
    }

    /**
     * Changes scene's zoom factor according to current print options. Can be
     * used for print preview.
     */
    public final void printScale(int factor, boolean drawBorder, boolean maxFit) {
        _scene.printScale(factor, drawBorder, maxFit); // set the new factor
        _scene.validate();
    }

    /**
     * Sets scene's preview mode.
     */
    public final void togglePrintPreview(boolean onOff) {
        _scene.togglePrintPreview(onOff);
        _scene.validate();
    }

    /**
     * Returns image of current diagram
     */
    public final Image printDB() {
        // Returns only the first page image; the list must not be empty.
        return (Image)_scene.getImagesForPrint().get(0);
    }

    /**
     * Writes images of current diagram to numbered files
     */
    public final void printDB(String ext_filename, String filename, boolean drawBorder, boolean maxFit) {
        String ext;
        List images = _scene.getImagesForPrint();
        int pos = ext_filename.lastIndexOf('.');
        // This is the directory part of ext_filename, including its trailing separator. With no
        // separator, lastIndexOf gives -1, the path is empty, and files are written relative to
        // the working directory.
        String sPath = ext_filename.substring(0,ext_filename.lastIndexOf(File.separator)+1);

        // The extension is taken from after the last dot, so "out/d.jpg" gives "jpg". With no dot
        // it falls back to "png".
        if (pos == -1)
            ext = "png";
        else
            ext = ext_filename.substring(pos+1);

        String[] availableWriter = ImageIO.getWriterFormatNames();

        // Falls back to "png" unless an ImageIO writer is registered under exactly that name.
        if (!( Arrays.asList(availableWriter).contains(ext)))
            ext = "png";

        Iterator i = images.iterator();

        int PageCounter = 1;
        while (i.hasNext()) {
            BufferedImage bimage = (BufferedImage) i.next();

            BufferedImage outputImage;

            // With maxFit, the canvas is the page image plus a 20-pixel margin on each side, so
            // 800x600 becomes 840x640. Otherwise the canvas is a fixed 1050x1485, and a larger
            // page image is cut off at the right and bottom.
            if (maxFit) {
                outputImage = new BufferedImage(bimage.getWidth(null)+(2*20), bimage.getHeight(null)+(2*20), BufferedImage.TYPE_INT_ARGB);
            } else {
                outputImage = new BufferedImage(1050, 1485, BufferedImage.TYPE_INT_ARGB); // DIN A4
            }

            Graphics g = outputImage.getGraphics();

            g.fillRect(0, 0, outputImage.getWidth(), outputImage.getHeight());
            // The page is drawn at offset 20,20 at its own size, and the optional border traces
            // exactly its bounds.
            g.drawImage(bimage, 20, 20, bimage.getWidth(), bimage.getHeight(), null);
            g.setColor(Color.BLACK);
            if (drawBorder) {
                g.drawRect(20, 20, bimage.getWidth(), bimage.getHeight());
            }

            try {
                // Each file is named path + filename + three-digit page number + extension, for
                // example "diagram001.png", then "diagram002.png". A failed write is handed to
                // K.a, and the remaining pages are still written.
                ImageIO.write(outputImage, ext, new File(sPath+filename + String.format("%03d", PageCounter++) + "."+ext));
            } catch (IOException ex) {
                K.a(ex);
            }
        }
    }

    /**
     * Resets the scale of scene.
     */
    public final void resetScale(double zoom) {
        _scene.setZoomFactor(zoom);
        _scene.validate();
    }

    /**
     * Calls method from Scene
     */
    public final void addTable(String tabName) {
        Map MapStucture;

        try {

            DBTable tab = _dbManager.getTable(tabName);

            // An unresolved name adds no table, but the scene's relations are still rebuilt below.
            if (tab != null){

                // New tables always start at 0,0, and an existing entry for the same name is
                // overwritten.
                _table_Postions.put(tabName, new Point(0, 0));
                _scene.addTable(tab, (Point) _table_Postions.get(tabName));
            }

            // The scene's current relations, not the ones from load, go into the rebuild together
            // with the comments from load.
            MapStucture = _scene.getRelations();

            if (tab != null)
                UpdateRelationsForTable(MapStucture, tab);

            _scene.rebuildAllStructures(MapStucture, _comments);

            _scene.validate();

        } catch (RuntimeException e) {
           K.a(e);
        }

    }

    public final void setCtrl(DbDiagramController mainWnd) {

        this._ctrl = mainWnd;
    }

    public final void addTextNote(Point pt) {
        // Creates a note at pt with placeholder text; listeners are notified only after the scene
        // holds it.
        DBComment note = new DBComment();
        note.note = "double click to type";
        note.position = pt;
        _scene.addNote(note);
        fireGraphChanged();
    }

}
