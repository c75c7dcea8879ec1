/*
 * Supplies the GUI's icons in two ways. Many are loaded from resources next to this class into
 * public static fields when the class initializes. Others are loaded on demand through IconLoader,
 * which may pick an '@2x' variant, and are kept in two maps keyed by path. withOverlay combines a
 * base icon with a small overlay image: alignOverlay turns an alignment and insets into a
 * position, and drawOverlay paints both icons into a new ARGB image. Both maps are plain HashMaps,
 * hold no locks and never drop entries.
 */
package de.velvonia.gui.icons;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import de.velvonia.gui.ErrorReporter;

public final class IconManager {
	/**
	 * Shared by two methods with different key forms. getIcon stores plain icons under their
	 * resource path. withOverlay stores composed icons under the base icon's string form plus "#"
	 * plus the overlay path.
	 */
	private static final Map iconCache = new HashMap();
	/**
	 * Filled only by getImage and keyed by resource path, separately from iconCache.
	 */
	private static final Map imageCache = new HashMap();
	
	/**
	 * Each array names a base image file first and an overlay image file second.
	 */
	public static final String[] serverErrorIcons = new String[] { "server.png", "error_ovr.png" }; 
	public static final String[] serverSuccessIcons = new String[] { "server.png", "success_ovr.png" }; 
	public static final String[] jdbcSuccessIcons = new String[] { "jdbc.png", "success_ovr.png" }; 
	public static final String[] jdbcErrorIcons = new String[] { "jdbc.png", "error_ovr.png" }; 
	
