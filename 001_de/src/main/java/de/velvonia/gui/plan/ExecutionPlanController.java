/*
 * Turns the execution plan that the metadata cache returns for a SQL text into a tree of module,
 * loop, index and action nodes in the panel's tree, and also places the plan text in the HTML
 * pane. When the plan is empty, the pane shows a message and the escaped SQL instead. When
 * building the tree throws, showRawPlan renders the plan as HTML: headers and nested lists built
 * by parsePlanHtml and appendPlanLines. Selecting an IndexNode hands it to a TableDataWorker, and
 * loadTableInfo fills the index and selectivity panels for the table named in such a node's label.
 * The constructor registers the selection listener, so selections are only handled after it has
 * run.
 */
package de.velvonia.gui.plan;

import de.velvonia.core.xml.XmlElement;
import de.velvonia.core.xml.XmlParser;
import de.velvonia.core.xml.XmlParserFactory;
import de.velvonia.core.xml.XmlReader;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Color;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class ExecutionPlanController
{
    private PlanPanel panel;
    private java.sql.Connection connection;
    private Server server;
    private String database;
    /**
     * Created once by getModuleMatcher and reset to each new body after that, so every controller
     * method that formats plan lines shares this one matcher.
     */
    private Matcher matcher;
    /**
     * Shared by all instances; clear installs it so that the tree shows only a single blank root.
     */
    private static final DefaultTreeModel emptyModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));

    // Constructors
    public ExecutionPlanController(final Server server, final String database, final PlanPanel panel, final java.sql.Connection connection)
    {
        super();
        this.panel = panel;
        this.connection = connection;
        this.server = server;
        this.database = database;

        installSelectionListener();        
    }

    private void installSelectionListener()
    {
        panel.tree.addTreeSelectionListener(new PlanSelectionListener(this));
    }

    /**
     * Returns at once when nothing is selected or the last selected node is not an IndexNode;
     * errors from creating or starting the worker are reported, not thrown.
     */
    final void onSelectionChanged()
    {
        TreePath selectionPath = panel.tree.getSelectionPath();
        if (null == selectionPath)
        {
            return;
        }
        DefaultMutableTreeNode last = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
        if ( last instanceof IndexNode)
        {
            try
            {
                TableDataWorker worker = new TableDataWorker(this, last);
                worker.execute();
            } catch (Exception e)
            {
                ErrorReporter.report(e);
            }
        }
    }
    
    /**
     * Expects a label built by createNode, with at least two dots between its brackets, or a
     * substring call throws. For example, "Read index map [U.T.X]" gives objectName "U.T", so user
     * is "U" and table is "T".
     */
    void loadTableInfo(final DefaultMutableTreeNode last) throws Exception
    {
        String user;
        String table;
        String tableWithfs = last.toString();
        String objectName = tableWithfs.substring(tableWithfs.indexOf("[") + 1, tableWithfs.indexOf("]"));
        objectName = objectName.substring(0, objectName.lastIndexOf('.'));

        user = objectName.substring(0, objectName.indexOf('.'));
        table = objectName.substring(objectName.lastIndexOf('.') + 1);
        
        // skip if master object. IDKEY for example
        int dotLastPos = tableWithfs.lastIndexOf('.') + 1;
        String elem = tableWithfs.substring(dotLastPos);
        if (!"IDKEY".equals(elem))
        {
            ResultSet indexes = MainController.getInstance().getMetadataCache().getIndexes(server, database, user, table);
            panel.indexesPanel.setResultSet(indexes);
            indexes.close();
            {
                ResultSet current = MainController.getInstance().getMetadataCache().getFieldCurrentSelectivity(server, database, user, table);
                panel.currentPanel.setResultSet(current);
                current.close();
                
                ResultSet calculated = MainController.getInstance().getMetadataCache().getFieldCalcSelectivity(server, database, user, table);
                panel.calculatedPanel.setResultSet(calculated);
                calculated.close();
            }
        }
        // The detail area is shown even when the label's last part is IDKEY and no result sets
        // were loaded.
        panel.setDetailVisible(true);
    }

    /**
     * A null or blank SQL leaves the panel unchanged. Failures in fetching the plan land in the
     * outer catch and are reported.
     */
    public void showPlan(final String plan)
    {
        try
        {
            if (null == plan || 0 == plan.trim().length())
            {
                return;
            }
            // Tree mode is switched on before the fetch; only the empty-plan branch and the
            // fallback switch back to HTML.
            panel.showHtml(false);
            String executionPlan = MainController.getInstance().getMetadataCache().getExecutionPlan(server, connection, database, plan);
            if (null == executionPlan || 0 == executionPlan.trim().length())
            {
                StringBuilder html = new StringBuilder("<HTML>");
                html.append(" execution plan is empty<br/>:");
                html.append("<br/><br/><br/><br/><br/><br/><br/>");

                appendHeader(html, "SQL", "#" + Color.GRAY.getRGB());
                html.append("<h4><ul><li><pre>").append(escapeHtml(plan)).append("</pre></li></ul></h4>");
                html.append("</HTML>");
                panel.showHtml(true);
                try
                {
                    panel.htmlPane.setText(html.toString());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return;
            }
            // fine grained parsing
            try
            {
                XmlParser parser = XmlParserFactory.createParser();
                
                parser.setReader(XmlReader.fromString(executionPlan));
                XmlElement root = (XmlElement) parser.parse();
                
                Iterator it = new EnumerationIterator(root.enumerateChildren());

                Map modules = new HashMap();
                DefaultMutableTreeNode rootNode = new ModuleNode("Main Module");
                final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
                panel.tree.setModel(treeModel);
                while ( it.hasNext())
                {
                    XmlElement element = (XmlElement) it.next();
                    String type = element.getName();
                    // Each root child becomes a node by kind: an "sql" element becomes a plain
                    // text node, "cost" becomes an InformationNode, any name starting with
                    // "module" becomes a ModuleNode with its loop chain, and an unnamed text
                    // element is the top-level plan.
                    if ( "sql".equals(type))
                    {
                        rootNode.add(new DefaultMutableTreeNode("SQL: " + element.getContent()));
                    } else if ( "cost".equals(type))
                    {
                        rootNode.add(new InformationNode("Relative cost: " + element.getAttribute("value", "")));
                    } else if (null != type && type.startsWith("module"))
                    {
                        String moduleName = element.getAttribute("name", "");
                        String moduleBody = element.getContent();
                        modules.put(moduleName, moduleBody);
                        ModuleNode node = new ModuleNode("Module " + moduleName);
                        addLoopNodes(moduleBody, node);
                        rootNode.add(node);
                    } else if ( null == element.getName())
                    {
                        // topmost nodes read<Table> index [<table>] , <..>,
                        // for each row:
                        String content = element.getContent();
                        // If the text has no "For each row:", indexOf is -1 and substring throws,
                        // so the plan goes to the raw HTML fallback.
                        int index = content.indexOf("For each row:");
                        String topReadsStr = content.substring(0, index);
                        // Splitting on "Read" strips that word; createNode adds it back into the
                        // label. Empty pieces, such as the one before a leading "Read", are
                        // skipped.
                        String[] split = topReadsStr.split("Read");
                        DefaultMutableTreeNode lastNode = null;
                        for ( int i = 0; i < split.length; ++i)
                        {
                            String elem = split[i].trim();
                            if ( 0 == elem.length())
                            {
                                continue;
                            }
                            lastNode = createNode(elem);
                            rootNode.add(lastNode);
                        }
                        // The loop chain hangs under the last top-level read, not under the root.
                        addLoopNodes(content.substring(index), lastNode);
                    }
                }
                // expand all nodes
                for ( int i = 0; i < panel.tree.getRowCount(); ++i)
                {
                    panel.tree.expandRow(i);
                }
                // The pane gets the plan text even though tree mode is active, so switching to
                // HTML later shows it.
                panel.htmlPane.setText(executionPlan);
            } catch (Exception e)
            {
                // The tree keeps whatever nodes were added before the failure, while the HTML view
                // replaces it on screen.
                e.printStackTrace();
                // use old style rendering
                showRawPlan(executionPlan, plan);
            }
        } catch (Exception e)
        {
            ErrorReporter.report(e);
        }
    }

    
    public void clear ()
    {
        // The HTML pane is emptied as well, so no text from an earlier plan remains.
        panel.tree.setModel(emptyModel);
        panel.htmlPane.setText("");
    }
    
    private void showRawPlan(final String executionPlan, final String sql)
    {
        panel.showHtml(true);
        try
        {
            panel.htmlPane.setText(buildPlanHtml(executionPlan, sql));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * If parsing throws, the result is a message with the raw plan text appended as is, followed
     * by the escaped SQL.
     */
    private String buildPlanHtml(final String executionPlan, final String sql)
    {
        try
        {
            return (parsePlanHtml(executionPlan, sql));
        } catch (final Exception e)
        {
            StringBuilder html = new StringBuilder("<HTML>");
            html.append("unable to parse execution plan<br/>:" + executionPlan);
            html.append("<br/><br/><br/><br/><br/><br/><br/>");

            appendHeader(html, "SQL", "#" + Color.GRAY.getRGB());
            html.append("<h4><ul><li><pre>").append(escapeHtml(sql)).append("</pre></li></ul></h4>");
            html.append("</HTML>");
            return (html.toString());
        }
    }

    private String parsePlanHtml(final String executionPlan, final String sql) throws Exception
    {
        StringReader reader = new StringReader(executionPlan);
        XmlParser parser = XmlParserFactory.createParser();
        parser.setReader(new XmlReader(reader));
        XmlElement root = (XmlElement) parser.parse();
        
        StringBuilder html = new StringBuilder("<HTML>");

        // The root's third child must be an unnamed text element that holds the top-level plan. A
        // named one yields an empty page, and fewer than three children throws into
        // buildPlanHtml's fallback.
        XmlElement grandChildren = (XmlElement) root.getChildren().get(2);
        if ( null != grandChildren.getName())
        {
            // neither explain plan
            return ("");
        }
        // toplevel
        appendHeader(html, "Executionplan", "#" + Color.GRAY.getRGB());
        String child = grandChildren.getContent();
        appendPlanLines(html, child);

        // module
        Vector modules = root.getChildrenNamed("module");
        for ( int i = 0; i < modules.size(); ++i)
        {
            XmlElement elem = (XmlElement) modules.elementAt(i);
            String moduleBody = elem.getContent();

            appendHeader(html, "Module " + elem.getAttribute("name", ""), "#FFFF99");
            appendPlanLines(html, moduleBody);
        }
        // sub queries
        Vector suqueries = root.getChildrenNamed("Subquery");
        for ( int i = 0; i < suqueries.size(); ++i)
        {
            XmlElement elem = (XmlElement) suqueries.elementAt(i);
            String subqueryBody = elem.getContent();

            appendHeader(html, "Subquery", "#C0C0C0");
            appendPlanLines(html, subqueryBody);
        }
        // expression
        Vector expressions = root.getChildrenNamed("expression");
        for ( int i = 0; i < expressions.size(); ++i)
        {
            XmlElement elem = (XmlElement) expressions.elementAt(i);
            String expressionBody = elem.getContent();

            appendHeader(html, "Expression", "#7FFFD4");
            appendPlanLines(html, expressionBody);
        }
        // cost value
        Vector cost = root.getChildrenNamed("cost");
        String costValue = "unknown";
        // Only a single cost element is read; none or several leave "unknown".
        if (1 == cost.size())
        {
            costValue = ((XmlElement) cost.get(0)).getAttribute("value", "");
        }
        appendHeader(html, "Cost value", "#" + Color.GRAY.getRGB());
        html.append("<h4><ul><li>").append(costValue).append("</li></ul></h4>");
        
        appendHeader(html, "SQL", "#" + Color.GRAY.getRGB());
        html.append("<h4><ul><li><pre>").append(escapeHtml(sql)).append("</pre></li></ul></h4>");
        html.append("</HTML>");
        return (html.toString());
    }

    // keeps the SQL text literal inside the HTML page
    private static String escapeHtml(final String text)
    {
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void appendPlanLines(final StringBuilder html, final String body)
    {
        String content = body;
        Matcher m = getModuleMatcher(content);
        // Each match of "module" followed by a capital letter becomes a link whose target is the
        // matched text.
        content = m.replaceAll("<a href=\"#$0\">$0</a>");
        String[] lines = content.split("\n");
        html.append("<h4>");
        html.append("<ul><li>");
        // first indent is 1
        int lastIndent = indentOf(lines[0]);
        for ( int i = 0; i < lines.length; ++i)
        {
            int currentIndent = lastIndent;
            if ( i < lines.length - 1)
            {
                // one line advance, because 'line' is already read
                currentIndent = indentOf(lines[i + 1]);
            }
            if (currentIndent > lastIndent)
            {
                // A line ending in ":" that opens a deeper level gets two line breaks before it,
                // setting it apart as a heading.
                if (lines[i].trim().endsWith(":"))
                {
                    html.append("<br><br>").append(lines[i]).append("\n");
                } else
                {
                    html.append(lines[i]).append("\n");
                }
                html.append("</li><ul><li>");
            } else if (currentIndent < lastIndent)
            {
                html.append(lines[i]).append("\n");
                html.append("</li></ul><li>");
            } else 
            {
                html.append(lines[i]).append("\n");
            }
            lastIndent = currentIndent;
        }
        for (int i = 0; i < lastIndent; i++)
        {
            html.append("</ul>");
        }
        html.append("</h4>");
    }

    /**
     * The pattern is compiled on the first call only. Later calls rebind the same object, so a
     * matcher returned earlier is rebound too.
     */
    private Matcher getModuleMatcher(String content)
    {
        if ( null == matcher)
        {
            Pattern p = Pattern.compile("module [A-Z]");
            matcher = p.matcher(content);
        } else
        {
            matcher.reset(content);
        }
        return ( matcher );
    }
    

    /**
     * Counts only leading spaces, not tabs. Four spaces make one level, plus one: 0 to 3 spaces
     * give 1, 4 to 7 give 2, and 9 give 3.
     */
    private static int indentOf(final String line)
    {
        int i = 0;
        int count = 0;
        while ((i < line.length()) && (' ' == line.charAt(i)))
        {
            ++count;
            ++i;
        }
        return (count / 4 + 1);
    }

    /**
     * The header text is used both as the anchor name (after "#") and as the bold title, without
     * escaping, and the color goes straight into BGCOLOR.
     */
    private static void appendHeader(final StringBuilder html, final String header, final String color)
    {
        html.append("<P>\n");
        html.append("<A NAME=\"#").append(header).append("\"></A>\n");
        html.append("<TABLE BORDER=\"1\" WIDTH=\"100%\" CELLPADDING=\"3\" CELLSPACING=\"0\" SUMMARY=\"\">\n");
        html.append("<TR BGCOLOR=\"").append(color).append("\" CLASS=\"TableHeadingColor\">\n");
        html.append("<TH ALIGN=\"left\" COLSPAN=\"2\"><FONT SIZE=\"+2\">\n");
        html.append("<B>").append(header).append("</B></FONT></TH>\n");
        html.append("</TR>\n");
        html.append("</TABLE>\n");
        html.append("</P>\n");
    }

    /**
     * Each "For each row:" segment becomes a LoopNode nested under the previous one, so successive
     * loops form a chain, not siblings. For "For each row: Read B For each row: Read C", loop 1
     * goes under lastNode with child B, and loop 2 goes under loop 1 with child C.
     */
    private void addLoopNodes(final String content, DefaultMutableTreeNode lastNode)
    {
        Scanner scan = new Scanner(content);
        scan.useDelimiter("For each row:");
        
        DefaultMutableTreeNode newNode = lastNode;
        while ( scan.hasNext())
        {
            String elem = scan.next();
            DefaultMutableTreeNode loopNode = new LoopNode("For each row:");
            String[] split = elem.split("Read");
            for ( final String sub : split)
            {
                String trim = sub.trim();
                if ( 0 == trim.length())
                {
                    continue;
                }
                loopNode.add(createNode(trim));
            }
            newNode.add(loopNode);
            newNode = loopNode;
        }
    }

    /**
     * A part starting with "master map" or "index map" becomes an IndexNode labeled "Read ...
     * [name]", with each comma-separated piece after the name as a PlanActionNode child. Any other
     * part becomes a bracketed PlanActionNode. For example, "index map U.T.X, using given value"
     * gives "Read index map [U.T.X]" with one child, "using given value".
     */
    private DefaultMutableTreeNode createNode(final String executionPart)
    {
        DefaultMutableTreeNode node = null;
        if (executionPart.startsWith("master map"))
        {
            String[] plans = executionPart.split(",");
            int indexOf = plans[0].indexOf("master map") + "master map".length();
            if ( -1 != indexOf)
            {
                String tableWithfs = plans[0].substring(indexOf).trim();
                DefaultMutableTreeNode master = new IndexNode(server, database, "Read master map [" + tableWithfs + "]");
                for ( int i = 1; i < plans.length; ++i)
                {
                    master.add(new PlanActionNode(plans[i].trim()));
                }
                node = master;                
            } else
            {
                node = new IndexNode(server, database, executionPart);
            }
        } else  if (executionPart.startsWith("index map"))
        {
            String[] plans = executionPart.split(",");
            int indexOf = plans[0].indexOf("index map") + "index map".length();
            if ( -1 != indexOf)
            {
                String tableWithfs = plans[0].substring(indexOf).trim();
                DefaultMutableTreeNode index = new IndexNode(server, database, "Read index map [" + tableWithfs + "]");

                for ( int i = 1; i < plans.length; ++i)
                {
                    index.add(new PlanActionNode(plans[i].trim()));
                }
                node = index;
                                
            } else
            {
                node = new IndexNode(server, database, executionPart);
            }
        } else
        {
           node = new PlanActionNode("[" + executionPart + "]");
        }
        return ( node );
    }

}
