/*
 * Loads the GUI icon images from this package's resources once, when the class is first
 * initialized, and exposes them as public static fields for other code to read directly. Some
 * fields are filled by their own initializers and the rest by the static block, which Java runs
 * after every field initializer above it. The two places fail differently. An exception inside the
 * block is passed to ErrorReporter and leaves the later block fields null. An exception thrown by
 * a field initializer is not caught here and stops the class from initializing at all.
 */
package de.velvonia.gui.icons;

import de.velvonia.gui.ErrorReporter;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons loaded from the resources of this package.
 */
public final class IconManager {
    /**
     * Class.getResource resolves a name without a leading slash against this class's package, so
     * "note_delete.png" is looked up as /de/velvonia/gui/icons/note_delete.png on the classpath;
     * getResource returns null when nothing is found there.
     */
    public static final Icon noteDeleteIcon = new ImageIcon(IconManager.class.getResource("note_delete.png"));
    public static final Icon noteAddIcon = new ImageIcon(IconManager.class.getResource("note_add.png"));
    /**
     * Set together with emptyIcon in the static block from the one ImageIcon loaded from
     * empty.gif, so this is the Image that emptyIcon paints; it stays null if the block fails
     * before reaching it.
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
    /**
     * Loads the same table.png as tableIcon but as a separate ImageIcon object, so the two fields
     * never hold the same reference; tableIconOther and tableIconThird in the static block do the
     * same.
     */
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
    /**
     * Unlike the final fields around it, this and the next four fields are not final, so they are
     * set at declaration yet can still be reassigned by any code; like every field initializer,
     * they run before the static block.
     */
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
    /**
     * Typed ImageIcon rather than Icon, so callers can reach getImage without a cast; it is
     * assigned in the static block, as are globalIcon and triggerIcon.
     */
    public static ImageIcon cmIcon;
    public static ImageIcon globalIcon;
    public static ImageIcon triggerIcon;

    static {
        // Every assignment below shares this one try, so the statements run in order and the first
        // exception ends the block. Fields assigned before the failing line keep their icons, and
        // each field assigned after it keeps its default null; for example, if loading sql.png
        // throws, every field set in this block stays null.
        try {
            sqlIcon = new ImageIcon(IconManager.class.getResource("sql.png"));
            sqlNewIcon = new ImageIcon(IconManager.class.getResource("sql_new.png"));
            cmIcon = new ImageIcon(IconManager.class.getResource("cm.png"));
            browserIcon = new ImageIcon(IconManager.class.getResource("browser.png"));
            // The icon is held in a local so that emptyIcon and emptyImage both come from one load
            // of empty.gif rather than two separate loads.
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
            // Both fields get their own ImageIcon of table.png, separate from tableIcon and
            // tableIconAlt, so there are four distinct objects for the same file.
            tableIconOther = new ImageIcon(IconManager.class.getResource("table.png"));
            tableIconThird = new ImageIcon(IconManager.class.getResource("table.png"));
            globalIcon = new ImageIcon(IconManager.class.getResource("global.png"));
            commitIcon = new ImageIcon(IconManager.class.getResource("commit.png"));
            rollbackIcon = new ImageIcon(IconManager.class.getResource("rollback.png"));
            foreignKeyIcon = new ImageIcon(IconManager.class.getResource("foreignkey.png"));
            // A second ImageIcon of foreignkey.png, kept apart from foreignKeyIcon; its declared
            // type is ImageIcon, so callers can take its Image directly.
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
            // Only reports the exception; because it is caught, the class still finishes
            // initializing, so code reading an unset field later gets null rather than an error
            // here.
            ErrorReporter.reportException(e);
        }
    }
}