	// the icons that part 002 names as fields
    public static final Icon noteDeleteIcon = new ImageIcon(IconManager.class.getResource("note_delete.png"));
    /**
     * Paths have no leading slash, so getResource resolves them in this class's package. If a
     * resource is missing, getResource yields null and the ImageIcon constructor throws. For an
     * initializer outside the static block, that fails initialization of the whole class. The
     * fields assigned inside the block are guarded by its catch instead.
     */
    public static final Icon noteAddIcon = new ImageIcon(IconManager.class.getResource("note_add.png"));
    /**
     * The non-final fields without an initializer stay null until the static block below assigns
     * them. They stay null for good if an earlier load in that block throws.
     */
    public static Image emptyImage;
    public static Icon emptyIcon;
    public static Icon saveIcon;
    public static Icon saveAsIcon;
    public static Icon saveResultIcon;
    public static final Icon processInfoIcon = new ImageIcon(IconManager.class.getResource("processinfo.png"));
    public static final Icon serverIcon = new ImageIcon(IconManager.class.getResource("server.png"));
    public static final Icon serversIcon = new ImageIcon(IconManager.class.getResource("servers.png"));
    public static final Icon serverDeleteIcon = new ImageIcon(IconManager.class.getResource("server_delete.png"));
    public static final Icon serverAddIcon = new ImageIcon(IconManager.class.getResource("server_add.png"));
    public static final Icon serverDatabaseIcon = new ImageIcon(IconManager.class.getResource("server_database.png"));
    public static final Icon serverEditIcon = new ImageIcon(IconManager.class.getResource("server_edit.png"));
    public static final Icon serverErrorIcon = new ImageIcon(IconManager.class.getResource("server_error.png"));
    public static final Icon serverGoIcon = new ImageIcon(IconManager.class.getResource("server_go.png"));
    public static final Icon disconnectIcon = new ImageIcon(IconManager.class.getResource("disconnect.png"));
    public static Icon runToTableIcon;
    public static Icon refreshIcon;
    public static Icon showExecPlanIcon;
    public static final ImageIcon tableIcon = new ImageIcon(IconManager.class.getResource("table.png"));
    public static final ImageIcon tableIconAlt = new ImageIcon(IconManager.class.getResource("table.png"));
    public static final ImageIcon tableMetaIcon = new ImageIcon(IconManager.class.getResource("table_meta.png"));
    public static final ImageIcon keyIcon = new ImageIcon(IconManager.class.getResource("key.png"));
    public static final ImageIcon mappedTableIcon = new ImageIcon(IconManager.class.getResource("mapped_table.png"));
    public static final ImageIcon errorLogIcon = new ImageIcon(IconManager.class.getResource("error_log.png"));
    public static final Icon tableColumnIcon = new ImageIcon(IconManager.class.getResource("table_column.png"));
    public static Icon tableIconOther;
    public static Icon sqlIcon;
    public static Icon commitIcon;
    public static Icon rollbackIcon;
    public static Icon titleIcon;
    public static Icon titleMiniIcon;
    public static ImageIcon foreignKeyIconAlt;
    public static Icon foreignKeyIcon;
    public static final Icon indexIcon = new ImageIcon(IconManager.class.getResource("index.png"));
    public static Icon runIcon;
    public static Icon runNextIcon;
    public static Icon runScriptIcon;
    public static Icon cancelIcon;
    public static Icon sqlNewIcon;
    public static Icon storedProceduresIcon;
    public static Icon tableIconThird;
    public static final Icon schemaIcon = new ImageIcon(IconManager.class.getResource("schema.png"));
    public static Icon dbFileIcon;
    public static Icon cachedQueriesIcon;
    public static Icon scriptCodeIcon = new ImageIcon(IconManager.class.getResource("script_code.png"));
    public static Icon routineIcon = new ImageIcon(IconManager.class.getResource("rou.png"));
    public static Icon clsIcon = new ImageIcon(IconManager.class.getResource("cls.png"));
    public static Icon cspIcon = new ImageIcon(IconManager.class.getResource("csp.png"));
    public static Icon classIcon = new ImageIcon(IconManager.class.getResource("class.png"));
    public static Icon filterIcon;
    public static Icon filterStartsWithIcon;
    public static Icon filterEndsWithIcon;
    public static Icon filterContainsIcon;
    public static Icon filterRegExpIcon;
    public static Icon filterIdentifiedIcon;
    public static Icon clearFilterIcon;
    public static final Icon folderIcon = new ImageIcon(IconManager.class.getResource("folder.png"));
    public static final Icon folderAddIcon = new ImageIcon(IconManager.class.getResource("folder_add.png"));
    public static final Icon folderDeleteIcon = new ImageIcon(IconManager.class.getResource("folder_delete.png"));
    public static final Icon folderLinkIcon = new ImageIcon(IconManager.class.getResource("folder_link.png"));
    public static final Icon folderSortIcon = new ImageIcon(IconManager.class.getResource("folder_sort.png"));
    public static final Icon namespaceIcon = new ImageIcon(IconManager.class.getResource("namespace.png"));
    public static Icon deleteIcon;
    public static Icon addIcon;
    public static final Icon reformatCodeIcon = new ImageIcon(IconManager.class.getResource("reformat_code.png"));
    public static final Icon optionsIcon = new ImageIcon(IconManager.class.getResource("options.png"));
    public static Icon resizeHorizontalIcon;
    public static final Icon editIcon = new ImageIcon(IconManager.class.getResource("edit.png"));
    public static Icon browserIcon;
    public static final Icon varSubsIcon = new ImageIcon(IconManager.class.getResource("var_subs.png"));
    public static final Icon navigationIcon = new ImageIcon(IconManager.class.getResource("navigation.png"));
    public static final ImageIcon scriptIcon = new ImageIcon(IconManager.class.getResource("script.png"));
    public static final ImageIcon dbDiagramIcon = new ImageIcon(IconManager.class.getResource("dbdiagram.png"));
    public static final ImageIcon docExportIcon = new ImageIcon(IconManager.class.getResource("doc_export.png"));
    public static final ImageIcon dataInspectorIcon = new ImageIcon(IconManager.class.getResource("datainspector.png"));
    public static final ImageIcon historyIcon = new ImageIcon(IconManager.class.getResource("history.png"));
    public static final ImageIcon historyClearIcon = new ImageIcon(IconManager.class.getResource("history_clear.png"));
    public static final ImageIcon historyPasteIcon = new ImageIcon(IconManager.class.getResource("history_paste.png"));
    public static final ImageIcon securityIcon = new ImageIcon(IconManager.class.getResource("security.png"));
    public static final ImageIcon constraintIcon = new ImageIcon(IconManager.class.getResource("constraint.png"));
    public static final ImageIcon tableSumIcon = new ImageIcon(IconManager.class.getResource("table_sum.png"));
    public static final ImageIcon renameIcon = new ImageIcon(IconManager.class.getResource("rename.png"));
    public static final ImageIcon docCopyIcon = new ImageIcon(IconManager.class.getResource("doc_copy.png"));
    public static ImageIcon cmIcon;
    public static ImageIcon globalIcon;
    public static ImageIcon triggerIcon;

