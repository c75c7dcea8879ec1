/*
 * Connects a DiagramScene to a DbDiagramModel. load fetches each saved table through a
 * TableLookup, places it at its stored point, adds the foreign-key relations and then restores the
 * saved relations and comments. save writes the scene's current state back into the model. The
 * scene is created with this controller, so widgets and popup actions reach it through the methods
 * here. load must run before addTable, since tables and tableLookup are set only there. Registered
 * ChangeListeners hear of edits through fireStateChanged.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.dbdiagrams.DbDiagramNode;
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
import java.util.Map.Entry;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

final class DiagramController {
    private final DiagramScene view;
    private Map relations = null;
    @SuppressWarnings("rawtypes")
	private Map tables = Collections.EMPTY_MAP;
    private List comments;
    private List listeners = new LinkedList();
    private TableLookup tableLookup;
    DbDiagramNode owner;
    
    /**
     * Snapping follows the Ctrl flag kept in KeyModifierState; nothing here sets that flag.
     */
    static boolean isSnapEnabled() {
    	return KeyModifierState.ctrlDown;
    }
    
    static boolean isShiftDown() {
    	return KeyModifierState.shiftDown;
    }

    public DiagramController() {
        view = new DiagramScene(this);
    }

    public JComponent getView() {
        return view.createView ();
    }

    public JComponent getSatelliteView() {
        return view.createSatelliteView ();
    }

    /**
     * Each listener gets its own ChangeEvent whose source is the scene, not this controller.
     */
    void fireStateChanged () {
        for (Iterator it = this.listeners.iterator (); it.hasNext (); ) {
            ChangeListener l = (ChangeListener) it.next ();
            l.stateChanged(new ChangeEvent (view));
        }
    }

    @SuppressWarnings("unchecked")
	public void load(TableLookup tableLookup, DbDiagramModel model) throws SQLException {
    	this.relations = model.relations;
    	this.tables = model.tables;
    	this.comments = model.comments;
    	this.tableLookup = tableLookup;
    	List loaded = new LinkedList();
	
        for (Iterator it = this.tables.entrySet().iterator(); it.hasNext();) {
			Entry element = (Entry) it.next();
			DBTable table = this.tableLookup.getTable((String)element.getKey());
			
			// A saved table the lookup no longer finds is skipped, so neither its node nor its
			// keys appear.
			if( null == table ){
				continue;
			}
			
			this.view.addTable(table, (Point)element.getValue());
			loaded.add(table);
        }
        // the keys once all tables are placed: a key may refer to a table placed after its own
        for (Iterator it = loaded.iterator(); it.hasNext();) {
			this.addForeignKeys(this.relations, (DBTable) it.next());
        }
        // Saved relations and comments are applied only once every found table and its keys exist
        // in the scene.
        this.view.restoreLayout(this.relations, this.comments);
        this.view.validate();
    }
    
    /**
     * Adds one scene relation for each column of each foreign-key constraint, from this table's
     * qualified name to getFkTableQualifiedName, labelled by the column; a two-column key
     * therefore gives two relations.
     */
    private void addForeignKeys(Map someRelations, DBTable aTable) {
        for (Iterator itFK = aTable.getForeignKeyConstraints().iterator(); itFK.hasNext();) {
			DBConstraint constraint = (DBConstraint) itFK.next();
			for (Iterator itCol = constraint.getColumns().iterator(); itCol.hasNext();) {
				DBConstraintColumn fkCol = (DBConstraintColumn) itCol.next();
				this.view.addRelation(aTable.getQualifiedName(), constraint.getFkTableQualifiedName(), fkCol._colName, false, true, true);
			};
		};
	}

        /**
         * Replaces the model's three collections with ones taken from the scene, so edits made
         * since load are what the model now holds.
         */
        public void save(DbDiagramModel model) {
    	model.tables = this.view.getTableLocations();
    	model.comments = this.view.getComments();
    	model.relations = this.view.collectRelations();
	}
   
    Object findObject (Widget widget) {
        return view.findObject (widget);
    }

    void removeNode (DiagramNode node) {
        view.removeNode(node);
    }

    /**
     * Chooses which end of the connection to re-anchor: the end whose related widget's converted
     * location lies nearer beim, with a tie going to the target. Source at (0,0), target at
     * (100,0) and beim at (30,0) give distances 30 and 70, so the source end moves. Any anchor
     * other than up, down, left or right re-anchors nothing, yet listeners are still notified and
     * the scene validated.
     */
    void moveRelationEnd (DBRelation relation, String anchor, Point beim) {
    	ConnectionWidget con = (ConnectionWidget)this.view.findWidget(relation);
    	Widget theConnectSource = con.getSourceAnchor().getRelatedWidget();
    	Widget theConnectTarget = con.getTargetAnchor().getRelatedWidget();

    	// The code pairs pNode's table widget with the source end and fNode's with the target end.
    	AbstractTableWidget tWsource = (AbstractTableWidget)this.view.findWidget(relation.pNode);
    	Point sLoc = theConnectSource.convertLocalToScene(theConnectSource.getLocation());

    	AbstractTableWidget tWTarget = (AbstractTableWidget)this.view.findWidget(relation.fNode);
    	Point tLoc = theConnectTarget.convertLocalToScene(theConnectTarget.getLocation());

    	AbstractTableWidget owner;
    	Widget theConnect;
    	
    	if (sLoc.distance(beim) < tLoc.distance(beim)){
    		theConnect = theConnectSource;
    		owner = tWsource;
    	}else{
    		theConnect = theConnectTarget;
    		owner = tWTarget;
    	}
		
		switch (anchor) {
		case "up":
			owner.connectTop(theConnect);
			break;
		case "down":
			owner.connectBottom(theConnect);
			break;
		case "left":
			owner.connectLeft(theConnect);
			break;
		case "right":
			owner.connectRight(theConnect);
			break;
		}
    	
    	this.fireStateChanged();
    	this.view.validate();
    }
    
    void removeComment(DBComment aComment) {
    	this.view.removeComment(aComment);
    }

    void revalidate() {
        view.validate ();
    }

    Widget getWidget (int i) {
        return view.createSquareWidget (i);
    }

    WidgetAction.State getStateAt (Point aPoint) {
    	return view.rememberPoint(aPoint);
    }

	public void arrangeTables() {
        this.view.arrangeTables();
    }
    
    public void setGridVisible(boolean visible) {
        this.view.setPageBreaksVisible(visible);
    	this.view.validate();
    }

	/**
	 * Renders all pages through exportImages and keeps only the first; an empty page list makes
	 * List.get throw.
	 */
	public Image getFirstImage() {
		return (Image)this.view.exportImages().get(0);
	}
    
    /**
     * Writes each page to its own file in the directory part of path, named name plus a
     * three-digit number starting at 001. The extension is the text after the last dot in path,
     * and falls back to png when there is no dot or ImageIO lists no writer under that name. For
     * example, path /tmp/plan.jpg with name er writes /tmp/er001.jpg, /tmp/er002.jpg and so on. A
     * path without a separator gives an empty directory part.
     */
    public void exportImages(String path, String name, boolean bitMap, boolean singleSite) {
    	List images = this.view.exportImages();
    	int dot = path.lastIndexOf('.');
    	String base = path.substring(0, path.lastIndexOf(File.separator) + 1);
    	String ext;
    	
    	if (dot == -1) {
    	    ext = "png";
    	}
    	else {
    	    ext = path.substring(dot + 1);
    	}
    	if (!Arrays.asList(ImageIO.getWriterFormatNames()).contains(ext)) ext="png";
    	
    	int pno = 1;
    	for (Iterator it = images.iterator(); it.hasNext();) {
			Image i = (Image) it.next();
	    	// Each page must be a BufferedImage, since it is cast here without a check.
	    	BufferedImage theImage = (BufferedImage) i;
	    	
	    	BufferedImage theImage2;
	    	
	    	// With singleSite the canvas is 40 pixels larger in each dimension, leaving a 20-pixel
	    	// margin on every side. Otherwise every page goes on a fixed 1050 by 1485 canvas,
	    	// still drawn at 20,20, so a larger page is cut off at the canvas edge.
	    	if (singleSite){
	    		theImage2 = new BufferedImage(i.getWidth(null) + 40, i.getHeight(null)  + 40, BufferedImage.TYPE_INT_ARGB);
	    	}else{
	        	theImage2 = new BufferedImage(1050, 1485, BufferedImage.TYPE_INT_ARGB);
	    	}
	    	
	    	Graphics g = theImage2.getGraphics();
	    	
	    	// Fills the whole ARGB canvas with the Graphics' current colour before drawing, so no
	    	// area stays transparent.
	    	g.fillRect(0, 0, theImage2.getWidth(), theImage2.getHeight());
	    	
	    	g.drawImage(theImage, /* targets rectangle: */20, 20, theImage.getWidth(), theImage.getHeight(), null);
	    	
	    	g.setColor(Color.BLACK);
	    	// bitMap only adds a black frame around the drawn page; the file format is still set
	    	// by ext.
	    	if (bitMap){ 
	        	g.drawRect(20, 20, theImage.getWidth(), theImage.getHeight());
	    	}
	    	
	    	try {
				// pno advances even when a write fails, so numbers keep matching page order; an
				// IOException is reported and the remaining pages are still written.
				ImageIO.write(theImage2, ext, new File(base + name + String.format("%03d", pno++ ) + "." + ext));
			} catch (IOException ex) {
				ErrorReporter.report(ex);
			}
		}
	}
    
    public void setZoom(double zoomFactor) {
        this.view.setZoomFactor(zoomFactor);
    	this.view.validate();
    }

	@SuppressWarnings("unchecked")
	public void addTable(String qualifiedTableName) {
		try {
			DBTable table = this.tableLookup.getTable(qualifiedTableName);
			
			if( null != table ){
				// A newly added table starts at the origin and is recorded in tables so save keeps
				// it; an unknown name adds nothing but still reapplies the layout.
				this.tables.put(qualifiedTableName, new Point(0, 0));
				this.view.addTable(table, (Point)this.tables.get(qualifiedTableName));
			}
			
			// Relations are collected after the new table is placed, so links already in the scene
			// survive the second restoreLayout.
			Map theRelations = this.view.collectRelations();

			if( null != table ){
				this.addForeignKeys(theRelations, table);
			}
			this.view.restoreLayout(theRelations, this.comments);
	        this.view.validate();

		} catch (SQLException ex) {
			ErrorReporter.report(ex);
		}
		
	}

	public void setOwner(DbDiagramNode diagramNode) {
		this.owner = diagramNode;
	}

	public void addNote(Point theLocation) {
		// A new note starts with placeholder text at the given location, and listeners are told so
		// the diagram counts as changed.
		DBComment theComment = new DBComment();
		theComment.note = "double click to type";
		theComment.position = theLocation;
		this.view.addCommentNode(theComment);
		this.fireStateChanged();	
	}
}
