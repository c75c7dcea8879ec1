/*
 * Fetches an execution plan for an SQL statement through the main controller's service connector
 * and shows it as a Swing tree of module, for-each-row, table and action nodes. If building that
 * tree throws, it falls back to an HTML rendering of the same plan text. Selecting a TableNode in
 * the view's tree reaches onSelectionChanged, which hands a MetadataTask to h.a between starting
 * and hiding a progress display. The server and database given to the constructor go with each
 * service request and into each TableNode; the connection is used only for the plan request
 * itself.
 */
package de.velvonia.gui.executionplan;

import a.h;
import de.velvonia.core.b.u;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Color;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class ExecutionPlanController {
    private ExecutionPlanView view;
    private Connection connection;
    private Server server;
    private String database;

    /**
     * Created on the first getModuleMatcher call and afterwards reset to each new text, so the
     * pattern is compiled only once per controller.
     */
    private java.util.regex.Matcher moduleMatcher;

    public ExecutionPlanController(Server aServer, String aDatabase, ExecutionPlanView aView, Connection aConnection) {
        view = aView;
        connection = aConnection;
        server = aServer;
        database = aDatabase;
        initListeners();
    }

    private void initListeners() {
        // Registered in the constructor, so the view's tree must already exist when the controller
        // is built.
        view.tree.addTreeSelectionListener(new SelectionListener(this));
    }

    /**
     * Returns quietly when nothing is selected, and acts only on TableNode selections. If h.a
     * throws, the progress display is not hidden and the exception goes to ErrorReporter.
     */
    final void onSelectionChanged() {
        TreePath tp = view.tree.getSelectionPath();
        if (null == tp) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
        if (node instanceof TableNode) {
            try {
                MainController.getInstance().getServiceConnector().startProgress("fetch metadata");
                h.a(new MetadataTask(this, node));
                MainController.getInstance().getServiceConnector().setProgressVisible(false);
            } catch (Exception ex) {
                ErrorReporter.reportException(ex);
            }
        }

    }

    void loadTableMetadata(DefaultMutableTreeNode node) throws SQLException {
        String nodeText = node.toString();
        // node text looks like "Read ... map [schema.table.map]"
        String mapName = nodeText.substring(nodeText.indexOf("[") + 1, nodeText.indexOf("]"));
        String tableName = mapName.substring(0, mapName.lastIndexOf('.'));
        String table1 = tableName.substring(0, tableName.indexOf('.'));
        String table2 = tableName.substring(tableName.lastIndexOf('.') + 1);
        // The three panels are filled only when the text after the node text's last dot is not
        // "IDKEY". The tabs are made visible in both cases.
        if (!"IDKEY".equals(nodeText.substring(nodeText.lastIndexOf('.') + 1))) {
            ResultSet rs = MainController.getInstance().getServiceConnector().getIndexes(server, database, table1, table2);
            view.indexesPanel.setResultSet(rs);
            // Each result set is closed as soon as its panel has been given it, before the next
            // request is made.
            rs.close();
            rs = MainController.getInstance().getServiceConnector().getCurrentSelectivity(server, database, table1, table2);
            view.currentPanel.setResultSet(rs);
            rs.close();
            rs = MainController.getInstance().getServiceConnector().getCalculatedSelectivity(server, database, table1, table2);
            view.calculatedPanel.setResultSet(rs);
            rs.close();
        }
        view.setTabsVisible(true);
    }

    public void showPlan(String sql) {
        try {
            // A null or blank statement leaves the tree and the text untouched.
            if (sql == null || sql.trim().length() == 0) {
                return;
            }
            // Tree mode is set before the fetch; only showPlanText switches back to text mode.
            view.setTextMode(false);
            String plan = MainController.getInstance().getServiceConnector().getExecutionPlan(server, connection, database, sql);
            System.out.println(plan);
            try {
                de.velvonia.core.b.f parser = u.a();
                parser.a(de.velvonia.core.b.m.c(plan));
                de.velvonia.core.b.d dom = (de.velvonia.core.b.d) parser.a();
                Iterator iter = new EnumerationIterator(dom.c());
                Map modules = new HashMap();
                de.velvonia.core.b.d n;
                DefaultMutableTreeNode root = new ModuleNode("Main Module");
                DefaultTreeModel model = new DefaultTreeModel(root);
                view.tree.setModel(model);

                // Each top-level child is dispatched on n.b(). "sql" becomes a plain text node and
                // "cost" an information node. Any value starting with "module" becomes a module
                // subtree. A null value is treated as the main module's body.
                while (iter.hasNext()) {
                    n = (de.velvonia.core.b.d) iter.next();
                    String type = n.b();
                    if ("sql".equals(type)) {
                        root.add(new DefaultMutableTreeNode("SQL: " + n.i()));
                    } else if ("cost".equals(type)) {
                        root.add(new InformationNode("Relative cost: " + n.a("value", "")));
                    } else if (type != null && type.startsWith("module")) {
                        String name = n.a("name", "");
                        modules.put(name, n.i());
                        DefaultMutableTreeNode mainModule = new ModuleNode("Module " + name);
                        // The module text is split into nested "For each row:" nodes below the
                        // module node.
                        appendForEachRows(n.i(), mainModule);
                        root.add(mainModule);
                    } else if (n.b() == null) {
                        // the reads before the first "For each row:" belong directly to the main module
                        String lastString = n.i();
                        // If the text contains no "For each row:", indexOf returns -1 and
                        // substring throws, which lands in the catch below and shows the text view
                        // instead.
                        int lastForEachRow = lastString.indexOf("For each row:");
                        // Example: " Read master map A.B.M, x Read index map A.B.I" splits into
                        // "", " master map A.B.M, x " and " index map A.B.I"; pieces that are
                        // empty after trimming are skipped.
                        String actions[] = lastString.substring(0, lastForEachRow).split("Read");
                        DefaultMutableTreeNode node = null;
                        for (int i = 0; i < actions.length; i++) {
                            actions[i] = actions[i].trim();
                            if (actions[i].length() != 0) {
                                node = createNode(actions[i]);
                                root.add(node);
                            }
                        }
                        // The row blocks hang below the last read node created. If no read was
                        // found, node is still null, the add throws, and the text fallback runs.
                        appendForEachRows(lastString.substring(lastForEachRow), node);
                    }
                }

                // getRowCount is re-read on each pass, so rows revealed by expanding are expanded
                // too, opening the whole tree.
                for (int i = 0; i < view.tree.getRowCount(); i++) {
                    view.tree.expandRow(i);
                }

                view.planText.setText(plan);
            } catch (Exception ex) {
                // Any failure while parsing or building the tree ends here; the outer catch sees
                // only errors from setting the mode or fetching the plan.
                ex.printStackTrace();
                showPlanText(plan, sql);
            }
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    private void showPlanText(String plan, String sql) {
        view.setTextMode(true);
        try {
            view.planText.setText(buildPlanHtml(plan, sql));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the plan a second time and builds one page. It holds the main plan, then each module,
     * Subquery and expression section, then the cost and the SQL. The third child of the parsed
     * root must have a null b(); otherwise an empty page is returned.
     */
    private String buildPlanHtml(String plan, String sql) {
        StringReader reader = new StringReader(plan);
        de.velvonia.core.b.f parser = u.a();
        parser.a(new de.velvonia.core.b.m(reader));
        de.velvonia.core.b.d exec;
        de.velvonia.core.b.d query;
        exec = (de.velvonia.core.b.d) parser.a();
        StringBuilder html = new StringBuilder();
        html.append("<HTML>");
        // Fewer than three children makes get(2) throw; showPlanText catches this and leaves the
        // previous text in place.
        query = (de.velvonia.core.b.d) exec.e().get(2);
        if (null != query.b()) {
            return ("");
        }

        String text;
        text = query.i();
        // Color.GRAY.getRGB() is 0xFF808080, the int -8355712, so the colour string passed here is
        // "#-8355712".
        appendHeader(html, "Executionplan", "#" + Color.GRAY.getRGB());
        appendNode(html, text);

        Vector modules = exec.a("module");
        for (int index = 0; index < modules.size(); index++) {
            de.velvonia.core.b.d module = (de.velvonia.core.b.d) modules.elementAt(index);
            text = module.i();
            appendHeader(html, "Module " + module.a("name", ""), "#FFFF99");
            appendNode(html, text);
        }

        Vector subQueries = exec.a("Subquery");
        for (int index = 0; index < subQueries.size(); index++) {
            text = ((de.velvonia.core.b.d) subQueries.elementAt(index)).i();
            appendHeader(html, "Subquery", "#C0C0C0");
            appendNode(html, text);
        }

        Vector expressions = exec.a("expression");
        for (int index = 0; index < expressions.size(); index++) {
            text = ((de.velvonia.core.b.d) expressions.elementAt(index)).i();
            appendHeader(html, "Expression", "#7FFFD4");
            appendNode(html, text);
        }
        Vector costValues = exec.a("cost");
        String costValue = "unknown";
        // The cost is shown only when exactly one cost element exists; none or several give
        // "unknown".
        if (1 == costValues.size()) {
            costValue = ((de.velvonia.core.b.d) costValues.get(0)).a("value", "");
        }

        appendHeader(html, "Cost value", "#" + Color.GRAY.getRGB());
        html.append("<h4><ul><li>").append(costValue).append("</li></ul></h4>");

        appendHeader(html, "SQL", "#" + Color.GRAY.getRGB());
        html.append("<h4><ul><li><pre>").append(sql).append("</pre></li></ul></h4>");

        html.append("</HTML>");
        return (html.toString());
    }

    /**
     * First wraps each "module X" reference in a link, then turns the text's indentation into
     * nested HTML lists.
     */
    private void appendNode(StringBuilder html, String text) {
        java.util.regex.Matcher matcher = getModuleMatcher(text);
        while (matcher.find()) {
            // The matcher scans the text as passed in, while replaceAll rewrites every occurrence
            // of the matched string in the working copy, using that string as the pattern.
            String moduleRef = matcher.group();
            text = text.replaceAll(moduleRef, "<a href=\"#" + moduleRef + "\">" + moduleRef + "</a>");
        }

        String[] lines = text.split("\n");
        html.append("<h4>");
        html.append("<ul><li>");

        // nesting of the list follows the indentation of the following line
        int currentIndent = countIndent(lines[0]);

        // Example: lines indented 0, 4, 4 and 0 spaces give levels 1, 2, 2 and 1. The first line
        // opens a nested list, the third closes it, and the last line stays at level 1.
        for (int index = 0; index < lines.length; index++) {
            int nextIndent = currentIndent;
            if (index < lines.length - 1) {
                nextIndent = countIndent(lines[index + 1]);
            }

            if (nextIndent > currentIndent) {
                // A line ending in ":" that opens a deeper level gets two line breaks before it.
                if (lines[index].trim().endsWith(":")) {
                    html.append("<br><br>").append(lines[index]).append("\n");

                } else {
                    html.append(lines[index]).append("\n");
                }
                html.append("</li><ul><li>");
            } else if (nextIndent < currentIndent) {
                html.append(lines[index]).append("\n");
                html.append("</li></ul><li>");
            } else {
                html.append(lines[index]).append("\n");
            }
            currentIndent = nextIndent;
        }

        // One "</ul>" is written per level still open. Since levels start at 1, at least one is
        // written even for unindented text.
        for (int index = 0; index < currentIndent; index++) {
            html.append("</ul>");
        }
        html.append("</h4>");

    }

    /**
     * The pattern matches "module " followed by one capital letter, so "module AB" yields only
     * "module A".
     */
    private java.util.regex.Matcher getModuleMatcher(String text) {
        if (null == moduleMatcher) {
            moduleMatcher = Pattern.compile("module [A-Z]").matcher(text);
        } else {
            moduleMatcher.reset(text);
        }
        return moduleMatcher;
    }

    /**
     * Only leading spaces are counted; a tab or any other character stops the count.
     */
    private static int countIndent(String text) {
        int count = 0;

        for (int index = 0; index < text.length(); index++) {
            if (' ' == text.charAt(index)) {
                count++;
            } else {
                break;
            }
        }

        // Zero to three spaces give level 1, four to seven give level 2, and eight give level 3.
        return (count / 4) + 1;

    }

    /**
     * Writes an anchor named "#" plus the title, then a full-width one-cell table with the title
     * on the given background colour.
     */
    private static void appendHeader(StringBuilder html, String title, String bgcolor) {
        html.append("<P>\n");
        html.append("<A NAME=\"#").append(title).append("\"></A>\n");
        html.append("<TABLE BORDER=\"1\" WIDTH=\"100%\" CELLPADDING=\"3\" CELLSPACING=\"0\" SUMMARY=\"\">\n");
        html.append("<TR BGCOLOR=\"").append(bgcolor).append("\" CLASS=\"TableHeadingColor\">\n");
        html.append("<TH ALIGN=\"left\" COLSPAN=\"2\"><FONT SIZE=\"+2\">\n");
        html.append("<B>").append(title).append("</B></FONT></TH>\n");
        html.append("</TR>\n");
        html.append("</TABLE>\n");
        html.append("</P>\n");
    }

    /**
     * Every segment between "For each row:" markers becomes a ForEachRowNode that is added under
     * the one before it. For example, "For each row: Read A Read B For each row: Read C" gives
     * node, then a row node holding A and B, then a row node holding C. Text without any marker
     * still becomes one row node, and empty text adds nothing.
     */
    private void appendForEachRows(String aText, DefaultMutableTreeNode node) {
        DefaultMutableTreeNode lastNode = node;
        Scanner scanner = new Scanner(aText);

        // every "For each row:" block is nested below the previous one
        scanner.useDelimiter("For each row:");
        // The Scanner skips a leading marker, so text that starts with "For each row:" does not
        // produce an empty first row node.
        while (scanner.hasNext()) {
            String forEachRow = scanner.next();
            DefaultMutableTreeNode eachNode = new ForEachRowNode("For each row:");
            String actions[] = forEachRow.split("Read");
            for (String action : actions) {
                action = action.trim();
                if (action.length() != 0) {
                    eachNode.add(createNode(action));
                }
            }
            lastNode.add(eachNode);
            lastNode = eachNode;
        }
    }

    /**
     * Reads of a master or index map become TableNodes whose name carries the map name in
     * brackets; loadTableMetadata and TunetableAction later cut the name back out of those
     * brackets. Any other text becomes a PlanActionNode.
     */
    private DefaultMutableTreeNode createNode(String aText) {
        DefaultMutableTreeNode node = null;
        if (aText.startsWith("master map")) {
            String parts[] = aText.split(",");
            int idx = parts[0].indexOf("master map") + "master map".length();
            if (idx != -1) {
                String masterMapName = parts[0].substring(idx).trim();
                // Example: "master map Sample.Person.IDKEY, using idkey" gives a node named "Read
                // master map [Sample.Person.IDKEY]" with one child, "using idkey".
                node = new TableNode(server, database, "Read master map [" + masterMapName + "]");
                for (int index = 1; index < parts.length; index++) {
                    node.add(new PlanActionNode(parts[index].trim()));
                }
            } else {
                node = new TableNode(server, database, aText);
            }
        } else if (aText.startsWith("index map")) {
            String parts[] = aText.split(",");
            int idx = parts[0].indexOf("index map") + "index map".length();
            if (idx != -1) {
                String masterMapName = parts[0].substring(idx).trim();
                node = new TableNode(server, database, "Read index map [" + masterMapName + "]");
                for (int index = 1; index < parts.length; index++) {
                    node.add(new PlanActionNode(parts[index].trim()));
                }
            } else {
                node = new TableNode(server, database, aText);
            }
        } else {
            node = new PlanActionNode("[" + aText + "]");
        }
        return node;
    }

    /**
     * Swaps in a model whose only node is a root with an empty name.
     */
    public void clearPlan() {
        DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode(""));
        view.tree.setModel(model);
    }
}