    static {
        // The block runs after every field initializer above it, because static initialization
        // follows the order in the source. Its loads run one after another. The first one that
        // throws skips all later assignments: if "resize_h.png" is missing, emptyIcon is already
        // set, but resizeHorizontalIcon and every field after it stay null.
        try {
            sqlIcon = new ImageIcon(IconManager.class.getResource("sql.png"));
            sqlNewIcon = new ImageIcon(IconManager.class.getResource("sql_new.png"));
            cmIcon = new ImageIcon(IconManager.class.getResource("cm.png"));
            browserIcon = new ImageIcon(IconManager.class.getResource("browser.png"));
            // empty.gif is loaded once, and both emptyIcon and emptyImage come from that single
            // ImageIcon.
            ImageIcon icon = new ImageIcon(IconManager.class.getResource("empty.gif"));
            emptyIcon = icon;
            emptyImage = icon.getImage();
            resizeHorizontalIcon = new ImageIcon(IconManager.class.getResource("resize_h.png"));
            saveIcon = new ImageIcon(IconManager.class.getResource("save.png"));
            saveAsIcon = new ImageIcon(IconManager.class.getResource("saveas.png"));
            saveResultIcon = new ImageIcon(IconManager.class.getResource("saveresult.png"));
            runToTableIcon = new ImageIcon(IconManager.class.getResource("run2table.png"));
            refreshIcon = new ImageIcon(IconManager.class.getResource("refresh.png"));
            showExecPlanIcon = new ImageIcon(IconManager.class.getResource("showexecplan.gif"));
            // Each of these gets its own ImageIcon of the same file, so they are equal in content
            // but not identical objects.
            tableIconOther = new ImageIcon(IconManager.class.getResource("table.png"));
            tableIconThird = new ImageIcon(IconManager.class.getResource("table.png"));
            globalIcon = new ImageIcon(IconManager.class.getResource("global.png"));
            commitIcon = new ImageIcon(IconManager.class.getResource("commit.png"));
            rollbackIcon = new ImageIcon(IconManager.class.getResource("rollback.png"));
            foreignKeyIcon = new ImageIcon(IconManager.class.getResource("foreignkey.png"));
            foreignKeyIconAlt = new ImageIcon(IconManager.class.getResource("foreignkey.png"));
            triggerIcon = new ImageIcon(IconManager.class.getResource("trigger.png"));
            runIcon = new ImageIcon(IconManager.class.getResource("run.png"));
            runNextIcon = new ImageIcon(IconManager.class.getResource("run_next.png"));
            runScriptIcon = new ImageIcon(IconManager.class.getResource("runscript.png"));
            cancelIcon = new ImageIcon(IconManager.class.getResource("cancel.png"));
            cachedQueriesIcon = new ImageIcon(IconManager.class.getResource("cachedqueries.gif"));
            titleIcon = new ImageIcon(IconManager.class.getResource("title.gif"));
            titleMiniIcon = new ImageIcon(IconManager.class.getResource("title_mini.gif"));
            storedProceduresIcon = new ImageIcon(IconManager.class.getResource("storedprocedures.gif"));
            dbFileIcon = new ImageIcon(IconManager.class.getResource("dbfile.png"));
            filterIcon = new ImageIcon(IconManager.class.getResource("filter.png"));
            filterStartsWithIcon = new ImageIcon(IconManager.class.getResource("filterStartsWith.png"));
            filterEndsWithIcon = new ImageIcon(IconManager.class.getResource("filterEndsWith.png"));
            filterContainsIcon = new ImageIcon(IconManager.class.getResource("filterContains.png"));
            filterRegExpIcon = new ImageIcon(IconManager.class.getResource("filterRegExp.png"));
            filterIdentifiedIcon = new ImageIcon(IconManager.class.getResource("filterIdentified.png"));
            clearFilterIcon = new ImageIcon(IconManager.class.getResource("clearFilter.png"));
            deleteIcon = new ImageIcon(IconManager.class.getResource("delete.png"));
            addIcon = new ImageIcon(IconManager.class.getResource("add.png"));
        } catch (Exception e) {
            // The exception is reported rather than rethrown, so the class still finishes
            // initializing with whatever fields were set.
            ErrorReporter.reportException(e);
        }
    }

