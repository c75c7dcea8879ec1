/*
 * Computes SQL auto-completion suggestions for a Swing text component from the text just before
 * the caret. query reads up to 28 characters before the caret and splits off the fragment being
 * typed. It classifies the keyword before that fragment as a table, column, index or procedure
 * context and hands off to one add* helper, which appends completions to a shared list; keywords
 * and matching schema names are appended last. Connection, schema and namespace come from document
 * properties, and loaded schema and table metadata are cached back into the document's SCHEMACACHE
 * and TABLECACHE properties so that later calls on the same document reuse them.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.ErrorReporter;

import de.velvonia.sql.DelegatingCompletionProvider;
import de.velvonia.sql.ParserFactory;
import de.velvonia.sql.ParsedStatement;
import de.velvonia.sql.meta.ColumnInfo;
import de.velvonia.sql.meta.DbTable;
import de.velvonia.sql.meta.IndexDef;
import de.velvonia.sql.meta.JoinHint;
import de.velvonia.sql.meta.ProcedureInfo;
import de.velvonia.sql.meta.SchemaInfo;
import de.velvonia.core.ConnectionTypes;
import de.velvonia.core.CoreRegistry;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.fife.ui.autocomplete.CompletionProvider;

public final class SqlCompletionQuery {

    /**
     * Every completion object created here, including the shared keyword cache entries, is bound
     * to this provider.
     */
    private CompletionProvider provider;

    SqlCompletionQuery(CompletionProvider provider) {
        this.provider = provider;
    }

    /**
     * Returns the auto-completion suggestions for the specified input text
     * component.
     *
     * @param textComp The text component.
     * @param entered The text entered so far.
     * @return The list of possible completions, or <code>null</code> if there
     * are none.
     */
    public List query(JTextComponent textComp, String entered) {

        // An empty document returns null at once, before any parsing or database access.
        Document doc = textComp.getDocument();

        int len = doc.getLength();
        if (len == 0) {
            return null;
        }

        SchemaInfo curSchema;
        String boxTitle = "";
        // queryType codes as used below: 1 lists tables, 2 lists columns, 3 is undecided until the
        // parser is asked, 30 lists indexes and 40 lists procedures; hintTyp 1 follows ON and 2
        // follows JOIN.
        int queryType = 3;
        int hintTyp = 0;
        // queryStart is the size of the look-back window, shrunk next when the caret is closer
        // than 28 characters to the start; with the caret at 10 the window is offset 0, length 10.
        int queryStart = 28;

        int dot = textComp.getCaretPosition();
        if (dot < queryStart) {
            queryStart = dot;
        }
        String text = null;
        try {
            // Upper-casing here means every later prefix test compares against an upper-case
            // fragment.
            text = doc.getText(dot - queryStart, queryStart).toUpperCase();
        } catch (BadLocationException ex) {
            ErrorReporter.reportException(ex);
        }

        StringBuilder sqlPart = new StringBuilder(text.length());
        StringBuilder nameSpacePart = new StringBuilder(text.length());
        // The flag starts true and is only ever set to false, so characters go to nameSpacePart
        // until the first separator met from the right; that separator and everything before it go
        // to sqlPart.
        boolean isPreviousNameSpace = true;

        // walk backwards: everything after the last separator is the name being typed
        for (int i = text.length() - 1; i >= 0; i--) {
            // Example: a window "FROM HR.EMP" gives nameSpacePart "HR.EMP" and sqlPart "FROM ",
            // because the flag flips before the space is placed.
            char ch = text.charAt(i);
            switch (ch) {
                case '(':
                    isPreviousNameSpace = false;
                    break;
                case ',':
                    isPreviousNameSpace = false;
                    break;
                case '=':
                    isPreviousNameSpace = false;
                    break;

                case ' ':
                    isPreviousNameSpace = false;
                    break;
                case '\n':
                    break;
                default:
                    break;
            }
            if (isPreviousNameSpace) {
                nameSpacePart.insert(0, ch);
            } else {
                sqlPart.insert(0, ch);
            }
        }

        // Trimming removes the separator space so the keyword tests below see the keyword as the
        // suffix.
        String text1 = sqlPart.toString().trim();
        String textTable = nameSpacePart.toString().toUpperCase();
        List completionsAll = new ArrayList();
        DelegatingCompletionProvider provider1 = ParserFactory.getInstance().createProvider(false);
        // hier kommt eine Parser Factory
        QueryParser qPars = new QueryParser();
        ParsedStatement stmt = null;
        boolean multipleTableNames = false;

        // The provider receives the whole component text, and the statement containing the caret
        // supplies both the SQL to parse and its start offset, so the parser gets a caret position
        // relative to that statement.
        provider1.setText(textComp.getText());
        stmt = provider1.getStatementAt(dot);
        String queryType1 = stmt.sql;

        // The first matching suffix wins, so the order of these tests decides the context; a
        // trailing "(" or no match leaves queryType at 3.
        if (text1.endsWith("FROM")) {
            queryType = 1;
        } else if (text1.endsWith("SELECT")) {

            queryType = 2;
        } else if (text1.endsWith("UPDATE")) {

            queryType = 2;
        } else if (text1.endsWith("INTO")) {

            queryType = 2;
        } else if (text1.endsWith("WHERE")) {

            queryType = 2;
        } else if (text1.endsWith("AND")) {

            queryType = 2;
        } else if (text1.endsWith("ON")) {

            queryType = 2;
            hintTyp = 1;
        } else if (text1.endsWith("JOIN")) {

            queryType = 1;
            hintTyp = 2;
        } else if (text1.endsWith("OR")) {

            queryType = 2;
        } else if (text1.endsWith("SET")) {

            queryType = 2;
        } else if (text1.endsWith("BY")) {

            queryType = 2;
        } else if (text1.endsWith(",")) {
            queryType = 2;
        } else if (text1.endsWith("(")) {
            queryType = 3;
        } else if (text1.endsWith("=")) {
            queryType = 2;
        } else if (text1.endsWith("DROP INDEX")) {
            queryType = 30;
        } else if (text1.endsWith("CALL")) {
            queryType = 40;

        }
        // Undecided contexts need the parser's keyword result, and JOIN contexts need its table
        // list for join hints, so both parse here.
        if (queryType == 3 || hintTyp == 2) {
            multipleTableNames = true;
            // parsen
            qPars.parse(queryType1, dot - stmt.start);
        }

        if (queryType == 3) { // ambiguous

            // decide by the keyword the parser found before the caret
            if (qPars.lastKeyword == 4 || qPars.lastKeyword == 1) {
                queryType = 2;
            } else {
                queryType = 1;
            }
        }
        // ggf neu parsen
        if ((multipleTableNames == false) && (queryType == 1)) {
            multipleTableNames = true;

            // parse
            qPars.parse(queryType1, dot - stmt.start);

        }

        String schema = (String) doc.getProperty("CURRENTSCHEMA"); // SCHEMA
        StringBuilder prefixName = new StringBuilder();
        StringBuilder name = new StringBuilder();
        @SuppressWarnings("unchecked")
		Map<String, String[]> allschemas = (Map<String, String[]>) doc.getProperty("ALLSCHEMAS");
        // splitSchemaName fills prefixName with a recognised schema qualifier and name with the
        // remainder of the typed fragment.
        QueryParser.splitSchemaName(allschemas, textTable, prefixName, name);

        String tableName = "";
        String curTable = schema;
        // A qualifier naming a schema other than the current one switches the schema used for
        // lookups.
        if (prefixName.length() > 0 && !schema.equalsIgnoreCase(prefixName.toString())) {
            // Schemaname falsch - entsprechend anpassen
            curTable = prefixName.toString();
        }
        // Both branches take name when it is non-empty; otherwise the whole upper-cased fragment
        // is used as the table prefix.
        if (prefixName.length() > 0 && name != null && name.length() > 0) {
            tableName = name.toString();
        } else if (name.length() > 0) {
            tableName = name.toString();
        } else {
            tableName = textTable;
        }

        // Example: with curTable "HR", a fragment "HR." becomes an empty prefix so all tables
        // match, while "EMP." is only stripped to "EMP".
        if (tableName.equalsIgnoreCase(curTable + ".")) {
            tableName = "";
        }
        if (tableName.endsWith(".")) {
            tableName = tableName.substring(0, tableName.length() - 1);
        }

        // getSchema also creates the SCHEMACACHE property when it is absent, so the map read next
        // is present for addTables to store into.
        curSchema = getSchema(doc, curTable);
        // hash tabelle, hash table komplette tabellen definition
        @SuppressWarnings("unchecked")
		Map<String, SchemaInfo> schemaCache = (Map<String, SchemaInfo>) doc.getProperty("SCHEMACACHE");

        // Dann halt Schema informationen holen. und in cache speichern
        if (queryType == 2) {
            // Arguments are passed by position: textTable lands in addColumns' tableName parameter
            // and the resolved tableName in its select parameter.
            boxTitle = addColumns(hintTyp, doc, multipleTableNames, qPars, queryType1, dot, stmt, textTable, completionsAll, tableName, curTable);
        } else if (queryType == 1) {
            // Here the resolved tableName becomes addTables' select prefix and textTable its
            // tableName, which filters join hints.
            boxTitle = addTables(hintTyp, doc, qPars, schemaCache, boxTitle, tableName, textTable, completionsAll, curTable);
        } else if (queryType == 30) {
            // Drop Index

            boxTitle = addIndexes(doc, curSchema, textTable, completionsAll);
        } else if (queryType == 40) {
            boxTitle = addProcedures(doc, curSchema, textTable, completionsAll);
        } else {
            System.out.println("CacheSQLCompletionQuery.query query konnte nicht ermittelt werden!");
        }

        System.out.println("boxTitle = " + boxTitle);

        /*
         * -----------------------------------------------------------------------------------------------
         * Erweitere die Liste um Keywords
         */
        Connection dbCon = (Connection) doc.getProperty("CONNECTION");
        // A non-empty fragment keeps only keywords starting with it; an empty one adds every SQL
        // keyword.
        if (textTable != null && textTable.length() > 0) {
            completionsAll.addAll(filterKeywords(dbCon, textTable));
        } else {
            completionsAll.addAll(getKeywords(dbCon));
        }

        /*
         * -----------------------------------------------------------------------------------------------
         * Erweitere die Liste um die Schema Namen
         */
        @SuppressWarnings("unchecked")
		Map<String, String[]> schemaMapNew = (Map<String, String[]>) doc.getProperty("ALLSCHEMAS");
        // An empty fragment matches every schema name, so all schemas are offered.
        for (String schemaName : schemaMapNew.keySet()) {
            if (schemaName.toUpperCase().startsWith(textTable)) {
                completionsAll.add(new KeywordCompletion(provider, schemaName));
            }
        }
        // The documented contract is null rather than an empty list when nothing matched.
        if (completionsAll.size() < 1) {
            return null;
        }
        return completionsAll;

    }

    /**
     * Keeps the cached keyword completions whose upper-cased label starts with the given fragment,
     * which query has already upper-cased.
     */
    private List filterKeywords(Connection dbCon, String tempTableName) {
        List lst = getKeywords(dbCon);
        List ret = new ArrayList();
        for (Object predefinedKeys : lst) {
            String label = ((LabelSupplier)predefinedKeys).getLabel();
            if (label.toUpperCase().startsWith(tempTableName)) {
                ret.add(predefinedKeys);
            }
        }
        return ret;
    }
    /**
     * Static, so the keyword list is built once and shared by every instance, bound to the
     * provider of the instance that built it.
     */
    private static List keywordCache = null;

    /**
     * Builds the cache on first use from the registry's keyword list, keeping only keywords whose
     * registered type is ConnectionTypes.SQL, in registry order; later calls return the same list
     * object.
     */
    private List getKeywords(Connection dbCon) {
        if (null == keywordCache) {
            keywordCache = new ArrayList(CoreRegistry.keywords.size());
            for (int i = 0; i < CoreRegistry.keywords.size(); i++) {
                String key = (String) CoreRegistry.keywords.get(i);
                if (CoreRegistry.keywordTypes.get(key).equals(ConnectionTypes.SQL)) {
                    keywordCache.add(new ClassCompletion(provider, key));
                }
            }
        }
        return keywordCache;

    }

    /**
     * Adds the matching stored procedures.
     *
     * @return Titel des Fensters fuer Meldung
     */
    private String addProcedures(Document doc, SchemaInfo curSchema, String tableName, List tempList) {
        // Lists the schema's procedures for the current namespace and keeps those whose name
        // starts with the fragment; the test is case-sensitive against the upper-cased fragment.
        // The returned string is the title for the suggestion box.
        Connection dbCon = (Connection) doc.getProperty("CONNECTION");
        String curNamespace = (String) doc.getProperty("CURRENTNAMESPACE");

        for (ProcedureInfo proc : curSchema.getProcedures(dbCon, curNamespace, curSchema.name)) {
            if (proc.name.startsWith(tableName)) {
                tempList.add(new TableCompletion(provider, proc));
            }
        }
        return "Stored Procedures";
    }

    /**
     * Adds the matching indexes.
     *
     * @return Titel des Fensters fuer Meldung
     */
    private String addIndexes(Document doc,
            SchemaInfo curSchema,
            String tableName,
            List tempList) {
        // Same pattern as addProcedures for the schema's indexes, but the index name is
        // upper-cased before the prefix test.
        Connection dbCon = (Connection) doc.getProperty("CONNECTION");
        for (IndexDef idx : curSchema.getIndexes(dbCon)) {
            if (idx.name.toUpperCase().startsWith(tableName)) {
                tempList.add(new IndexCompletion(provider, idx));
            }
        }
        return "Indexes";
    }

    /**
     * Offers the schema's tables whose upper-cased name starts with select, plus join hints after
     * JOIN; it returns the schema name, or the join title when hints were added, as the box title.
     */
    private String addTables(int hintTyp, Document doc,
            QueryParser qPars,
            Map schemaCache,
            String boxTitle,
            String select,
            String tableName,
            List tempList,
            String curTable) {
        /**
         * Falls keine tabelle gefunden werden kann - Fall Abbruch
         */
        SchemaInfo curSchema = getSchema(doc, curTable);
        // With no schema metadata nothing is added and the caller's title, "" from query, comes
        // back unchanged.
        if (curSchema == null) {
            return boxTitle;
        }
        // Stores the schema under its name in the document's schema cache for later calls.
        schemaCache.put(curTable, curSchema);

        /**
         * Zeilen ohne JOIN
         */
        Collection lfields = curSchema.getTables();
        Iterator iter = lfields.iterator();
        String newBoxTitle = curTable;
        select = select.toUpperCase();

        while (iter.hasNext()) {
            DbTable mdaDescription = (DbTable) iter.next();

            // An empty prefix offers every table in the schema.
            if (select.length() > 0) {
                if (mdaDescription.name.toUpperCase().startsWith(select)) {
                    tempList.add(new SourceCompletion(provider, mdaDescription));
                }
            } else {
                tempList.add(new SourceCompletion(provider, mdaDescription));
            }
        }

        // nothing matched and only the schema name was typed: show all tables
        if (tempList.size() == 0 && curTable.equalsIgnoreCase(select)) {
            for (DbTable mdaDescription : (Collection<DbTable>) lfields) {
                tempList.add(new SourceCompletion(provider, mdaDescription));
            }
        }

        // after JOIN: add the join hints of the tables in the statement
        if (hintTyp == 2) {
            Connection dbCon = (Connection) doc.getProperty("CONNECTION");
            String curNamespace = (String) doc.getProperty("CURRENTNAMESPACE");

            // Tabellen merken
            Map tableMap = getTableCache(doc);
            // Hints are built with isPreceedingJOIN false and filtered by the typed fragment; they
            // are inserted at the front of the list.
            boolean isTable2 = addJoinHints(false, qPars.getTableNames(), tableMap, curSchema, dbCon, curNamespace, tableName, tempList);

            if (isTable2) {
                newBoxTitle = "Columns and JOIN hints";
            }
        }

        return newBoxTitle;
    }

    /**
     * Returns the per-document table metadata map, creating and storing it on first use so later
     * queries share loaded DbTable entries.
     */
    private Map getTableCache(Document doc) {
        Map tableMap = (Map) doc.getProperty("TABLECACHE");
        if (tableMap == null) {
            tableMap = new HashMap();
            doc.putProperty("TABLECACHE", tableMap);
        }
        return tableMap;
    }

    /**
     * Offers columns for the tables in the statement, or for one table when the fragment carries a
     * qualifier such as ALIAS.COL, then appends the schema's tables. Here tableName holds the
     * typed fragment and select the resolved name from query.
     */
    private String addColumns(int hintTyp, Document doc,
    		boolean multipleTableNames, QueryParser qPars,
            String queryType1, int dot,
            ParsedStatement stmt,
            String tableName,
            List tempList,
            String select,
            String curTable) {
        List alreadyCompletions = new ArrayList();
        String newBoxTitle = "??";
        Connection dbCon = (Connection) doc.getProperty("CONNECTION");
        String curNamespace = (String) doc.getProperty("CURRENTNAMESPACE");
        SchemaInfo curSchema = getSchema(doc, curTable);

        // query only parsed for undecided or JOIN contexts; other column contexts are parsed here
        // so qPars.tables is filled.
        if (!multipleTableNames) {
            qPars.parse(queryType1, dot - stmt.start);
        }

        Map PatTableMap = getTableCache(doc);

        StringBuilder prefix = new StringBuilder();
        StringBuilder classname = new StringBuilder();
        StringBuilder prefixName2 = new StringBuilder();
        // splitColumnName fills prefix with the column part being typed, classname with any
        // qualifier before it, and prefixName2 with a schema part.
        QueryParser.splitColumnName(tableName, prefix, classname, prefixName2);

        String columnPrefix = prefix.toString();

        if (prefixName2.length() == 0) {
            prefixName2.append(curSchema.name);
        }

        // No qualifier: columns of every table the parser found in the statement are offered.
        if (classname.length() < 1) {
            // keine Schema , sondern ein Schemanamen dabei.
            Iterator iter = qPars.tables.iterator();

            while (iter.hasNext()) {
                String oneTable = (String) iter.next();
                StringBuilder prefixName3 = new StringBuilder();
                StringBuilder oneClass = new StringBuilder();
                QueryParser.splitSchemaName((Map) doc.getProperty("ALLSCHEMAS"), oneTable, prefixName3, oneClass);
                String oneTable1 = oneClass.toString();
                if (oneClass.length() > 0) {
                    oneTable = oneClass.toString();
                }

                DbTable mdaDescription = null;
                // Tables are cached under "schema.table" using the current schema, and
                // DbTable.load results are stored only when non-null, so a missing table is looked
                // up again next time.
                mdaDescription = (DbTable) PatTableMap.get(curSchema.name + "." + oneTable1);
                if (mdaDescription == null) {
                    mdaDescription = DbTable.load(dbCon, curNamespace, curSchema.name, oneTable1, true);
                    if (null != mdaDescription) {
                        PatTableMap.put(curSchema.name + "." + oneTable1, mdaDescription);
                    }
                }
                if (mdaDescription != null) {
                    List sqlFields = new ArrayList();
                    try {
                        // On an SQLException the error is reported and the empty list stays, so
                        // that table contributes no columns but the loop continues.
                        sqlFields = mdaDescription.getColumns(dbCon);
                    } catch (SQLException ex) {
                        ErrorReporter.reportException(ex);

                    }

                    // The title is set only when at least one table's metadata was found,
                    // otherwise "??" remains.
                    newBoxTitle = "Columns ";
                    for (ColumnInfo sqlField : (List<ColumnInfo>) sqlFields) {
                        if (columnPrefix.length() > 0) {
                            if (sqlField.name.toUpperCase().startsWith(columnPrefix.toUpperCase())) {
                                tempList.add(new ColumnCompletion(provider, sqlField));
                            }
                        } else {
                            tempList.add(new ColumnCompletion(provider, sqlField));
                        }
                    }
                } // if found mda
            } // end for tables

            // Vorschlag JOIN TABLENAME ON
            if (hintTyp == 1) {
                // After ON, hints are built with isPreceedingJOIN true and placed ahead of the
                // columns.
                if (addJoinHints(true, qPars.getTableNames(), PatTableMap, curSchema, dbCon, curNamespace, tableName, tempList)) {
                    newBoxTitle = "Columns and Joins";
                }
            }

            if (alreadyCompletions.size() > 0) {
                tempList.addAll(alreadyCompletions);
            }

        } else {

            // A qualifier may be an alias, so it is resolved to its table name before the schema
            // is split off.
            String preResolved = qPars.resolveAlias(classname.toString());
            StringBuilder prefixName3 = new StringBuilder();
            StringBuilder oneClass = new StringBuilder();
            QueryParser.splitSchemaName((Map) doc.getProperty("ALLSCHEMAS"), preResolved, prefixName3, oneClass);

            // Without a recognised schema, prefixName3 holds the whole name and is used; with one,
            // the table part in oneClass replaces it.
            String tableName4 = prefixName3.toString();
            if (oneClass.length() > 0) {
                String oldClass = tableName4;
                tableName4 = oneClass.toString();

            }
            DbTable mdaDescription = null;

            // der Hash Eintrag hat also Vorrang
            mdaDescription = (DbTable) PatTableMap.get(curSchema.name + "." + tableName4);
            if (mdaDescription == null) {
                mdaDescription = DbTable.load(dbCon, curNamespace, curSchema.name, tableName4, true);
                if (mdaDescription != null) {
                    PatTableMap.put(curSchema.name + "." + tableName4, mdaDescription);
                }
            }

            // Names of one character or empty are not looked up for columns.
            if (mdaDescription != null && tableName4.length() > 1) {
                List sqlFields = new ArrayList();
                try {
                    sqlFields = mdaDescription.getColumns(dbCon);
                } catch (SQLException ex) {
                    ErrorReporter.reportException(ex);

                }

                newBoxTitle = tableName4;
                for (ColumnInfo sqlField : (List<ColumnInfo>) sqlFields) {
                    if (columnPrefix.length() > 0) {
                        if (sqlField.name.toUpperCase().startsWith(columnPrefix.toUpperCase())) {
                            tempList.add(new ColumnCompletion(provider, sqlField));
                        }
                    } else {
                        tempList.add(new ColumnCompletion(provider, sqlField));
                    }
                }
            } // also ggf vorschlagen
        }

        // Tables are offered after the columns; when select is non-empty they are filtered by
        // columnPrefix as given, against the upper-cased table name.
        for (DbTable mdaDescription : (Collection<DbTable>) curSchema.getTables()) {
            if (select.length() > 0) {
                if (mdaDescription.name.toUpperCase().startsWith(columnPrefix)) {
                    tempList.add(new SourceCompletion(provider, mdaDescription));
                }
            } else {
                tempList.add(new SourceCompletion(provider, mdaDescription));
            }
        }

        return newBoxTitle;
    }

    /**
     * Wenn eine Tabelle einen JOIN besitzt, zeige diesen vor allen anderen
     * Feldern an.
     */
    private boolean addJoinHints(boolean isPreceedingJOIN, List tableNames,
            Map mdas,
            SchemaInfo defaultSchemaInfo,
            Connection dbCon,
            String curNamespace, String tableParam, List completionsAll) {
        // Adds join hints for each table the parser found, returning true when at least one hint
        // passed the filter. Names "A.B" are schema and table, plain names use the default schema,
        // and names with more dots are skipped; for example "HR.EMP" and "DEPT" with default "APP"
        // give keys "HR.EMP" and "APP.DEPT" in the shared table map.
        boolean isTable2 = false;

        for (int nr = 0; nr < tableNames.size(); nr++) {
            String oneTablename = (String) tableNames.get(nr);
            String derKlassenname1 = null;
            String derTabellennamen1 = null;
            if (oneTablename.contains(".")) {
                String[] parts = oneTablename.split("\\.");
                if (parts.length == 2) {
                    derKlassenname1 = parts[0];
                    derTabellennamen1 = parts[1];
                } else {
                    // unbekanntes SQL Format
                    continue;

                }

            } else {
                derTabellennamen1 = oneTablename;
                derKlassenname1 = defaultSchemaInfo.name;

            }
            String mapKey = derKlassenname1 + "." + derTabellennamen1;

            DbTable mda2 = (DbTable) mdas.get(mapKey);
            if (mda2 == null) {
                mda2 = DbTable.load(dbCon, curNamespace, derKlassenname1, derTabellennamen1, true);
                if (null != mda2)
                {
                    mdas.put(mapKey, mda2);
                }
            }
            if (mda2 == null) {
                // unknown table: no join hints
                continue;
            }

            // Join information is loaded lazily, once per cached DbTable.
            if (!mda2.isJoinInfoLoaded()) {
                DbTable.loadJoinInfo(dbCon, mda2);
            }

            // add join hints

            Iterator iter = tableNames.iterator();
            // Each table's hints toward every table in the statement, itself included, are tried.
            while (iter.hasNext()) {
                String table2 = (String) iter.next();
                List tableJoinList = mda2.getJoinHints(table2);
                Iterator iterHints = tableJoinList.iterator();
                while (iterHints.hasNext()) {
                    JoinHint joinhint = (JoinHint) iterHints.next();
                    String text = joinhint.buildText(isPreceedingJOIN, mda2);
                    // Only hint texts starting with the typed fragment are kept; inserting at
                    // index 0 puts them before all other completions, with the last added first.
                    if (text.startsWith(tableParam)) {
                        completionsAll.add(0, new JoinCompletion(provider, text));
                        isTable2 = true;
                    }
                }
            }
        }
        return isTable2;
    }

    /**
     * Returns the schema for the given name from the document's SCHEMACACHE, creating that map on
     * first use and loading through SchemaInfo.load on a miss; the loaded value is stored even
     * when null, and a null entry is loaded again on the next call.
     */
    private SchemaInfo getSchema(Document doc, String curTab) {
        Connection dbCon = (Connection) doc.getProperty("CONNECTION");
        @SuppressWarnings("unchecked")
		Map<String, SchemaInfo> schemaCache = (Map<String, SchemaInfo>) doc.getProperty("SCHEMACACHE");
        String curNamespace = (String) doc.getProperty("CURRENTNAMESPACE");
        if (schemaCache == null) {
            schemaCache = new HashMap<String, SchemaInfo>();
            doc.putProperty("SCHEMACACHE", schemaCache);
        }

        SchemaInfo curSchema = schemaCache.get(curTab);

        if (curSchema == null) {
            curSchema = SchemaInfo.load(dbCon, curNamespace, curTab);

            schemaCache.put(curTab, curSchema);

        }
        return curSchema;

    }
}
