package de.velvonia.gui.controls;

import java.util.List;

import javax.swing.JOptionPane;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.util.TablesNamesFinder;

import workbench.db.TableIdentifier;

/**
 * Finds the table the rows of a result table were read from, by reading the
 * table names of the SQL statement that produced the result. If the statement
 * reads more than one table, the user picks one of them.
 *
 */
final class TableIdentifierFinder {

    final ResultTablePanel owner;

    TableIdentifierFinder(ResultTablePanel owner) {
        this.owner = owner;
    }

    /**
     * Returns the table of the result.
     *
     * @return the table, null if none is found or the user picked none
     */
    TableIdentifier findTable() {
        workbench.f.i data = this.owner.getResultData();
        if (data == null || data.z() == null) {
            return null;
        }

        List<String> tables;
        try {
            Statement statement = CCJSqlParserUtil.parse(data.z());
            tables = new TablesNamesFinder().getTableList(statement);
        } catch (JSQLParserException | RuntimeException e) {
            return null;
        }

        if (tables.isEmpty()) {
            return null;
        }

        String name = tables.get(0);
        if (tables.size() > 1) {
            name = (String) JOptionPane.showInputDialog(this.owner, "Select the table of the result:", "Select table",
                    JOptionPane.QUESTION_MESSAGE, null, tables.toArray(), tables.get(0));
            if (name == null) {
                return null;
            }
        }

        // name or schema.name, quotes removed
        String[] parts = name.split("\\.");
        String table = unquote(parts[parts.length - 1]);
        String schema = parts.length > 1 ? unquote(parts[parts.length - 2]) : null;
        return new TableIdentifier(schema, table);
    }

    private static String unquote(String part) {
        if (part.length() > 1 && part.startsWith("\"") && part.endsWith("\"")) {
            return part.substring(1, part.length() - 1);
        }
        return part;
    }
}