	/**
	 * For an ImageIcon built from a resource URL, the string form is that URL. So
	 * withOverlay(serverIcon, "success_ovr.png") keys on the server.png URL plus
	 * "#success_ovr.png", and repeated calls return the same composed icon.
	 */
	public static Icon withOverlay(Icon icon, String overlayIcon) {
		String cacheKey = icon.toString() + "#" + overlayIcon;
		if(iconCache.containsKey(cacheKey)) return (Icon) iconCache.get(cacheKey);
		
		// The overlay path goes through IconLoader, so hi-dpi mode may choose its '@2x' file. The
		// overlay sits bottom-right with a 1-pixel margin: a 16x16 base with an 8x8 overlay puts
		// it at x = 16 - 1 - 8 = 7 and y = 7.
		Icon ovr = alignOverlay(null, icon, IconLoader.load(overlayIcon), SwingConstants.SOUTH_EAST, new Insets(1, 1, 1, 1));
		iconCache.put(cacheKey, ovr);
		
		return ovr;
	}
	
	/**
	 * Aligns a given Overlay icon in the second given icon
	 * @param component the image observer used for drawing
	 * @param i1 the first icon
	 * @param i2 the second icon (will be the foreground icon).
	 * @param alignment one of SwingConstants.NORTH, SwingConstants.NORTH_EAST, 
	 * 					SwingConstants.EAST, SwingConstants.SOUTH_EAST, SwingConstants.SOUTH,
	 * 					SwingConstants.SOUTH_WEST, SwingConstants.WEST, SwingConstants.NORTH_WEST
	 * 			   		and SwingConstants.CENTER
	 * @param inset	an Inset object
	 * @return the combined icon
	 */
	private static Icon alignOverlay(Component component, Icon i1, Icon i2, int alignment, Insets inset) {
		// -1 marks "no position". An alignment the switch does not handle leaves both at -1, and
		// drawOverlay then returns i1 unchanged. A computed value that happens to be -1 is treated
		// the same way: SOUTH_EAST with a 16-wide base, a 16-wide overlay and right inset 1 gives
		// x = 16 - 1 - 16 = -1.
		int x = -1; // X-position for the second icon 
		int y = -1; // Y-position for the second icon
		
		int width = i1.getIconWidth();
		int height = i1.getIconHeight();
		
		int w2 = i2.getIconWidth();
		int h2 = i2.getIconHeight();
		
		switch(alignment) {
			case SwingConstants.SOUTH_WEST:
				x = inset.left;
				y = height - inset.bottom - h2;
				break;
				
			case SwingConstants.SOUTH:
				// Centring uses integer division, so an odd leftover rounds toward the left or
				// top: (16 - 7) / 2 = 4.
				x = (width - w2)/2;
				y = height - inset.bottom - h2; 
				break;
				
			case SwingConstants.SOUTH_EAST:
				// East and south positions subtract both the inset and the overlay size, so the
				// overlay's far edge ends exactly inset pixels inside the base.
				x = width - inset.right - w2;
				y = height - inset.bottom - h2;
				break;
		
			case SwingConstants.EAST:
				x = width - inset.right - w2;
				y = (height - h2)/2;
				break;
			
			case SwingConstants.NORTH_EAST:
				x = width - inset.right - w2;
				y = inset.top;
				break;
			
			case SwingConstants.NORTH:
				x = (width - w2)/2;
				y = inset.top;
				break;
				
			case SwingConstants.NORTH_WEST:
				x = inset.left;
				y = inset.top;
				break;
				
			case SwingConstants.WEST:
				x = inset.left;
				y = (height - h2)/2;
				break;
				
			case SwingConstants.CENTER:
				x = (width - w2)/2;
				y = (height - h2)/2;		
				break;
		}
		
		return drawOverlay(component, i1, i2, x, y);
	}
	
	/**
	 * The canvas always has the base icon's size, so parts of an overlay placed beyond it are
	 * clipped.
	 */
	private static Icon drawOverlay(final Component component, Icon i1, final Icon i2, final int x, final int y) {
		
		// With a null base, the overlay's own size becomes the canvas size.
		final int width1 = i1 == null ? i2.getIconWidth() : i1.getIconWidth();
		final int height1 = i1 == null ? i2.getIconHeight() : i1.getIconHeight();
		final int width2 = i2.getIconWidth();
		final int height2 = i2.getIconHeight();
		
		// This check comes before any image is allocated, so an unhandled alignment costs nothing.
		if(x == -1 || y == -1) return i1;
		
		// ARGB keeps the transparent pixels of both icons transparent in the result.
		BufferedImage img = new BufferedImage(width1, height1, BufferedImage.TYPE_INT_ARGB);
		
		// draw the first icon into the buffered image:
		if(i1 instanceof ImageIcon) {
			// The base is drawn at the origin, stretched to the canvas size, which is its own size
			// unless i1 is null.
			img.getGraphics().drawImage(((ImageIcon) i1).getImage(), 0, 0, width1, height1, component);
		} else {
			// we create a memory image:
			img.getGraphics().drawImage(createMemoryImage(width1, height1, i1), 0, 0, width1, height1, component);
		}
		
		// draw the second icon into the buffered image:
		if(i2 instanceof ImageIcon) {
			// The overlay keeps its own size and is drawn at the position alignOverlay computed.
			// An icon that is not an ImageIcon is first rendered through createMemoryImage.
			img.getGraphics().drawImage(((ImageIcon) i2).getImage(), x, y, width2, height2, component);
		} else {
			// we create a memory image:
			img.getGraphics().drawImage(createMemoryImage(width1, height1, i2), 0, 0, width1, height1, component);
		}
		
		// The result is a new ImageIcon backed by an in-memory image, not by a resource.
		return new ImageIcon(img);
	}
	
	/**
	 * Memoizes by path. A load that throws stores nothing, so the next call tries again. Icons
	 * that are not ImageIcons are rejected, because only an ImageIcon exposes an Image.
	 */
	public static Image getImage(String path) {
		if(imageCache.containsKey(path)) return (Image) imageCache.get(path);
		
		Icon icon = loadIcon(path);
		if(icon instanceof ImageIcon) {
			Image img = ((ImageIcon) icon).getImage();
			imageCache.put(path, img);
			
			return img;
		} else {
			throw new RuntimeException("can only handle ImageIcons!");
		}
	}
	
	/**
	 * Every first request for a path is loaded through IconLoader and stored. Later calls return
	 * that same instance.
	 */
	public static Icon getIcon(String path) {
		if(iconCache.containsKey(path)) return (Icon) iconCache.get(path);
		
		Icon icon = loadIcon(path);
		iconCache.put(path, icon);
		
		return icon;
	}
	
	/**
	 * Helper method: Draws an icon to an image.
	 */
	private static Image createMemoryImage(int w, int h, Icon icon) {
		// Draws a plain Icon into an image of the default screen's configuration. Without a
		// display, the graphics environment lookup throws HeadlessException.
		BufferedImage img = GraphicsEnvironment.getLocalGraphicsEnvironment()
								  .getDefaultScreenDevice()
								  .getDefaultConfiguration()
								  .createCompatibleImage(w, h);
			
		Graphics2D g = img.createGraphics();
		// The icon is painted with no component. The graphics context is disposed right after,
		// because only the image is needed.
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		
		return img;
	}
	
	/**
	 * Loads an icon
	 */
	public static Icon loadIcon(final String path) {
		// IconLoader reads the HIDPI preference on its first call and keeps it, so a preference
		// change after that has no effect on later loads.
		return IconLoader.load(path);
	}
	
}
