/*
 * Builds SQL completion entries for the word before the editor caret. getCompletions splits off
 * the typed word and chooses columns, tables, indexes or stored procedures, either from the word
 * before it or from a NameCollector parse of the statement under the caret. It passes the prefix
 * to the matching add method, which appends to one result list, and then adds schema names and
 * keyword, function and optimizer-hint entries. Metadata is reached through document properties:
 * CONNECTION, SERVER and CURRENTNAMESPACE are read, while ALLSCHEMAS, SCHEMACACHE and TABLECACHE
 * are created on first use and reused for that document. The keyword entries are built once and
 * shared through a static field.
 */
package de.velvonia.gui.editor;

import de.velvonia.core.CoreKeywordRegistry;
import de.velvonia.core.KeywordType;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.metaengine.MetaEngine;
import de.velvonia.metaengine.SearchQuery;
import de.velvonia.metaengine.SearchResult;
import de.velvonia.metaengine.schema.DBConstraint;
import de.velvonia.metaengine.schema.DBIndex;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBStoredPrecedure;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTableColumn;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.fife.ui.autocomplete.CompletionProvider;

final public class SqlCompletionProvider2 {

	/**
	 * Maps a keyword, spelled exactly as the registry spells it, to a description text that keeps
	 * its markup tags and entity references. It is filled once by the static initializer when the
	 * class loads and is read only by getKeywordCompletions. Because it is a raw HashMap, each
	 * value is cast to String where it is used.
	 */
	private static final HashMap keywordDocs = new HashMap();
	static {
		// Keys that start with a dollar sign. Like every key here, each must equal the registry
		// word exactly, sign and case included, because getKeywordCompletions looks each registry
		// word up with containsKey. A registry word with no key here still becomes an entry, with
		// an empty description.
		keywordDocs.put("$EXTRACT", "<function moreinfo=\"none\">$EXTRACT</function> returns a substring from a specified position in <varname>string</varname>. The nature of the substring returned depends on the arguments used.");
		keywordDocs.put("$FIND", "<function moreinfo=\"none\">$FIND</function> returns an integer specifying the end position of a substring within a string. <function moreinfo=\"none\">$FIND</function> searches <varname>string</varname> for <varname>substring</varname>. If <varname>substring</varname> is found, <function moreinfo=\"none\">$FIND</function> returns the integer position of the first character following <varname>substring</varname>. If <varname>substring</varname> is not found, <function moreinfo=\"none\">$FIND</function> returns a value of 0.");
		keywordDocs.put("$LENGTH", "<function moreinfo=\"none\">$LENGTH</function> returns the number of characters in a specified string or the number of substrings in a specified string, depending on the arguments used.");
		keywordDocs.put("$LIST", "<function moreinfo=\"none\">$LIST</function> returns elements from a list. The elements returned depend on the arguments used.");
		keywordDocs.put("$LISTBUILD", "<function moreinfo=\"none\">$LISTBUILD</function> takes one or more expressions and returns a list with one element for each expression.");
		keywordDocs.put("$LISTDATA", "<function moreinfo=\"none\">$LISTDATA</function> checks for data in the requested element in a list. <function moreinfo=\"none\">$LISTDATA</function> returns a value of 1 if the element indicated by the <varname>position</varname> argument is in the <varname>list</varname> and has a data value. <function moreinfo=\"none\">$LISTDATA</function> returns a value of a 0 if the element is not in the <varname>list</varname> or does not have a data value.");
		keywordDocs.put("$LISTFIND", "<function moreinfo=\"none\">$LISTFIND</function> searches the specified <varname>list</varname> for the first instance of the requested <varname>value</varname>. The search begins with the element after the position indicated by the <varname>startafter</varname> argument. If you omit the <varname>startafter</varname> argument, <function moreinfo=\"none\">$LISTFIND</function> assumes a <varname>startafter</varname> value of 0 and starts the search with the first element (element 1). If the value is found, <function moreinfo=\"none\">$LISTFIND</function> returns the position of the matching element. If the value is not found, <function moreinfo=\"none\">$LISTFIND</function> returns a 0. The <function moreinfo=\"none\">$LISTFIND</function> function will also return a 0 if the value of the <varname>startafter</varname> argument refers to a nonexistent list member.");
		keywordDocs.put("$LISTFROMSTRING", "<function moreinfo=\"none\">$LISTFROMSTRING</function> takes a quoted string containing delimited elements and returns a list. A list represents data in an encoded format which does not use delimiter characters. Thus a list can contain all possible characters, and is ideally suited for bitstring data. Lists are handled using the Cach&eacute; ObjectScript and Cach&eacute; SQL <function moreinfo=\"none\">$LIST</function> functions.");
		keywordDocs.put("$LISTGET", "<function moreinfo=\"none\">$LISTGET</function> returns the requested element in the specified list as a standard character string. If the value of the <varname>position</varname> argument refers to a nonexistent member or identifies an element with an undefined value, the specified default value is returned.");
		keywordDocs.put("$LISTLENGTH", "<function moreinfo=\"none\">$LISTLENGTH</function> returns the number of elements in <varname>list</varname>.");
		keywordDocs.put("$LISTSAME", "<function moreinfo=\"none\">$LISTSAME</function> compares the contents of two lists and returns 1 if the lists are the same. If the lists are not the same, <function moreinfo=\"none\">$LISTSAME</function> returns 0. <function moreinfo=\"none\">$LISTSAME</function> compares the two lists element-by-element. For two lists to be the same, they must contain the same number of elements and each element in <varname>list1</varname> must match the corresponding element in <varname>list2</varname>.");
		keywordDocs.put("$LISTTOSTRING", "<function moreinfo=\"none\">$LISTTOSTRING</function> takes a Cach&eacute; list and converts it to a string. In the resulting string, the elements of the list are separated by the <varname>delimiter</varname>.");
		keywordDocs.put("$MVFMT",  "The <function moreinfo=\"none\">$MVFMT</function> function returns the <varname>string</varname> value formatted as specified by <varname>format</varname>. This formatting may include padding or rounding/truncating of <varname>string</varname>. The most common use for <function moreinfo=\"none\">$MVFMT</function> is to provide a uniform display format for decimal numbers.");
		keywordDocs.put("$MVFMTS", "The <function moreinfo=\"none\">$MVFMTS</function> function returns the <varname>dynarray</varname> value with each element formatted as specified by <varname>format</varname>. This formatting may include justification, character filling, and the rounding or zero padding of numeric element values. The most common use for <function moreinfo=\"none\">$MVFMTS</function> is to provide a uniform display format for fractional numbers.");
		keywordDocs.put("$MVICONV", "The <function moreinfo=\"none\">$MVICONV</function> function is a MultiValue conversion function used to convert a string from external (output) format to internal (storage) format. The type of conversion is specified by a character <varname>code</varname> string that is specific to the type of data to be converted.");
		keywordDocs.put("$MVICONVS", "The <function moreinfo=\"none\">$MVICONVS</function> function is a MultiValue conversion function used to convert the element values in a MultiValue dynamic array from external (output) format to internal (storage) format. The type of conversion is specified by a character <varname>code</varname> string that is specific to the type of data to be converted.");
		keywordDocs.put("$MVOCONV", "The <function moreinfo=\"none\">$MVOCONV</function> function is a MultiValue conversion function used to convert a string from internal (storage) format to external (output) format. The type of conversion is specified by a character <varname>code</varname> string that is specific to the type of data to be converted.");
		keywordDocs.put("$MVOCONVS", "The <function moreinfo=\"none\">$MVOCONVS</function> function is a MultiValue conversion function used to convert the element values in a MultiValue dynamic array from internal (storage) format to external (output) format. The type of conversion is specified by a character <varname>code</varname> string that is specific to the type of data to be converted.");
		keywordDocs.put("$PIECE", "<function moreinfo=\"none\">$PIECE</function> returns the specified substring (piece) from <varname>plist</varname>. The substring returned depends on the arguments used:");
		// Keys with a leading percent sign. The values keep tags and entity references such as
		// &eacute; as written and are handed to the completion objects unchanged.
		keywordDocs.put("%ALPHAUP", "This is a deprecated collation function. Please refer to <ulink url=\"RSQL_sqlupper\">%SQLUPPER</ulink> for new development. <function moreinfo=\"none\">%SQLUPPER</function> provides superior handling for non-alphabetic characters.");
		keywordDocs.put("%CHECKPRIV", "<command moreinfo=\"none\">%CHECKPRIV</command> can be used in two ways:");
		keywordDocs.put("%CONTAINS", "The <function moreinfo=\"none\">%CONTAINS</function> predicate allows you to select those data values that match the string or strings specified in <varname>word</varname>. This comparison operation is word-aware; it is not a simple string match operation. If you specify more than one <varname>word</varname>, <varname>scalar-expression</varname> must contain all of the specified word strings. Word strings may be presented in any order. If <varname>word</varname> does not match any of the scalar expression data values, <function moreinfo=\"none\">%CONTAINS</function> returns the null string.");
		keywordDocs.put("%CONTAINSTERM", "The <function moreinfo=\"none\">%CONTAINSTERM</function> predicate allows you to select those data values that match the word or words specified in <varname>word</varname>. This comparison operation is word-aware; it is not a simple string match operation. If you specify more than one <varname>word</varname>, <varname>scalar-expression</varname> must contain all of the specified word strings. Word strings may be presented in any order. If <varname>word</varname> does not match any of the scalar expression data values, <function moreinfo=\"none\">%CONTAINSTERM</function> returns the null string.");
		keywordDocs.put("%DLIST", "The <function moreinfo=\"none\">%DLIST</function> aggregate function returns a Cach&eacute; list structure containing the values in the specified column as list elements.");
		keywordDocs.put("%EXACT", "<function moreinfo=\"none\">%EXACT</function> returns <varname>expression</varname> in the EXACT collation sequence. This collation sequence orders pure numeric values (values for which x=+x) in numeric order first, followed by all other characters in string order.");
		keywordDocs.put("%EXTERNAL", "<function moreinfo=\"none\">%EXTERNAL</function> converts <varname>expression</varname> to DISPLAY format, regardless of the current select mode (display mode). The DISPLAY format represents data in the VARCHAR data type with whatever data conversion the field or datatype&rsquo;s LogicalToDisplay method performs. <function moreinfo=\"none\">%EXTERNAL</function> is commonly used on a <command moreinfo=\"none\">SELECT</command> list <varname>select-item</varname>. It can be used in a <command moreinfo=\"none\">WHERE</command> clause, but this use is discouraged because using <function moreinfo=\"none\">%EXTERNAL</function> prevents the use of indexes on the specified field.");
		keywordDocs.put("%FIND", "The <function moreinfo=\"none\">%FIND</function> predicate allows you to filter a result set by selecting those data values that match the values specified in <varname>valueset</varname>, iterating through values in a sequence of bitmap chunks. This match is successful when a <varname>scalar-expression</varname> value matches a value in <varname>valueset</varname>. If the <varname>valueset</varname> values do not match any of the scalar expression values, <function moreinfo=\"none\">%FIND</function> returns the null string. This match is always performed on the logical (internal storage) data value, regardless of the display mode.");
		keywordDocs.put("%INLIST", "The <function moreinfo=\"none\">%INLIST</function> predicate is a Cach&eacute; extension for matching a value to the elements of a list structure. The <varname>listcol</varname> can be a field of type %List, or an SQL function that returns a list value. <function moreinfo=\"none\">%INLIST</function> can perform equality comparisons.");
		keywordDocs.put("%INSET", "The <function moreinfo=\"none\">%INSET</function> predicate allows you to filter a result set by selecting those data values that match the values specified in <varname>valueset</varname>. This match is successful when a <varname>scalar-expression</varname> value matches a value in <varname>valueset</varname>. If the <varname>valueset</varname> values do not match any of the scalar expression values, <function moreinfo=\"none\">%INSET</function> returns the null string. This match is always performed on the logical (internal storage) data value, regardless of the display mode.");
		keywordDocs.put("%INTERNAL", "<function moreinfo=\"none\">%INTERNAL</function> converts <varname>expression</varname> to LOGICAL format, regardless of the current select mode (display mode). The LOGICAL format is the in-memory format of data (the format upon which operations are performed). <function moreinfo=\"none\">%INTERNAL</function> is commonly used on a <command moreinfo=\"none\">SELECT</command> list <varname>select-item</varname>.");
		// The value is the text None, not a null reference, so containsKey succeeds and the entry
		// receives that four-letter text as its description.
		keywordDocs.put("%INTRANSACTION", "None");
		keywordDocs.put("%MATCHES", "The <function moreinfo=\"none\">%MATCHES</function> predicate is a Cach&eacute; extension for matching a value to a pattern string. <function moreinfo=\"none\">%MATCHES</function> returns True or False for the match operation. The <varname>pattern</varname> string can consist of literal characters, wild card characters, and list or ranges of matching literals.");
		keywordDocs.put("%MINUS", "<function moreinfo=\"none\">%MINUS</function> converts numbers or numeric strings to canonical form, inverts the sign, then returns these <varname>expression</varname> values in numeric collation sequence.");
		keywordDocs.put("%MVR", "<function moreinfo=\"none\">%MVR</function> is a Cach&eacute; SQL extension and is intended for MultiValue data compatibility.");
		keywordDocs.put("%OBJECT", "<function moreinfo=\"none\">%OBJECT</function> is used to open a stream object and return the oref (object reference) of the stream field.");
		keywordDocs.put("%ODBCIN", "<function moreinfo=\"none\">%ODBCIN</function> returns <varname>expression</varname> in the Logical format after passing the value through the field or data type&rsquo;s OdbcToLogical method. The Logical format is the in-memory format of data (the format upon which operations are performed).");
		keywordDocs.put("%ODBCOUT", "<function moreinfo=\"none\">%ODBCOUT</function> returns <varname>expression</varname> in the ODBC format after passing the value through the field or data type&rsquo;s LogicalToOdbc method. The ODBC format is the format in which data can be presented via ODBC. This format is used when data is exposed to ODBC/SQL. The available formats correspond to those defined by ODBC.");
		keywordDocs.put("%OID", "<function moreinfo=\"none\">%OID</function> takes a field name and returns the fully formed OID (object ID) for the object. The field must be either an ID field or a reference field (a foreign key field). Specifying any other type of field in <varname>id_field</varname> generates an SQLCODE -1 error.");
		keywordDocs.put("%PATTERN", "The <function moreinfo=\"none\">%PATTERN</function> predicate allows you to match a pattern of character type codes and literals to the data values supplied by <varname>scalar-expression</varname>. If <varname>pattern</varname> matches a complete scalar expression value, this value is returned. If <varname>pattern</varname> does not fully match any of the scalar expression values, <function moreinfo=\"none\">%PATTERN</function> returns the null string.");
		keywordDocs.put("%PLUS", "<function moreinfo=\"none\">%PLUS</function> converts numbers or numeric strings to canonical form, then returns these <varname>expression</varname> values in numeric collation sequence.");
		keywordDocs.put("%SIMILARITY", "The <function moreinfo=\"none\">%SIMILARITY</function> function returns a numeric value indicating the similarity between each value of <varname>field</varname> and the text specified in <varname>document</varname>. The fractional values returned range from 0 (no similarity at all) to 1 (identical). The returned value is of type NUMERIC with a precision of 19 and a scale of 18. You can use <function moreinfo=\"none\">%SIMILARITY</function> to determine order of ranking, for example in an <ulink url=\"RSQL_order\">ORDER BY</ulink> clause.");
		keywordDocs.put("%SQLSTRING", "<function moreinfo=\"none\">%SQLSTRING</function> converts <varname>expression</varname> to format that is sorted as a (case-sensitive) string. <function moreinfo=\"none\">%SQLSTRING</function> strips trailing whitespace (spaces, tabs, and so on) from the string, then adds one leading blank space to the beginning of the string. This appended blank space forces NULL and numeric values to be collated as strings. Leading and trailing zeros are removed from numbers.");
		keywordDocs.put("%SQLUPPER", "<function moreinfo=\"none\">%SQLUPPER</function> converts <varname>expression</varname> to a format that is sorted as a (not case-sensitive) uppercase string. <function moreinfo=\"none\">%SQLUPPER</function> converts all alphabetic characters to uppercase, strips trailing whitespace (spaces, tabs, and so on) from the string, then adds one leading blank space to the beginning of the string. This appended blank space causes NULL and numeric values to be collated as strings. Leading and trailing zeros are removed from numbers. %SQLUPPER is the Cach&eacute; default collation.");
		keywordDocs.put("%STARTSWITH", "The <function moreinfo=\"none\">%STARTSWITH</function> predicate allows you to select those data values that begin with the character or characters specified in <varname>substring</varname>. If <varname>substring</varname> does not match any of the scalar expression values, <function moreinfo=\"none\">%STARTSWITH</function> returns the null string. This match is always performed on the logical (internal storage) data value, regardless of the display mode.");
		keywordDocs.put("%STRING", "This is a deprecated collation function. Please refer to <ulink url=\"RSQL_sqlstring\">%SQLSTRING</ulink> (for case-sensitive string comparison) or <ulink url=\"RSQL_sqlupper\">%SQLUPPER</ulink> (for not case-sensitive string comparison) for new development.");
		keywordDocs.put("%TRUNCATE", "<function moreinfo=\"none\">%TRUNCATE</function> truncates <varname>expression</varname> to the specified length, then returns it in the EXACT collation sequence.");
		keywordDocs.put("%UPPER", "This is a deprecated collation function. Please refer to <ulink url=\"RSQL_sqlupper\">%SQLUPPER</ulink> for new development. <function moreinfo=\"none\">%SQLUPPER</function> provides superior collation of numerics, NULL values and empty strings.");
		// Plain-word keys from here on. The order of these puts does not matter to HashMap; the
		// order of the completion list comes from the registry, not from this block.
		keywordDocs.put("ABS", "<function moreinfo=\"none\">ABS</function> returns the absolute value, which is always zero or a positive number. <function moreinfo=\"none\">ABS</function> returns the same data type as <varname>numeric-expression</varname>. If <varname>numeric-expression</varname> is not a number (for example, the string &#39;abc&#39;, or the empty string &#39;&#39;) <function moreinfo=\"none\">ABS</function> returns 0. <function moreinfo=\"none\">ABS</function> returns &lt;null&gt; when passed a NULL value.");
		keywordDocs.put("ACOS", "<function moreinfo=\"none\">ACOS</function> takes a numeric value and returns the inverse (arc) of its cosine as a floating point number. The value of <varname>float-expression</varname> must be a signed decimal number ranging from 1 to -1 (inclusive). A number outside of this range causes a runtime error, generating an SQLCODE -400 (fatal error occurred). <function moreinfo=\"none\">ACOS</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">ACOS</function> treats nonnumeric strings, including the empty string (&#39;&#39;), as the numeric value 0.");
		keywordDocs.put("ALL", "The <function moreinfo=\"none\">ALL</function> keyword works in conjunction with a comparison operator to create a <ulink url=\"RSQL_predicates\">predicate</ulink> (a quantified comparison condition) that is true if the value of a scalar expression matches <emphasis>all</emphasis> of the corresponding values retrieved by the <ulink url=\"RSQL_select\">subquery</ulink>. The <function moreinfo=\"none\">ALL</function> predicate compares a single <varname>scalar-expression</varname> item with a single subquery <command moreinfo=\"none\">SELECT</command> item. A subquery with more than one select item generates an SQLCODE -10 error.");
		// A key containing a space is found only if the registry stores the same multi-word
		// string, because lookups compare whole strings.
		keywordDocs.put("ALTER TABLE", "An <command moreinfo=\"none\">ALTER TABLE</command> statement modifies a table; it can add elements, remove elements, or modify existing elements. You can only perform one operation in each <command moreinfo=\"none\">ALTER TABLE</command> statement. The <command moreinfo=\"none\">ALTER TABLE</command> DROP statement and the <command moreinfo=\"none\">ALTER TABLE</command> DELETE statement are synonyms.");
		keywordDocs.put("ALTER USER", "The <command moreinfo=\"none\">ALTER USER</command> command allows you to change a user&#39;s password. You can always change your own password. To change another user&#39;s password, you must have the %Admin_Secure:USE system permission.");
		keywordDocs.put("ALTER VIEW", "The <command moreinfo=\"none\">ALTER VIEW</command> command allows you to modify a <ulink url=\"GSQL_views\">view</ulink>. A view is based on the result set from a query consisting of a <command moreinfo=\"none\">SELECT</command> statement or a <command moreinfo=\"none\">UNION</command> of two or more <command moreinfo=\"none\">SELECT</command> statements. See <ulink url=\"RSQL_createview\">CREATE VIEW</ulink> for further information on using a <command moreinfo=\"none\">UNION</command>.");
		keywordDocs.put("ANY", "The <function moreinfo=\"none\">ANY</function> keyword works in conjunction with a comparison operator to create a <ulink url=\"RSQL_predicates\">predicate</ulink> (a quantified comparison condition) that is true if the value of a scalar expression matches one or more of the corresponding values retrieved by the <ulink url=\"RSQL_select\">subquery</ulink>. The <function moreinfo=\"none\">ANY</function> predicate compares a single <varname>scalar-expression</varname> item with a single subquery <command moreinfo=\"none\">SELECT</command> item. A subquery with more than one select item generates an SQLCODE -10 error.");
		keywordDocs.put("ASCII", "<function moreinfo=\"none\">ASCII</function> returns NULL if passed a NULL or an empty string value. The returning of NULL for empty string is consistent with SQL Server.");
		keywordDocs.put("ASIN", "<function moreinfo=\"none\">ASIN</function> returns the inverse (arc) of the sine of an angle as a floating point number. The value of <varname>float-expression</varname> must be a signed decimal number ranging from 1 to -1 (inclusive). A number outside of this range causes a runtime error, generating an SQLCODE -400 (fatal error occurred). <function moreinfo=\"none\">ASIN</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">ASIN</function> treats nonnumeric strings, including the empty string (&#39;&#39;), as the numeric value 0.");
		keywordDocs.put("ATAN", "<function moreinfo=\"none\">ATAN</function> takes any numeric value and returns the inverse (arc) of the tangent of an angle as a floating point number. <function moreinfo=\"none\">ATAN</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">ATAN</function> treats nonnumeric strings, including the empty string (&#39;&#39;), as the numeric value 0.");
		keywordDocs.put("AVG", "The <function moreinfo=\"none\">AVG</function> aggregate function returns the average of the values of <varname>expression</varname>. Commonly, <varname>expression</varname> is the name of a field, (or an expression containing one or more field names) in the multiple rows returned by a query.");
		keywordDocs.put("BETWEEN", "The <function moreinfo=\"none\">BETWEEN</function> predicate allows you to select those data values that are in the range specified by <varname>lowval</varname> and <varname>highval</varname>. This range is inclusive of the <varname>lowval</varname> and <varname>highval</varname> values themselves. This is equivalent to a paired greater than or equal to operator and a less than or equal to operator. This comparison is shown in the following example:");
		keywordDocs.put("CALL", "A <command moreinfo=\"none\">CALL</command> statement invokes a query exposed as an SQL stored procedure. The <varname>procname</varname> must be an existing stored procedure in the current namespace. If Cach&eacute; cannot locate <varname>procname</varname>, it generates an SQLCODE -428 error. The <varname>procname</varname> must be a Stored Procedure with SqlProc=True. Refer to <ulink url=\"ROBJ_method_sqlproc\">SqlProc</ulink> in <citetitle>Cach&eacute; Class Definition Reference</citetitle>.");
		keywordDocs.put("CASE", "The <command moreinfo=\"none\">CASE</command> expression allows you to make comparison tests on series of values, returning when it encounters the first match.");
		keywordDocs.put("CAST", "The SQL <command moreinfo=\"none\">CAST</command> function converts the data type of an expression to another data type.");
		keywordDocs.put("CEILING", "<function moreinfo=\"none\">CEILING</function> returns the same data type as <varname>numeric-expression</varname>. When <varname>numeric-expression</varname> is a NULL value, an empty string (&#39;&#39;), or any nonnumeric string, <function moreinfo=\"none\">CEILING</function> returns NULL.");
		keywordDocs.put("CHAR", "<function moreinfo=\"none\">CHAR</function> returns the character that corresponds to the specified integer code value. On Unicode systems, you can specify the integer code for any Unicode character, 0 through 65535. <function moreinfo=\"none\">CHAR</function> returns NULL if <varname>code-value</varname> is a integer that exceeds the permissible range of values.");
		keywordDocs.put("CHARACTER_LENGTH", "<function moreinfo=\"none\">CHARACTER_LENGTH</function> returns an integer value representing the number of characters, not the number of bytes, in the specified <varname>expression</varname>. The <varname>expression</varname> can be a string, or any other data type such as a numeric or a data stream. This integer count returned including leading and trailing blanks and the string-termination character. <function moreinfo=\"none\">CHARACTER_LENGTH</function> returns NULL if passed a NULL value, and 0 if passed an empty string (&#39;&#39;) value.");
		keywordDocs.put("CHARINDEX", "<function moreinfo=\"none\">CHARINDEX</function> searches a string for a substring. If a match is found, it returns the starting position of the first matching substring, counting from 1. If the substring cannot be found, <function moreinfo=\"none\">CHARINDEX</function> returns 0.");
		keywordDocs.put("CHAR_LENGTH", "<function moreinfo=\"none\">CHAR_LENGTH</function> returns an integer value representing the number of characters, not the number of bytes, in the specified <varname>expression</varname>. The <varname>expression</varname> can be a string, or any other data type such as a numeric or a data stream. This integer count returned including leading and trailing blanks and the string-termination character. <function moreinfo=\"none\">CHARACTER_LENGTH</function> returns NULL if passed a NULL value, and 0 if passed an empty string (&#39;&#39;) value.");
		keywordDocs.put("CLOSE", "A <command moreinfo=\"none\">CLOSE</command> statement shuts down an open <ulink url=\"GSQL_esql_cursor\">cursor</ulink>. It releases the current result set and frees any cursor locks held on the rows on which the cursor is positioned. <command moreinfo=\"none\">CLOSE</command> leaves the data structures accessible for reopening, but fetches and positioned updates are not allowed until the cursor is reopened. <command moreinfo=\"none\">CLOSE</command> must be issued on an open cursor; it is not allowed on cursors that have only been declared or are already closed.");
		keywordDocs.put("COALESCE", "The <function moreinfo=\"none\">COALESCE</function> function evaluates a list of expressions in left-to-right order and returns the value of the first non-NULL expression. If all expressions evaluate to NULL, NULL is returned.");
		keywordDocs.put("COMMIT", "A <command moreinfo=\"none\">COMMIT</command> statement commits all work completed during the current <ulink url=\"GSQL_modify_transaction\">transaction</ulink>, resets the transaction level counter, and releases all locks established. This completes the transaction. Work committed cannot be rolled back.");
		keywordDocs.put("CONCAT", "<function moreinfo=\"none\">CONCAT</function> concatenates two strings to return a concatenated string. You can perform exactly the same operation using the concatenate operator (||).");
		keywordDocs.put("CONVERT", "Two different implementations of the <function moreinfo=\"none\">CONVERT</function> function are described here. Both convert an expression in one data type to a corresponding value in another data type. Both perform date and time conversions.");
		keywordDocs.put("COS", "<function moreinfo=\"none\">COS</function> takes any numeric value and returns the cosine as a floating point number. The returned value is within the range -1 to 1, inclusive. <function moreinfo=\"none\">COS</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">COS</function> treats nonnumeric strings as the numeric value 0.");
		keywordDocs.put("COT", "<function moreinfo=\"none\">COT</function> takes any nonzero number and returns its cotangent as a floating point number. <function moreinfo=\"none\">COT</function> returns NULL if passed a NULL value. A numeric value of 0 (zero) causes a runtime error, generating an SQLCODE -400 (fatal error occurred). <function moreinfo=\"none\">COT</function> treats nonnumeric strings as the numeric value 0.");
		keywordDocs.put("COUNT", "The <function moreinfo=\"none\">COUNT</function> aggregate function has two forms:");
		// From here the CREATE statement texts are keyed by the object word alone, so a registry
		// word such as INDEX or TABLE receives the CREATE text for that object.
		keywordDocs.put("CREATE", "The <command moreinfo=\"none\">CREATE FUNCTION</command> statement creates a function as a method in a class. This class method is projected as an SQL Stored Procedure. You can also use the <ulink url=\"RSQL_createprocedure\">CREATE PROCEDURE</ulink> statement to create a method which is projected as an SQL Stored Procedure. <command moreinfo=\"none\">CREATE FUNCTION</command> should be used when the method is to return a value, but it can be used to create a method that does not return a value.");
		keywordDocs.put("FUNCTION", "The <command moreinfo=\"none\">CREATE FUNCTION</command> statement creates a function as a method in a class. This class method is projected as an SQL Stored Procedure. You can also use the <ulink url=\"RSQL_createprocedure\">CREATE PROCEDURE</ulink> statement to create a method which is projected as an SQL Stored Procedure. <command moreinfo=\"none\">CREATE FUNCTION</command> should be used when the method is to return a value, but it can be used to create a method that does not return a value.");
		keywordDocs.put("INDEX", "<command moreinfo=\"none\">CREATE INDEX</command> creates a sorted index on the specified field (or fields) of the named table. Cach&eacute; uses indices to improve performance of query operations. Cach&eacute; automatically maintains indices during <command moreinfo=\"none\">INSERT</command>, <command moreinfo=\"none\">UPDATE</command>, and <command moreinfo=\"none\">DELETE</command> operations, and this index maintenance may negatively affect performance of these data modification operations.");
		keywordDocs.put("METHOD", "The <command moreinfo=\"none\">CREATE METHOD</command> statement creates a method in a class. The optional STATIC keyword creates a static method, also known as a Class Method.");
		keywordDocs.put("PROCEDURE", "The <command moreinfo=\"none\">CREATE PROCEDURE</command> statement creates a method or a query which is automatically exposed as an SQL stored procedure. A stored procedure can be invoked by all processes in the current namespace. Stored procedures are inherited by subclasses.");
		keywordDocs.put("QUERY", "The <command moreinfo=\"none\">CREATE QUERY</command> statement creates a query in a class. By default, a query named MySelect would be stored as <classname>User.queryMySelect</classname> or <classname>SQLUser.queryMySelect</classname>.");
		keywordDocs.put("ROLE", "The <command moreinfo=\"none\">CREATE ROLE</command> command creates a role. A role is a named set of privileges that may be assigned to multiple users. A role may be assigned to multiple users, and a user may be assigned multiple roles. A role is available system-wide, it is not limited to a specific namespace.");
		keywordDocs.put("TABLE", "The <command moreinfo=\"none\">CREATE TABLE</command> command creates a table of the structure specified. This reference page describes the following <command moreinfo=\"none\">CREATE TABLE</command> considerations:");
		keywordDocs.put("TRIGGER", "The <command moreinfo=\"none\">CREATE TRIGGER</command> command defines a trigger, a block of code to be executed when data in a specific table is modified. A trigger is executed (<quote>fired</quote>) when a specific triggering event occurs, such as a new row being inserted into a specified table. A triggering event may be an <command moreinfo=\"none\">INSERT</command>, <command moreinfo=\"none\">DELETE</command>, or <command moreinfo=\"none\">UPDATE</command> command. A trigger executes user-specified trigger code. You can specify that the trigger should execute this code before or after the execution of the triggering event. A trigger is specific to a specified table.");
		// USER is put again further down. The later put replaces this text, so the map keeps only
		// the later description for USER.
		keywordDocs.put("USER", "The <command moreinfo=\"none\">CREATE USER</command> command creates a user account with the specified password.");
		keywordDocs.put("VIEW", "The <command moreinfo=\"none\">CREATE VIEW</command> command defines the content of a <ulink url=\"GSQL_views\">view</ulink>. The <command moreinfo=\"none\">SELECT</command> statement that defines the view can reference more than one table and can reference other views. To select from the objects referenced in the <command moreinfo=\"none\">SELECT</command> clause of a view being created, it is necessary to have the appropriate privileges:");
		keywordDocs.put("CURDATE", "<function moreinfo=\"none\">CURDATE</function> takes no arguments and returns the date as type DATE. Note that the argument parentheses are optional. <function moreinfo=\"none\">CURDATE</function> returns the current local date for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		keywordDocs.put("CURRENT_DATE", "<function moreinfo=\"none\">CURRENT_DATE</function> takes no arguments and returns the date as type DATE. Argument parentheses are not permitted. <function moreinfo=\"none\">CURRENT_DATE</function> returns the current local date for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		keywordDocs.put("CURRENT_TIME", "<function moreinfo=\"none\">CURRENT_TIME</function> takes no arguments and returns the time as a TIME data type. Argument parentheses are not permitted. <function moreinfo=\"none\">CURRENT_TIME</function> returns the current local time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		keywordDocs.put("CURRENT_TIMESTAMP", "<function moreinfo=\"none\">CURRENT_TIMESTAMP</function> takes either no arguments or a precision argument, and returns the current date and time as a TIMESTAMP data type. Empty argument parentheses are not permitted. <function moreinfo=\"none\">CURRENT_TIMESTAMP</function> returns the current local date and time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		keywordDocs.put("CURTIME", "<function moreinfo=\"none\">CURTIME</function> takes no arguments and returns the time as a TIME data type. Note that the argument parentheses are optional. <function moreinfo=\"none\">CURTIME</function> returns the current local time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		keywordDocs.put("DATABASE", "<function moreinfo=\"none\">DATABASE</function> returns the current qualifier for the name of the database corresponding to the connection handle. In Cach&eacute;, <function moreinfo=\"none\">DATABASE</function> always returns the empty string (&#39;&#39;).");
		keywordDocs.put("DATALENGTH", "The <function moreinfo=\"none\">DATALENGTH</function>, <function moreinfo=\"none\">CHAR_LENGTH</function>, and <function moreinfo=\"none\">CHARACTER_LENGTH</function> functions are identical. Use of the <function moreinfo=\"none\">CHAR_LENGTH</function> function is recommended for new code. <function moreinfo=\"none\">DATALENGTH</function> is provided for TSQL compatibility. Refer to <ulink url=\"RSQL_charlength\">CHAR_LENGTH</ulink> for further details.");
		keywordDocs.put("DATEADD", "The <function moreinfo=\"none\">DATEADD</function> function modifies a date/time expression by incrementing the specified date part by the specified number of units. For example, if <varname>datepart</varname> is &#39;month&#39; and <varname>integer-exp</varname> is 5, <function moreinfo=\"none\">DATEADD</function> increments <varname>date-exp</varname> by five months. You can also decrement a date part by specifying a negative integer for <varname>integer-exp</varname>.");
		keywordDocs.put("DATEDIFF", "The <function moreinfo=\"none\">DATEDIFF</function> function returns the INTEGER number of the specified <varname>datepart</varname> counted within the defined date range. The date range begins at <varname>startdate</varname> and ends at <varname>enddate</varname>. (If <varname>enddate</varname> is earlier than <varname>startdate</varname>, <function moreinfo=\"none\">DATEDIFF</function> returns a negative INTEGER value.) <function moreinfo=\"none\">DATEDIFF</function> returns the count of the specified date part boundaries crossed between <varname>startdate</varname> and <varname>enddate</varname>. For example, that any two dates that specify sequential years (for example 2010-09-23 and 2011-01-01) return a year <function moreinfo=\"none\">DATEDIFF</function> of 1, regardless of whether the actual duration between the two dates is more than or less than 365 days.");
		keywordDocs.put("DATENAME", "The <function moreinfo=\"none\">DATENAME</function> function returns the name of the specified part (such as the month &quot;June&quot;) of a date/time value. The result is returned as a CHARACTER STRING. If the result is numeric (such as &quot;23&quot; for the day), it is still returned as a CHARACTER STRING. To return this information as an integer, use <ulink url=\"RSQL_datepart\">DATEPART</ulink>. To return a string containing multiple date parts, use <ulink url=\"RSQL_todate\">TO_DATE</ulink>.");
		keywordDocs.put("DATEPART", "The <function moreinfo=\"none\">DATEPART</function> function returns an INTEGER representing the specified date/time part of the specified date/time expression. To return this information as a character string, use <ulink url=\"RSQL_datename\">DATENAME</ulink>. The sqltimestamp option returns its value as a character string of data type TIMESTAMP.");
		keywordDocs.put("DAY", "The <function moreinfo=\"none\">DAY</function> function is an alias for the <function moreinfo=\"none\">DAYOFMONTH</function> function. <function moreinfo=\"none\">DAY</function> is provided for TSQL compatibility. Refer to <ulink url=\"RSQL_dayofmonth\">DAYOFMONTH</ulink> for further details.");
		keywordDocs.put("DAYNAME", "<function moreinfo=\"none\">DAYNAME</function> returns the name of the day that corresponds to a specified date. The returned value is a character string with a maximum length of 15. The default day names returned are: Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday.");
		keywordDocs.put("DAYOFMONTH", "<function moreinfo=\"none\">DAYOFMONTH</function> returns the day of the month as an integer from 1 to 31. The <varname>date-expression</varname> can be a Cach&eacute; date integer, a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		keywordDocs.put("DAYOFWEEK", "<function moreinfo=\"none\">DAYOFWEEK</function> takes a <varname>date-expression</varname> and returns an integer corresponding to the day of the week for that date. By default, the returned values represent these days:");
		keywordDocs.put("DAYOFYEAR", "<function moreinfo=\"none\">DAYOFYEAR</function> returns an integer from 1 to 366 that corresponds to the day of the year for a given date expression. <function moreinfo=\"none\">DAYOFYEAR</function> calculates leap year dates.");
		keywordDocs.put("DECLARE", "A <command moreinfo=\"none\">DECLARE</command> statement specifies information about a <ulink url=\"GSQL_esql_cursor\">cursor</ulink> that is to be used in a subsequent <ulink url=\"RSQL_open\">OPEN</ulink> statement.");
		keywordDocs.put("DECODE", "You can specify multiple <varname>search</varname>,<varname>result</varname> pairs, separated by commas. You can specify one <varname>default</varname>. The maximum number of parameters in the <function moreinfo=\"none\">DECODE</function> expression (including <varname>expr</varname>, <varname>search</varname>, <varname>result</varname>, and <varname>default</varname>) is about 100. The <varname>search</varname>, <varname>result</varname>, and <varname>default</varname> values can be derived from expressions.");
		keywordDocs.put("DEGREES", "<function moreinfo=\"none\">DEGREES</function> takes an angle measurement in radians and returns the corresponding angle measurement in degrees. <function moreinfo=\"none\">DEGREES</function> returns NULL if passed a NULL value.");
		keywordDocs.put("DELETE", "The <command moreinfo=\"none\">DELETE</command> command removes rows from a table that meet the specified conditions. You can delete rows from a table directly, delete through a view, or delete rows selected using a subquery. Deleting through a view is subject to requirements and restrictions, as described in <ulink url=\"RSQL_createview\">CREATE VIEW</ulink>.");
		// Unlike the CREATE entries, the DROP statements are keyed by the full two-word phrase.
		keywordDocs.put("DROP FUNCTION", "The <command moreinfo=\"none\">DROP FUNCTION</command> command deletes a function. When you drop a function, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		keywordDocs.put("DROP INDEX", "A <command moreinfo=\"none\">DROP INDEX</command> statement deletes an index. <command moreinfo=\"none\">DROP INDEX</command> does not apply to indices created by defining PRIMARY KEY or UNIQUE constraints (created by using the PRIMARY KEY or UNIQUE options of either the <command moreinfo=\"none\">CREATE TABLE</command> or <command moreinfo=\"none\">ALTER TABLE</command> statements, respectively).");
		keywordDocs.put("DROP METHOD", "The <command moreinfo=\"none\">DROP METHOD</command> command deletes a method. When you delete a method, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		keywordDocs.put("DROP PROCEDURE", "The <command moreinfo=\"none\">DROP PROCEDURE</command> command deletes a procedure in the current namespace. When you drop a procedure, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		keywordDocs.put("DROP QUERY", "The <command moreinfo=\"none\">DROP QUERY</command> command deletes a query. When you drop a query, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		keywordDocs.put("DROP ROLE", "The <command moreinfo=\"none\">DROP ROLE</command> statement deletes a role. When you drop a role, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		keywordDocs.put("DROP TABLE", "The <command moreinfo=\"none\">DROP TABLE</command> command deletes a table. By default, it deletes both the table definition and the table&rsquo;s data (if any exists). The %NODELDATA keyword allows you to specify deletion of the table definition but not the table&rsquo;s data.");
		keywordDocs.put("DROP TRIGGER", "The <command moreinfo=\"none\">DROP TRIGGER</command> statement deletes a trigger.");
		keywordDocs.put("DROP USER", "The <command moreinfo=\"none\">DROP USER</command> command removes a user account. This user account was created and the <varname>user-name</varname> specified using <command moreinfo=\"none\">CREATE USER</command>. If the specified <varname>user-name</varname> does not correspond to an existing user account, Cach&eacute; issues an SQLCODE -118 error. User names are not case-sensitive.");
		keywordDocs.put("DROP VIEW", "The <command moreinfo=\"none\">DROP VIEW</command> command removes a <ulink url=\"GSQL_views\">view</ulink>, but does not removes the underlying tables or data.");
		keywordDocs.put("EXISTS", "The <function moreinfo=\"none\">EXISTS</function> predicate tests a specified table, typically for existence of at least a row. Since the <command moreinfo=\"none\">SELECT</command> statement following the <command moreinfo=\"none\">EXISTS</command> is being checked for containing something, the clause is often of the form:");
		keywordDocs.put("EXP", "<function moreinfo=\"none\">EXP</function> is the exponential function <literal moreinfo=\"none\">e</literal><superscript>n</superscript>, where <literal moreinfo=\"none\">e</literal> is the constant 2.718281828. Therefore, to return the value of <literal moreinfo=\"none\">e</literal>, you can specify <literal moreinfo=\"none\">{fn EXP(1)}</literal>. <function moreinfo=\"none\">EXP</function> is the inverse of the natural logarithm function <ulink url=\"RSQL_log\">LOG</ulink>.");
		keywordDocs.put("FETCH", "Within an embedded SQL application, a <command moreinfo=\"none\">FETCH</command> statement retrieves data from a <ulink url=\"GSQL_esql_cursor\">cursor</ulink>. The required sequence of actions is: <command moreinfo=\"none\">DECLARE</command>, <command moreinfo=\"none\">OPEN</command>, <command moreinfo=\"none\">FETCH</command>, <command moreinfo=\"none\">CLOSE</command>. Attempting a <command moreinfo=\"none\">FETCH</command> on a cursor that is not open results in an SQLCODE -102 error.");
		keywordDocs.put("FLOOR", "<function moreinfo=\"none\">FLOOR</function> returns the same data type as <varname>numeric-expression</varname>. When <varname>numeric-expression</varname> is a NULL value, an empty string (&#39; &#39;), or a nonnumeric string, <function moreinfo=\"none\">FLOOR</function> returns NULL.");
		keywordDocs.put("FOR SOME", "The <function moreinfo=\"none\">FOR SOME</function> predicate allows you to determine whether or not to return any records based on a boolean condition test of the values of a field. <function moreinfo=\"none\">FOR SOME</function> specifies that at least one of the field values for <varname>fieldcondition</varname> must match the specified condition.");
		keywordDocs.put("FOR SOME %ELEMENT", "The <function moreinfo=\"none\">FOR SOME %ELEMENT</function> predicate matches the elements in <varname>field</varname> with the specified <varname>predicate</varname> clause value. The SOME keyword specifies that at least one of the elements in <varname>field</varname> must satisfy the specified <varname>predicate</varname> clause.");
		keywordDocs.put("FROM", "The FROM clause specifies one or more tables (or views, or subqueries) from which data is queried within a <ulink url=\"RSQL_select\">SELECT</ulink> statement. If no table data is being queried, the FROM clause is optional, as described below.");
		keywordDocs.put("GETDATE", "<function moreinfo=\"none\">GETDATE</function> can be issued with no arguments, or with the optional precision argument. It returns the time in %TimeStamp format. Its ODBC type is TIMESTAMP, LENGTH is 16, and PRECISION is 19. <function moreinfo=\"none\">GETDATE</function> returns the current local date and time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		keywordDocs.put("GETUTCDATE", "<function moreinfo=\"none\">GETUTCDATE</function> can be issued with no arguments, or with the optional precision argument. It returns Universal Time Constant (UTC) time in %TimeStamp format. Its ODBC type is TIMESTAMP, LENGTH is 16, and PRECISION is 19.");
		keywordDocs.put("GRANT", "The <command moreinfo=\"none\">GRANT</command> command gives privileges to do specified tasks on specified tables, views, columns, or other entities to one or more specified users or roles. You can do the following basic operations:");
		keywordDocs.put("GREATEST", "<function moreinfo=\"none\">GREATEST</function> returns the greatest value from a comma-separated list of <varname>expression</varname> values. Expressions are evaluated in left-to-right order. If only one <varname>expression</varname> is provided, <function moreinfo=\"none\">GREATEST</function> returns that value. If any <varname>expression</varname> is NULL, <function moreinfo=\"none\">GREATEST</function> returns NULL.");
		keywordDocs.put("GROUP BY", "<command moreinfo=\"none\">GROUP BY</command> is a clause of the <ulink url=\"RSQL_select\">SELECT</ulink> statement. The optional <command moreinfo=\"none\">GROUP BY</command> clause appears after the <command moreinfo=\"none\">FROM</command> clause and the optional <command moreinfo=\"none\">WHERE</command> clause, and before the optional <command moreinfo=\"none\">HAVING</command> and <command moreinfo=\"none\">ORDER BY</command> clauses.");
		keywordDocs.put("HAVING", "The optional <command moreinfo=\"none\">HAVING</command> clause appears after the <command moreinfo=\"none\">FROM</command> clause and the optional <command moreinfo=\"none\">WHERE</command> and <command moreinfo=\"none\">GROUP BY</command> clauses, and before the optional <command moreinfo=\"none\">ORDER BY</command> clause.");
		keywordDocs.put("HOUR", "<function moreinfo=\"none\">HOUR</function> returns an integer specifying the hour for a given time or datetime value. The hour is calculated for a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		keywordDocs.put("IFNULL", "Cach&eacute; supports <function moreinfo=\"none\">IFNULL</function> as both an SQL general function and an ODBC scalar function. Note that while these two perform very similar operations, they are functionally different. The SQL general function supports three arguments. The ODBC scalar function supports two arguments. The two-argument forms of the SQL general function and the ODBC scalar function are not the same; they return different values when <varname>expression-1</varname> is not null.");
		keywordDocs.put("IN", "The <function moreinfo=\"none\">IN</function> predicate is used for matching a value to an unstructured series of items. Typically, it compares column data values to a comma-separated list of valid values. <function moreinfo=\"none\">IN</function> can perform <link linkend=\"RSQL_in_equality\">equality comparisons</link> and <link linkend=\"RSQL_in_subquery\">subquery comparisons</link>. You can invert the sense of the <function moreinfo=\"none\">IN</function> predicate by placing the NOT unary operator before the predicate: <function moreinfo=\"none\">NOT IN</function>.");
		keywordDocs.put("INSERT", "The <command moreinfo=\"none\">INSERT</command> statement can be used in two ways:");
		keywordDocs.put("INSERT OR UPDATE", "The <command moreinfo=\"none\">INSERT OR UPDATE</command> statement is an extension of the <ulink url=\"RSQL_insert\">INSERT</ulink> statement (which it closely resembles):");
		keywordDocs.put("INSTR", "<function moreinfo=\"none\">INSTR</function> searches <varname>string</varname> for <varname>substring</varname>, and returns the position of the first character of <varname>substring</varname>. The position is returned as an integer, counting from the beginning of <varname>string</varname>. If <varname>substring</varname> is not found, 0 (zero) is returned. <function moreinfo=\"none\">INSTR</function> returns NULL if passed a NULL value for either argument.");
		keywordDocs.put("INTO", "The <command moreinfo=\"none\">INTO</command> clause and host variables are only used in <ulink url=\"GSQL_esql\">Embedded SQL</ulink>. They are not used in <ulink url=\"GSQL_dynsql\">Dynamic SQL</ulink>. In Dynamic SQL, similar functionality for output variables is provided by the <classname>%SQL.Statement</classname> class.");
		keywordDocs.put("ISNULL", "<function moreinfo=\"none\">ISNULL</function> evaluates <varname>check-expression</varname> and returns one of two values: ");
		keywordDocs.put("ISNUMERIC", "<function moreinfo=\"none\">ISNUMERIC</function> evaluates <varname>check-expression</varname> and returns one of the following values:");
		keywordDocs.put("JOIN", "A join is an operation that combines two tables to produce a joined table, optionally subject to one or more restrictive conditions. Every row of the new table must satisfy the restrictive condition(s). Joins provide the means of linking data in one table with data in another table and are frequently used in defining reports and queries.");
		keywordDocs.put("LAST_DAY", "<function moreinfo=\"none\">LAST_DAY</function> returns the date of the last day of the specified month as an integer in $HOROLOG format. Leap years differences are calculated.");
		keywordDocs.put("LAST_IDENTITY", "The <function moreinfo=\"none\">LAST_IDENTITY</function> function takes no arguments. Note that the argument parentheses are required.");
		keywordDocs.put("LCASE", "<function moreinfo=\"none\">LCASE</function> converts uppercase letters to lowercase. It has no effects on non-alphabetic characters. It leaves unchanged punctuation and leading and trailing blank spaces.");
		keywordDocs.put("LEAST", "<function moreinfo=\"none\">LEAST</function> returns the smallest (least) value from a comma-separated list of values. Expressions are evaluated in left-to-right order. If only one <varname>expression</varname> is provided, <function moreinfo=\"none\">LEAST</function> returns that value. If any <varname>expression</varname> is NULL, <function moreinfo=\"none\">LEAST</function> returns NULL.");
		keywordDocs.put("LEFT", "<function moreinfo=\"none\">LEFT</function> returns the specified number of characters from the beginning of a string. <function moreinfo=\"none\">LEFT</function> does not pad strings; if you specify a larger number of characters than are in the string, <function moreinfo=\"none\">LEFT</function> returns the string. <function moreinfo=\"none\">LEFT</function> returns NULL if passed a NULL value for either argument.");
		keywordDocs.put("LEN", "The <function moreinfo=\"none\">LEN</function> function is an alias for the <function moreinfo=\"none\">LENGTH</function> function. <function moreinfo=\"none\">LEN</function> is provided for TSQL compatibility. Refer to <ulink url=\"RSQL_length\">LENGTH</ulink> for further details.");
		keywordDocs.put("LENGTH", "<function moreinfo=\"none\">LENGTH</function> returns an integer that denotes the number of characters, not the number of bytes, of the given string expression.");
		keywordDocs.put("LIKE", "The <function moreinfo=\"none\">LIKE</function> predicate allows you to select those data values that match the character or characters specified in <varname>pattern</varname>. The <varname>pattern</varname> may contain wildcard characters. If <varname>pattern</varname> does not match any of the scalar expression values, <function moreinfo=\"none\">LIKE</function> returns the null string.");
		keywordDocs.put("LIST", "The <function moreinfo=\"none\">LIST</function> aggregate function returns a comma-separated list of the values in the specified column.");
		keywordDocs.put("LOCK", "<command moreinfo=\"none\">LOCK</command> and <command moreinfo=\"none\">LOCK TABLE</command> are synonymous.");
		keywordDocs.put("LOG", "<function moreinfo=\"none\">LOG</function> returns the natural logarithm (base e) of <varname>float-expression</varname>. <function moreinfo=\"none\">LOG</function> returns a value of data type FLOAT with a precision of 21 and a scale of 18.");
		keywordDocs.put("LOG10", "<function moreinfo=\"none\">LOG10</function> returns the base-10 logarithm value of <varname>float-expression</varname>.<function moreinfo=\"none\">LOG10</function> returns a value of data type FLOAT with a precision of 21 and a scale of 18.");
		keywordDocs.put("LOWER", "The <function moreinfo=\"none\">LOWER</function> function converts uppercase letters to lowercase. This is the inverse of the <function moreinfo=\"none\">UPPER</function> function. <function moreinfo=\"none\">LOWER</function> has no effects on non-alphabetic characters. It leave unchanged punctuation, numbers, and leading and trailing blank spaces.");
		keywordDocs.put("LPAD", "<function moreinfo=\"none\">LPAD</function> pads a string expression with leading pad characters. It returns a copy of the string padded to <varname>length</varname> number of characters. If the string expression is longer than <varname>length</varname> number of characters, the return string is truncated to <varname>length</varname> number of characters.");
		keywordDocs.put("LTRIM", "<function moreinfo=\"none\">LTRIM</function> removes the leading blanks from a string expression, and returns the string as type VARCHAR. If <varname>string-expression</varname> is NULL, <function moreinfo=\"none\">LTRIM</function> returns NULL. If <varname>string-expression</varname> is a string consisting entirely of blank spaces, <function moreinfo=\"none\">LTRIM</function> returns the empty string (&#39;&#39;).");
		keywordDocs.put("MAX", "The <function moreinfo=\"none\">MAX</function> aggregate function returns the largest (maximum) of the values of <varname>expression</varname>. Commonly, <varname>expression</varname> is the name of a field, (or an expression containing one or more field names) in the multiple rows returned by a query.");
		keywordDocs.put("MIN", "The <function moreinfo=\"none\">MIN</function> aggregate function returns the smallest (minimum) of the values of <varname>expression</varname>. Commonly, <varname>expression</varname> is the name of a field, (or an expression containing one or more field names) in the multiple rows returned by a query.");
		keywordDocs.put("MINUTE", "<function moreinfo=\"none\">MINUTE</function> returns an integer specifying the minutes for a given time or datetime value. Minutes are calculated for a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		keywordDocs.put("MOD", "<function moreinfo=\"none\">MOD</function> returns the mathematical remainder (modulus) from the dividend by the divisor. It returns a negative or zero result for a division involving a negative divisor. <function moreinfo=\"none\">MOD</function> returns NULL if passed a NULL value for either argument. The value returned is of data type NUMERIC.");
		keywordDocs.put("MONTH", "<function moreinfo=\"none\">MONTH</function> returns an integer specifying the month. The month integer is calculated for a Cach&eacute; date integer, a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		keywordDocs.put("MONTHNAME", "<function moreinfo=\"none\">MONTHNAME</function> takes as input a Cach&eacute; date integer, a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		keywordDocs.put("NOW", "<function moreinfo=\"none\">NOW</function> takes no arguments and returns the date and time as type TIMESTAMP. Note that the argument parentheses are optional. <function moreinfo=\"none\">NOW</function> returns the current local date and time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		keywordDocs.put("NULL", "The <function moreinfo=\"none\">NULL</function> predicate detects undefined values. You can detect all null values, or all non-null values:");
		keywordDocs.put("NULLIF", "The <function moreinfo=\"none\">NULLIF</function> function returns NULL if <varname>expression1</varname> is equal to <varname>expression2</varname>, otherwise it returns <varname>expression1</varname>. The data type returned in DISPLAY mode or ODBC mode is determined by the data type of <varname>expression1</varname>.");
		keywordDocs.put("NVL", "<function moreinfo=\"none\">NVL</function> evaluates <varname>check-expression</varname> and returns one of two values: ");
		keywordDocs.put("OPEN", "An <command moreinfo=\"none\">OPEN</command> statement opens a <ulink url=\"GSQL_esql_cursor\">cursor</ulink> according to the parameters specified in the cursor&rsquo;s <ulink url=\"RSQL_declare\">DECLARE</ulink> statement. Once opened, a cursor can be fetched. An open cursor must be closed.");
		keywordDocs.put("ORDER BY", "The <command moreinfo=\"none\">ORDER BY</command> clause sorts the records in a table or query result set by the data values of a specified field or fields. This statement operates on a single result set, either from a <ulink url=\"RSQL_select\">SELECT</ulink> statement or from a <ulink url=\"RSQL_union\">UNION</ulink> of multiple <ulink url=\"RSQL_select\">SELECT</ulink> statements.");
		// Some keys, like this one, are mixed-case phrases. Only a registry word spelled the same
		// way, case included, can match them.
		keywordDocs.put("Overview of Predicates", "A predicate is a condition expression that evaluates to a boolean value, either true or false.");
		keywordDocs.put("PI", "<function moreinfo=\"none\">PI</function> takes no arguments. It returns the mathematical constant pi as data type <ulink url=\"RSQL_datatype\">DECIMAL</ulink> with a precision of 19 and a scale of 18.");
		keywordDocs.put("POSITION", "<function moreinfo=\"none\">POSITION</function> returns the position of the first location of <varname>substring</varname> within <varname>string</varname>. The position is returned as an integer. If <varname>substring</varname> is not found, 0 (zero) is returned. <function moreinfo=\"none\">POSITION</function> returns NULL if passed a NULL value for either argument.");
		keywordDocs.put("POWER", "<function moreinfo=\"none\">POWER</function> calculates one number raised to the power of another. It returns a value of data type <ulink url=\"RSQL_datatype\">DECIMAL</ulink> with a precision of 36 and a scale of 18.");
		keywordDocs.put("QUARTER", "<function moreinfo=\"none\">QUARTER</function> returns an integer from 1 to 4. The quarter is calculated for a Cach&eacute; date integer, a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		keywordDocs.put("RADIANS", "<function moreinfo=\"none\">RADIANS</function> takes an angle measurement in degrees and returns the corresponding angle measurement in radians. <function moreinfo=\"none\">RADIANS</function> returns NULL if passed a NULL value.");
		keywordDocs.put("REPEAT", "<function moreinfo=\"none\">REPEAT</function> returns a string of <varname>repeat-count</varname> instances of <varname>expression</varname>, concatenated together.");
		keywordDocs.put("REPLACE", "<function moreinfo=\"none\">REPLACE</function> searches a string for a substring and replaces all matches. Matching is case-sensitive. If a match is found, it replaces every instance of <varname>oldsubstring</varname> with <varname>newsubstring</varname>. The replacement substring may be longer or shorter than the substring it replaces. If the substring cannot be found, <function moreinfo=\"none\">REPLACE</function> returns the original <varname>string</varname> unchanged.");
		keywordDocs.put("REPLICATE", "The <function moreinfo=\"none\">REPLICATE</function> function is an alias for the <function moreinfo=\"none\">REPEAT</function> function. <function moreinfo=\"none\">REPLICATE</function> is provided for TSQL compatibility. Refer to <ulink url=\"RSQL_repeat\">REPEAT</ulink> for further details.");
		keywordDocs.put("Reserved words", "The word is delimited with double quotes (&quot;<varname>word</varname>&quot;), <emphasis>and</emphasis>");
		keywordDocs.put("REVERSE", "<function moreinfo=\"none\">REVERSE</function> returns <varname>string-expression</varname> with its character order reversed. For example, &#39;Hello World!&#39; is returned as &#39;!dlroW olleH&#39;. This is a simple string-order reversal, with no additional processing.");
		keywordDocs.put("REVOKE", "The <command moreinfo=\"none\">REVOKE</command> statement revokes privileges that allow a user or role to perform specified tasks on specified tables, views, columns, or other entities. <command moreinfo=\"none\">REVOKE</command> can also revoke a role assignment from a user. <command moreinfo=\"none\">REVOKE</command> reverses the actions of the <ulink url=\"RSQL_grant\">GRANT</ulink> command; see that command for more details on privileges generally.");
		keywordDocs.put("RIGHT", "<function moreinfo=\"none\">RIGHT</function> returns <varname>count</varname> number of characters from the end (rightmost position) of <varname>string-expression</varname>. <function moreinfo=\"none\">RIGHT</function> returns NULL if passed a NULL value for either argument.");
		keywordDocs.put("ROLLBACK", "A <command moreinfo=\"none\">ROLLBACK</command> statement rolls back a <ulink url=\"GSQL_modify_transaction\">transaction</ulink>, undoing work performed but not committed, decrementing the <ulink url=\"GSQL_esql_svars\">$TLEVEL</ulink> transaction level counter, and releasing locks. <command moreinfo=\"none\">ROLLBACK</command> is used to restore the database to a previous consistent state.");
		keywordDocs.put("ROUND", "This function can be used to either round or truncate a number to the specified number of decimal digits.");
		keywordDocs.put("RPAD", "<function moreinfo=\"none\">RPAD</function> pads a string expression with trailing pad characters. It returns a copy of the string padded to <varname>length</varname> number of characters. If the string expression is longer than <varname>length</varname> number of characters, the return string is truncated to <varname>length</varname> number of characters.");
		keywordDocs.put("RTRIM", "<function moreinfo=\"none\">RTRIM</function> removes the trailing blanks from a string expression, and returns the string as type VARCHAR. If <varname>string-expression</varname> is NULL, <function moreinfo=\"none\">RTRIM</function> returns NULL. If <varname>string-expression</varname> is a string consisting entirely of blank spaces, <function moreinfo=\"none\">RTRIM</function> returns the empty string (&#39;&#39;).");
		keywordDocs.put("SAVEPOINT", "A <command moreinfo=\"none\">SAVEPOINT</command> statement marks a point within a <ulink url=\"GSQL_modify_transaction\">transaction</ulink>. Establishing a savepoint enables you to perform transaction roll back to the savepoint, undoing all work done and releasing all locks acquired during that period. In a long-running transaction, or a transaction with internal control structure, it is often desirable to be able to roll back part of the transaction without undoing all work submitted during the transaction.");
		keywordDocs.put("SEARCH_INDEX", "<function moreinfo=\"none\">SEARCH_INDEX</function> invokes the <varname>index-name</varname><methodname>Find()</methodname> method and returns a set of values. You can optionally pass parameters to this <methodname>Find()</methodname> method. For example, <literal moreinfo=\"none\">SEARCH_INDEX(Sample.Person.NameIDX)</literal> invokes the <classname>Sample.Person.NameIDXFind()</classname> method.");
		keywordDocs.put("SECOND", "<function moreinfo=\"none\">SECOND</function> returns in integer from 1 to 59, and may return fractional seconds as well. The seconds are calculated for a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		keywordDocs.put("SELECT", "The <command moreinfo=\"none\">SELECT</command> statement retrieves data from a Cach&eacute; database. In its simplest form, it retrieves one or more items from a single table. The items are specified by the <varname>select-item</varname> list and the table is specified by the FROM <varname>table-ref</varname> clause. In more complex queries, a <command moreinfo=\"none\">SELECT</command> can retrieve data from multiple tables and can retrieve data using views.");
		keywordDocs.put("SET OPTION", "The <command moreinfo=\"none\">SET OPTION</command> statement is used to set execution options, such as the compile mode, SQL configuration settings, and the locale settings governing date, time, and numeric conventions. Only one keyword option can be set by each <command moreinfo=\"none\">SET OPTION</command> statement.");
		keywordDocs.put("SET TRANSACTION", "A <command moreinfo=\"none\">SET TRANSACTION</command> statement sets parameters that govern SQL transactions for the current process. These parameters take effect at the beginning of the next transaction and continue in effect for the duration of the current process or until explicitly reset. They do not automatically reset to defaults at the end of a transaction.");
		keywordDocs.put("SIGN", "<function moreinfo=\"none\">SIGN</function> returns the following:");
		keywordDocs.put("SIN", "<function moreinfo=\"none\">SIN</function> takes any numeric value and returns its sine as a floating point number. <function moreinfo=\"none\">SIN</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">SIN</function> treats nonnumeric strings as the numeric value 0.");
		keywordDocs.put("SOME", "The <function moreinfo=\"none\">SOME</function> keyword works in conjunction with a comparison operator to create a <ulink url=\"RSQL_predicates\">predicate</ulink> (a quantified comparison condition) that is true if the value of a scalar expression matches one or more of the corresponding values retrieved by the <ulink url=\"RSQL_select\">subquery</ulink>. The <function moreinfo=\"none\">SOME</function> predicate compares a single <varname>scalar-expression</varname> item with a single subquery <command moreinfo=\"none\">SELECT</command> item. A subquery with more than one select item generates an SQLCODE -10 error.");
		keywordDocs.put("SPACE", "<function moreinfo=\"none\">SPACE</function> returns a string of blank spaces <varname>count</varname> spaces long. If <varname>count</varname> is a numeric string, a decimal number, or a mixed numeric string, Cach&eacute; resolves it to its integer portion. If <varname>count</varname> is a negative number or a nonnumeric string, Cach&eacute; resolves it to 0.");
		keywordDocs.put("Special Variables", "Cach&eacute; SQL directly supports a number of the Cach&eacute; ObjectScript special variables. These variables contain system-supplied values. They can be used wherever a literal value can be specified in Cach&eacute; SQL.");
		keywordDocs.put("SQRT", "<function moreinfo=\"none\">SQRT</function> returns the square root of <varname>numeric-expression</varname>. The <varname>numeric-expression</varname> must be a positive number. A negative <varname>numeric-expression</varname> (other than -0) generates an SQLCODE -400 error. <function moreinfo=\"none\">SQRT</function> returns NULL if passed a NULL value.");
		keywordDocs.put("SQUARE", "<function moreinfo=\"none\">SQUARE</function> returns the square of <varname>numeric-expression</varname>. <function moreinfo=\"none\">SQUARE</function> returns NULL if passed a NULL value.");
		keywordDocs.put("START TRANSACTION", "A <command moreinfo=\"none\">START TRANSACTION</command> statement initiates a <ulink url=\"GSQL_modify_transaction\">transaction</ulink>. <command moreinfo=\"none\">START TRANSACTION</command> immediately initiates a transaction, regardless of the current commit mode setting. A transaction begun with <command moreinfo=\"none\">START TRANSACTION</command> must be concluded by issuing an explicit <command moreinfo=\"none\">COMMIT</command> or <command moreinfo=\"none\">ROLLBACK</command>, regardless of the current commit mode setting.");
		keywordDocs.put("STR", "<function moreinfo=\"none\">STR</function> converts a numeric to the STRING format, truncating the numeric based on the values of <varname>length</varname> and <varname>decimals</varname>. The <varname>length</varname> argument must be large enough to include the entire integer portion of the number, and, if <varname>decimals</varname> is specified, that number of decimal digits plus 1 (for the decimal point). If <varname>length</varname> is not large enough, <function moreinfo=\"none\">STR</function> returns a string of asterisks (*) equal to <varname>length</varname>. ");
		keywordDocs.put("STRING", "<function moreinfo=\"none\">STRING</function> converts one or more <varname>string</varname>s to the STRING format, and then concatenates these strings into a single string. No case transformation is performed.");
		keywordDocs.put("String Manipulation", "Cach&eacute; SQL provides support for several types of string manipulation:");
		keywordDocs.put("STUFF", "<function moreinfo=\"none\">STUFF</function> replaces a substring with another substring. It identifies the substring to be replaced by location and length, and replaces it with <varname>substring</varname>.");
		keywordDocs.put("SUBSTR", "Because <varname>start</varname> can be negative, you can obtain a substring from either the beginning or end of the original string.");
		keywordDocs.put("SUBSTRING", "The value of <varname>start</varname> controls the starting point of the substring:");
		keywordDocs.put("SUM", "The <function moreinfo=\"none\">SUM</function> aggregate function returns the sum of the values of <varname>expression</varname>. Commonly, <varname>expression</varname> is the name of a field, (or an expression containing one or more field names) in the multiple rows returned by a query.");
		keywordDocs.put("SYSDATE", "<function moreinfo=\"none\">SYSDATE</function> takes no arguments and returns the current local date and time for this timezone. It adjusts for local time variants, such as Daylight Saving Time.");
		keywordDocs.put("TAN", "<function moreinfo=\"none\">TAN</function> takes any numeric value and returns its tangent. <function moreinfo=\"none\">TAN</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">TAN</function> treats nonnumeric strings as the numeric value 0.");
		keywordDocs.put("TIMESTAMPADD", "The <function moreinfo=\"none\">TIMESTAMPADD</function> function modifies a date/time expression by incrementing the specified date part by the specified number of units. For example, if <varname>interval-type</varname> is SQL_TSI_MONTH and <varname>integer-exp</varname> is 5, <function moreinfo=\"none\">TIMESTAMPADD</function> increments <varname>timestamp-exp</varname> by five months. You can also decrement a date part by specifying a negative integer for <varname>integer-exp</varname>. The calculated date is returned as a TIMESTAMP. You can increment or decrement by fractional seconds, counted in thousandths of a second (.001).");
		keywordDocs.put("TIMESTAMPDIFF", "The <function moreinfo=\"none\">TIMESTAMPDIFF</function> function returns the difference between two given timestamps (that is, one timestamp is subtracted from the other) for the specified interval (seconds, days, weeks, etc.). The value returned is an INTEGER that specifies the number of these intervals between the two timestamps. (If <varname>enddate</varname> is earlier than <varname>startdate</varname>, <function moreinfo=\"none\">TIMESTAMPDIFF</function> returns a negative INTEGER value.) You can return an interval of fractional seconds, counted in thousandths of a second (.001).");
		keywordDocs.put("TOP", "The optional <command moreinfo=\"none\">TOP</command> clause appears after the <command moreinfo=\"none\">SELECT</command> keyword and the optional DISTINCT keyword, and before the first <varname>select-item</varname>. The <command moreinfo=\"none\">TOP</command> clause is used in Dynamic SQL");
		keywordDocs.put("TO_CHAR", "The names <function moreinfo=\"none\">TO_CHAR</function> and <function moreinfo=\"none\">TOCHAR</function> are interchangeable and are supported for Oracle compatibility.");
		keywordDocs.put("TO_DATE", "The names <function moreinfo=\"none\">TO_DATE</function> and <function moreinfo=\"none\">TODATE</function> are interchangeable and are supported for Oracle compatibility.");
		keywordDocs.put("TO_NUMBER", "The names <function moreinfo=\"none\">TO_NUMBER</function> and <function moreinfo=\"none\">TONUMBER</function> are interchangeable. They are supported for Oracle compatibility.");
		keywordDocs.put("TO_TIMESTAMP", "The <function moreinfo=\"none\">TO_TIMESTAMP</function> function converts date and time strings in various formats to a standard timestamp, with data type TIMESTAMP. <function moreinfo=\"none\">TO_TIMESTAMP</function> returns a timestamp with the following format:");
		keywordDocs.put("TRIM", "<command moreinfo=\"none\">TRIM</command> strips the specified characters from the beginning or end of a supplied value. By default, stripping of letters is case-sensitive.");
		keywordDocs.put("TRUNCATE", "<function moreinfo=\"none\">TRUNCATE</function> truncates <varname>numeric-expr</varname> by truncating at the <varname>scale</varname> number of digits from the decimal point. It does not round numbers or add padding zeroes. Leading and trailing zeroes are removed before the <function moreinfo=\"none\">TRUNCATE</function> operation. <function moreinfo=\"none\">TRUNCATE</function> returns the same data type as <varname>numeric-expr</varname>.");
		keywordDocs.put("TRUNCATE TABLE", "The <command moreinfo=\"none\">TRUNCATE TABLE</command> command removes all rows from a table. You can delete rows from a table directly, or delete through a view. Deleting through a view is subject to requirements and restrictions, as described in <ulink url=\"RSQL_createview\">CREATE VIEW</ulink>.");
		keywordDocs.put("UCASE", "<function moreinfo=\"none\">UCASE</function> converts lowercase letters to uppercase. It has no effects on non-alphabetic characters; it leaves unchanged numbers, punctuation, and leading or trailing blank spaces.");
		keywordDocs.put("UNION", "A <command moreinfo=\"none\">UNION</command> combines two or more queries into a single query that retrieves data into a result. The queries that are combined by a <command moreinfo=\"none\">UNION</command> can be simple queries, consisting of a single <ulink url=\"RSQL_select\">SELECT</ulink> statement, or compound queries.");
		keywordDocs.put("UNLOCK", "The <command moreinfo=\"none\">UNLOCK</command> command unlocks an SQL table that was locked by the <command moreinfo=\"none\">LOCK</command> command. This table must be an existing table for which you have the necessary privileges. If <varname>tablename</varname> is a temporary table, the command completes successfully, but performs no operation. If <varname>tablename</varname> is a view, the command fails with an SQLCODE -400 error.");
		keywordDocs.put("UPDATE", "An <command moreinfo=\"none\">UPDATE</command> command changes existing values for columns in a table. You can update data in a table directly, update through a <ulink url=\"GSQL_views\">view</ulink>, or update using a subquery enclosed in parentheses. Updating through a view is subject to requirements and restrictions, as described in <ulink url=\"RSQL_createview\">CREATE VIEW</ulink>.");
		keywordDocs.put("UPPER", "The <function moreinfo=\"none\">UPPER</function> function converts all alphabetic characters to uppercase letters. This is the inverse of the <function moreinfo=\"none\">LOWER</function> function. <function moreinfo=\"none\">UPPER</function> leaves unchanged numbers, punctuation, and leading or trailing blank spaces.");
		// This put replaces the CREATE USER text stored earlier under the same key.
		keywordDocs.put("USER", "<function moreinfo=\"none\">USER</function> takes no arguments and returns the user name (also referred to as the authorization ID) of the current user. The general function does not allow parentheses; the ODBC scalar function can specify or omit the empty parentheses.");
		keywordDocs.put("VALUES", "The <command moreinfo=\"none\">VALUES</command> clause is used in an <ulink url=\"RSQL_insert\">INSERT</ulink> or <ulink url=\"RSQL_update\">UPDATE</ulink> statement to specify the data values to insert into the fields. Typically:");
		keywordDocs.put("WEEK", "<function moreinfo=\"none\">WEEK</function> takes a <varname>date-expression</varname>, and returns the number of weeks from the beginning of the year for that date.");
		keywordDocs.put("WHERE", "The optional <command moreinfo=\"none\">WHERE</command> clause can be used for the following purposes:");
		keywordDocs.put("WHERE CURRENT OF", "The <command moreinfo=\"none\">WHERE CURRENT OF</command> clause can be used in an <command moreinfo=\"none\">UPDATE</command> or <command moreinfo=\"none\">DELETE</command> statement. It is used with cursor-based commands, as in the following embedded SQL example:");
		keywordDocs.put("XMLAGG", "The <function moreinfo=\"none\">XMLAGG</function> aggregate function returns a concatenated string of all values from <varname>string-expr</varname>. The return value is of data type VARCHAR, with a default length of 4096.");
		keywordDocs.put("XMLCONCAT", "The <function moreinfo=\"none\">XMLCONCAT</function> function returns the values from several <function moreinfo=\"none\">XMLELEMENT</function> functions as a single string. <function moreinfo=\"none\">XMLCONCAT</function> can be used in a <ulink url=\"RSQL_select\">SELECT</ulink> query or subquery that references either a table or a view. <function moreinfo=\"none\">XMLCONCAT</function> can appear in a <command moreinfo=\"none\">SELECT</command> list alongside ordinary field values.");
		keywordDocs.put("XMLELEMENT", "The <function moreinfo=\"none\">XMLELEMENT</function> function returns the values of <varname>expression</varname> tagged with the XML (or HTML) tag specified in <varname>tag</varname>. <function moreinfo=\"none\">XMLELEMENT</function> can be used in a <ulink url=\"RSQL_select\">SELECT</ulink> query or subquery that references either a table or a view. <function moreinfo=\"none\">XMLELEMENT</function> can appear in a <command moreinfo=\"none\">SELECT</command> list alongside ordinary field values.");
		keywordDocs.put("XMLFOREST", "The <function moreinfo=\"none\">XMLFOREST</function> function returns the values of each <varname>expression</varname> tagged with its own XML (or HTML) tag.");
		keywordDocs.put("YEAR", "<function moreinfo=\"none\">YEAR</function> takes as input a Cach&eacute; date integer, an ODBC format date string, or a timestamp string with the format:");
	}
	
	/**
	 * Provider handed to every completion object this class creates; the class uses it for nothing
	 * else.
	 */
	private CompletionProvider provider;

	/**
	 * Only stores the base provider. No metadata is loaded until getCompletions runs.
	 */
	SqlCompletionProvider2(CompletionProvider base) {
		provider = base;
	}

	/**
	 * Keyword, function and hint entries built by the first getKeywordCompletions call and reused
	 * by every later call of every instance. The entries therefore keep the provider of the
	 * instance that built them.
	 */
	private static List cachedCompletions = null;

	/**
	 * Returns completion entries for the caret position of comp, or null when the document is
	 * empty or nothing matched. The entries come in this order: those from the chosen add method
	 * (join hints inserted at the front), then matching schema names, then keywords, functions and
	 * hints.
	 */
	public List getCompletions(JTextComponent comp, String entered) {

		Document doc = comp.getDocument();
		// An empty document yields null rather than an empty list. The end of the method uses the
		// same signal when nothing matched.
		if (doc.getLength() == 0)
			return null;

		// Local codes for the kind of list wanted; only their distinctness matters. BY_CONTEXT is
		// a placeholder that is replaced by COLUMNLIST or TABLELIST once the statement has been
		// parsed, so the dispatch further down receives one of the other four.
		final int LIST_NEEDED_TABLELIST = 1;
		final int LIST_NEEDED_COLUMNLIST = 2;
		final int LIST_NEEDED_BY_CONTEXT = 3;
		final int LIST_NEEDED_INDEXLIST = 30;
		final int LIST_NEEDED_SPLIST = 40;

		String before = "";
		int current_query_list = LIST_NEEDED_BY_CONTEXT;

		// At most 28 characters before the caret are examined; anything farther left is not seen.
		// Near the start of the document the window shrinks: with the caret at 10, length_before
		// becomes 10 and the read starts at offset 0, so the start offset is not negative.
		int length_before = 28;
		int pos = comp.getCaretPosition();
		if (pos < length_before)
			length_before = pos;
		// Stays true while the backward scan is still inside the word being typed. It is cleared
		// once and never set back.
		boolean reduce = true;
		String text = null;
		try {
			// Uppercasing here makes the later endsWith and startsWith tests independent of how
			// the user cased the input. Metadata names are uppercased separately where they are
			// compared.
			text = doc.getText(pos - length_before, length_before)
					.toUpperCase();
		} catch (BadLocationException e1) {
			// On a bad offset the error is reported and text stays null.
			ErrorReporter.report(e1);
		}
		// split the text before the caret into the preceding SQL and the identifier being typed
		StringBuilder sql = new StringBuilder(text.length());
		// The scan runs from right to left, so insert(0, ...) keeps both builders in document
		// order.
		StringBuilder ident = new StringBuilder(text.length());
		for (int i = text.length() - 1; i >= 0; i--) {
			char b = text.charAt(i);
			switch (b) {
			// Codes 32, 40, 44 and 61 are space, '(', ',' and '='. The first of them met from the
			// right ends the typed word, and the delimiter itself goes to sql because reduce is
			// cleared before the insert. Tabs and newlines are not delimiters. Example: for SELECT
			// * FROM SALES.OR the characters R, O, dot, S, E, L, A, S go to ident, which reads
			// SALES.OR; the space clears reduce, and SELECT * FROM plus the space goes to sql.
			case 32:
			case 40:
			case 44:
			case 61:
				reduce = false;
				break;
			default:
				break;
			}
			// Everything right of the first delimiter forms the identifier. Everything from the
			// delimiter leftwards forms the SQL context.
			if (reduce) {
				ident.insert(0, b);
			} else {
				sql.insert(0, b);
			}
		}
		// Trimming drops the delimiter space so the endsWith tests below see the keyword at the
		// very end. A trailing '(', ',' or '=' is kept and tested as such.
		before = sql.toString().trim();
		text = ident.toString().toUpperCase();

		// A newline does not stop the scan, so ident can span lines; only the part after the last
		// newline is the word being typed. Example: FROM, newline, ORD with no space before the
		// caret puts everything into ident, so text becomes ORD while before stays empty and falls
		// to the context case.
		if (text.contains("\n")) {
			text = text.substring(text.lastIndexOf("\n") + 1);
		}

		// Marks where join hints are wanted. 1 is set after ON, where addColumns adds hints in
		// reversed order; 2 is set after JOIN, where the parse is forced and addTables adds hints;
		// 0 means none.
		int dot_index_placement = 0;
		// The tests run in this order and the first match wins. endsWith checks only the raw tail
		// of before, so any preceding word that ends in these letters, such as REASON ending in
		// ON, selects the same list. ORDER BY and GROUP BY both reach the BY test. When nothing
		// matches, the context default stays.
		if (before.endsWith("FROM")) {
			current_query_list = LIST_NEEDED_TABLELIST;
		} else if (before.endsWith("SELECT")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith("UPDATE")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith("INTO")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith("WHERE")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith("AND")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith("ON")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
			dot_index_placement = 1;
		} else if (before.endsWith("JOIN")) {
			current_query_list = LIST_NEEDED_TABLELIST;
			dot_index_placement = 2;
		} else if (before.endsWith("OR")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith("SET")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith("BY")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith(",")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith("(")) {
			current_query_list = LIST_NEEDED_BY_CONTEXT;
		} else if (before.endsWith("=")) {
			current_query_list = LIST_NEEDED_COLUMNLIST;
		} else if (before.endsWith("DROP INDEX")) {
			current_query_list = LIST_NEEDED_INDEXLIST;
		} else if (before.endsWith("CALL")) {
			current_query_list = LIST_NEEDED_SPLIST;
		}
		
		// The query object receives the full editor text. getStatementAt then picks the statement
		// that contains the caret.
		SearchQuery squery = MetaEngine.getInstance().createQuery(false);
		// NameCollector receives the document's JDBC connection. Once parse has run, it supplies
		// the table names, the context type and the alias resolution used below.
		NameCollector nc = new NameCollector((Connection) doc.getProperty("CONNECTION"));

		// Set true once nc.parse has run. The three guarded parse calls below test it, so the
		// statement is parsed exactly once per request.
		boolean isNormalTable = false;

		
		squery.setText(comp.getText());
		// result.statement is the statement text and result.startOffset its start in the editor
		// text. Every nc.parse call uses both.
		SearchResult result = squery.getStatementAt(pos);
		String queryContext = result.statement;
			
		// The caret offset is made relative to the statement: with the statement starting at 100
		// and the caret at 130, parse receives 30. The parse runs here when the context must
		// decide the list or when JOIN asked for join hints.
		if (LIST_NEEDED_BY_CONTEXT == current_query_list || dot_index_placement == 2) {
			isNormalTable = true;
			nc.parse(queryContext, pos - result.startOffset);
		}
		// nc.contextType is only meaningful after a parse, and the same condition in the branch
		// above has already run one.
		if (current_query_list == LIST_NEEDED_BY_CONTEXT) {
			// context types 4 and 1 take a column list, all others a table list
			if (nc.contextType == 4 || nc.contextType == 1)
				current_query_list = LIST_NEEDED_COLUMNLIST;
			else {
				current_query_list = LIST_NEEDED_TABLELIST;
			}
		}
		// A table list reached directly from FROM is parsed here, so the collected table names
		// read further down are available.
		if (!isNormalTable && current_query_list == LIST_NEEDED_TABLELIST) {
			isNormalTable = true;
			nc.parse(queryContext, pos - result.startOffset);
		}
		
		StringBuilder schemaOrTable = new StringBuilder();
		StringBuilder tableOrColumnName = new StringBuilder();
		// The typed word is split against the known schema names into a schema part and a
		// table-or-column part. On the first request for a document, building the schema map also
		// fills its ALLSCHEMAS property.
		NameCollector.splitQualifiedName(getSchemaNameMap(doc), text, schemaOrTable, tableOrColumnName);
		String prefix = "";
		// Covers the remaining cases, namely column lists named by a keyword, indexes and
		// procedures. Every path below therefore sees a parsed nc.
		if (!isNormalTable) {
			isNormalTable = true;
			nc.parse(queryContext, pos - result.startOffset);
		}
		
		// Starts as the schema part of the typed word, which may be empty.
		String schemaname = schemaOrTable.toString();

		// When no schema was typed, the schema of the first qualified table in the statement is
		// used. Example: names starting with SALES.ORDERS give SALES. An unqualified first name
		// leaves schemaname empty.
		List names = nc.getTableNames();
		if (schemaname.length() == 0 && names.size() > 0 && ((String) names.get(0)).contains(".")) {
			schemaname = ((String) names.get(0)).split("\\.")[0];
		}

		// The table part from the split is used when present; otherwise the whole typed word is
		// taken as the table name.
		String tablename;
		if (schemaOrTable.length() > 0 && tableOrColumnName != null && tableOrColumnName.length() > 0) {
			tablename = tableOrColumnName.toString();
		} else if (tableOrColumnName.length() > 0) {
			tablename = tableOrColumnName.toString();
		} else {
			tablename = text;
		}
		// A schema name followed by a dot means no table prefix has been typed yet. SALES. with
		// schemaname SALES becomes empty, so addTables offers every table of that schema.
		if (tablename.equalsIgnoreCase(schemaname + ".")) {
			tablename = "";
		}
		// A single trailing dot is dropped, so ORDERS. becomes ORDERS for the prefix tests.
		if (tablename.endsWith(".")) {
			tablename = tablename.substring(0, tablename.length() - 1);
		}

		// Shared result list. Each add method appends to it, and addJoinHints inserts at index 0.
		List ret = new ArrayList();

		// Null when no schema of the namespace matches schemaname. addTables and addColumns look
		// the schema up again themselves and return early on null.
		DBSchema selectedSchema = getSchema(doc, schemaname);

		// Passed to addTables as its initial label, which addTables returns unchanged when the
		// schema is not found.
		String listtitle = "";
		// Each add method returns a label for its list. Here the label is only printed to standard
		// output and is not returned to the caller.
		if (current_query_list == LIST_NEEDED_COLUMNLIST) {
			prefix = addColumns(dot_index_placement, doc, isNormalTable, nc, queryContext, pos, result, text, ret, tablename,
					schemaname);
			System.out.println(prefix + " (LIST_NEEDED == LIST_NEEDED_COLUMNLIST)");
		} else if (current_query_list == LIST_NEEDED_TABLELIST) {
			prefix = addTables(dot_index_placement, doc, nc, listtitle, tablename, text, ret, schemaname);
			System.out.println(prefix + " (LIST_NEEDED == LIST_NEEDED_TABLELIST)");
		} else if(current_query_list == LIST_NEEDED_INDEXLIST){
			// Index and procedure lists use the schema found above and the whole typed word as
			// their prefix.
			String tmp = addIndexes(doc, selectedSchema, text, ret);
			System.out.println(tmp + " (LIST_NEEDED == LIST_NEEDED_INDEXLIST)");
		} else if(current_query_list == LIST_NEEDED_SPLIST){
			String tmp = addStoredProcedures(doc, selectedSchema, text, ret);
			System.out.println(tmp + " (LIST_NEEDED == LIST_NEEDED_SPLIST)");
		}
		else {
			System.out.println("CacheSQLCompletionQuery.query query konnte nicht ermittelt werden!");
		}

		// Schema names are offered for every list type. The map keys are upper-case names, so the
		// uppercased text works as a case-insensitive prefix, and an empty text matches every
		// schema.
		Map allSchemasMap = getSchemaNameMap(doc);
		for (String s : (Set<String>) allSchemasMap.keySet()) {
			if (s.startsWith(text)) {
				// The entry receives the schema name as stored, not the upper-case key.
				ret.add(new SchemaCompletion(provider, (String) allSchemasMap.get(s)));
			}
		}
		
		// When something has been typed, only keywords starting with it are added. An empty word
		// adds the whole keyword, function and hint list.
		Connection conn = (Connection) doc.getProperty("CONNECTION");
		if (text.length() > 0) {
			ret.addAll(getMatchingKeywordCompletions(conn, text));
		} else {
			ret.addAll(getKeywordCompletions(conn));
		}

		// Returning null instead of an empty list tells the caller there is nothing to show.
		if (ret.size() < 1)
			return null;

		return ret;
	}

	/**
	 * Returns the document's map from upper-case schema name to schema name, building it from the
	 * metadata cache on the first call. The empty map is stored before it is filled, so when
	 * CURRENTNAMESPACE is missing the map stays empty and is not rebuilt on later calls.
	 */
	private Map getSchemaNameMap(Document doc) {
		Map allSchemasMap = (Map) doc.getProperty("ALLSCHEMAS");
		if (allSchemasMap == null) {
			allSchemasMap = new HashMap();
			doc.putProperty("ALLSCHEMAS", allSchemasMap);

			// The server and namespace stored on the document select which schemas the metadata
			// cache returns.
			Server server = (Server) doc.getProperty("SERVER");
			Namespace ns = (Namespace) doc.getProperty("CURRENTNAMESPACE");
			if (null != ns) { // sicher ist sicher

				Iterator schemaI = MainController.getInstance().getMetadataCache().getSchemas(server, ns)
						.iterator();

				while (schemaI.hasNext()) {
					DBSchema schema = (DBSchema) schemaI.next();
					// Keying by the upper-case name lets callers match the uppercased typed text
					// directly. Two schemas whose names differ only in case share one key, and the
					// later one wins.
					allSchemasMap.put(schema.getUpperName(), schema.getName());
				}
			}
		}
		// Reads the property back instead of returning the local variable; after the put above
		// both are the same map.
		return (Map) doc.getProperty("ALLSCHEMAS");
	}

	/**
	 * Filters the cached keyword list by prefix and returns a new list, leaving the cache
	 * unchanged. comStr arrives uppercased from getCompletions and is compared with each entry's
	 * upper-case name, so SEL keeps an entry whose upper name is SELECT.
	 */
	private List getMatchingKeywordCompletions(Connection conn, String comStr) {
		List<SqlCompletion> keywords = getKeywordCompletions(conn);
		List relevantKeywords = new ArrayList();
		for (SqlCompletion completion : keywords) {
			if (completion.getUpperName().startsWith(comStr)) {
				relevantKeywords.add(completion);
			}
		}
		return relevantKeywords;
	}

	/**
	 * Flat array of seven name and description pairs: each even index holds a hint name and the
	 * odd index after it holds that hint's text. getKeywordCompletions reads indexes 0 to 13 in
	 * pairs, so adding a hint means appending two strings here and one more add call there.
	 */
	private final static String optimizerHints[] = {
			"%FULL",
			"This optional keyword specifies that the compiler optimizer examines all alternative join sequences to maximize access performance. For example, when creating a stored procedure, the increased compile time may be worthwhile to provide for more optimized access. This is the default compiler optimization.\nYou might specify both the %INORDER and the %FULL keywords when the FROM clause includes tables accessed with arrow syntax, which lead to tables whose order is unconstrained.",
			"%IGNOREINDICES", "This keyword specifies that the query optimizer ignore the specified list of indices. Following this keyword you specify a quoted string listing one or more index names. Multiple index names must be separated by commas. By using this optimization constraint, you can cause the query optimizer to not use an index that is not optimal for a specific query. By specifying all index names but one, you can, in effect, force the query optimizer to use the remaining index.\nYou must follow the %IGNOREINDICES keyword with a quoted string. However, you may specify the empty string. Index names can be specified in any order. Cach\u00e9 SQL does not validate the index names you specify; a non-existent or duplicate index name is simply ignored.",
			"%INORDER", "This keyword specifies that the query optimizer performs joins in the order that the tables are listed in the FROM clause. This minimizes compile time. The join order of tables referenced with arrow syntax is unrestricted (for information on using arrow syntax, refer to Implicit Joins in Using Cach\u00e9 SQL). Flattening of subqueries and index usage are unaffected.\nIf the table order specified is inconsistent with the requirements of an outer join, an SQLCODE -34 error is returned: ?%INORDER: FROM order inconsistent with outer join order?. To avoid this, it is recommended that %INORDER, when used with outer joins, only be used with ANSI-style left outer joins or full outer joins.\nViews and table subqueries are processed in the order that they are specified in the FROM clause.\n Streamed View: %INORDER has no effect on the order of processing of tables within the view.\n Merged View: %INORDER causes the view? tables to be processed in the view? FROM clause order, at the point of reference to the view.",
			"%NOFLATTEN",
			"This optional keyword is specified in the FROM clause of a subquery. It specifies that the compiler optimizer should inhibit subquery flattening. This optimization option disables ?flattening? (the default), which optimizes a query containing a subquery by effectively integrating the subquery into the query: adding the tables of the subquery to the FROM clause of the query and converting conditions in the subquery to joins or restrictions in the query's WHERE clause.",
			"%NOMERGE",
			"This optional keyword is specified in the FROM clause of a subquery. It specifies that the compiler optimizer should inhibit the conversion of a subquery to a view. This optimization option disables the optimizing of a query containing a subquery by adding the subquery to the FROM clause of the query as an in-line view; comparisons from the subquery to fields of the query are moved to the query's WHERE clause as joins.",
			"%NOSVSO",
			"This optional keyword is specified in the FROM clause of a subquery. It specifies that the compiler optimizer should inhibit Set-Valued Subquery Optimization.",
			"%NOTOPOPT",
			"This optional keyword is specified when using the TOP keyword with an IN ORDER clause. By default, TOP with an ORDER BY clause optimizes for fastest time-to-first-row. Specifying %NOTOPOPT (no TOP optimization) instead optimizes the query for fastest retrieval of the complete result set." };

	/**
	 * Builds the shared list on the first call only and returns the same list object on every
	 * call, so callers must not modify it. The order is fixed: every registry word of type KEYWORD
	 * in registry order, then every FUNCTION word, then the seven optimizer hints. Words of other
	 * types are left out.
	 */
	private List getKeywordCompletions(Connection conn) {
		if (null == cachedCompletions) {
			// The initial capacity is the registry size. The list grows past it when the hints are
			// added.
			cachedCompletions = new ArrayList(CoreKeywordRegistry.words.size());
			for (int i = 0; i < CoreKeywordRegistry.words.size(); i++) {
				String keyword = (String) CoreKeywordRegistry.words.get(i);
				// Each word's type is looked up in wordTypes. Words with a description in
				// keywordDocs receive it; the rest receive an empty description.
				if (CoreKeywordRegistry.wordTypes.get(keyword).equals(KeywordType.KEYWORD)) {
					if (keywordDocs.containsKey(keyword)) {
						cachedCompletions.add(new KeywordCompletion(provider, keyword, "keyword", (String) keywordDocs.get(keyword)));
					} else {
						cachedCompletions.add(new KeywordCompletion(provider, keyword, "keyword", ""));
					}
				}
			}
			// A second pass over the registry collects the functions, so they follow all keywords
			// instead of being mixed in with them.
			for (int i = 0; i < CoreKeywordRegistry.words.size(); i++) {
				String keyword = (String) CoreKeywordRegistry.words.get(i);
				if (CoreKeywordRegistry.wordTypes.get(keyword).equals(KeywordType.FUNCTION)) {
					if (keywordDocs.containsKey(keyword)) {
						cachedCompletions.add(new FunctionCompletion(provider, keyword, "function", (String) keywordDocs.get(keyword)));
					} else {
						cachedCompletions.add(new FunctionCompletion(provider, keyword, "function", ""));
					}
				}
			}
			// optimizer hints are stored as name/description pairs
			cachedCompletions.add(new KeywordCompletion(provider, optimizerHints[0], "Optimizer hint", optimizerHints[1]));
			// Indexes 2 and 3 form the second pair; each following call moves two places on,
			// ending with 12 and 13.
			cachedCompletions.add(new KeywordCompletion(provider, optimizerHints[2], "Optimizer hint", optimizerHints[3]));
			cachedCompletions.add(new KeywordCompletion(provider, optimizerHints[4], "Optimizer hint", optimizerHints[5]));
			cachedCompletions.add(new KeywordCompletion(provider, optimizerHints[6], "Optimizer hint", optimizerHints[7]));
			cachedCompletions.add(new KeywordCompletion(provider, optimizerHints[8], "Optimizer hint", optimizerHints[9]));
			cachedCompletions.add(new KeywordCompletion(provider, optimizerHints[10], "Optimizer hint", optimizerHints[11]));
			cachedCompletions.add(new KeywordCompletion(provider, optimizerHints[12], "Optimizer hint", optimizerHints[13]));
		}
		return cachedCompletions;
	}

	/**
	 * Adds a procedure entry for each stored procedure of the selected schema whose map key starts
	 * with text, and returns the label Stored Procedures. The namespace name is passed as null
	 * when no namespace is set on the document.
	 */
	private String addStoredProcedures(Document doc, DBSchema selectedSchema, String text, List ret) {
		Namespace ns = (Namespace) doc.getProperty("CURRENTNAMESPACE");
		Map spMapGlobal = selectedSchema.getStoredPrecedures((Connection) doc.getProperty("CONNECTION"),
				ns == null ? null : ns.getNamespaceName(), selectedSchema.getName());

		// The key test is case-sensitive against the uppercased text: a key matches only when its
		// leading characters equal that text exactly, and an empty text matches every key.
		Iterator<String> it = spMapGlobal.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (key.startsWith(text)) {
				ret.add(new ProcedureCompletion(provider, (DBStoredPrecedure) spMapGlobal.get(key)));
			}
		}
		
		return "Stored Procedures";
	}

	/**
	 * Walks every index the schema reports through the document's connection and adds those whose
	 * uppercased name starts with text, then returns the label Indexes. An empty text offers all
	 * indexes.
	 */
	private String addIndexes(Document doc, DBSchema selectedSchema, String text, List ret) {
		Iterator<DBIndex> it = selectedSchema.getIndexes((Connection) doc.getProperty("CONNECTION")).iterator();
		while(it.hasNext()){
			DBIndex index = it.next();
			if(index._indexName.toUpperCase().startsWith(text)){
				ret.add(new IndexCompletion(provider,index));
			}
		}
		return "Indexes";
	}

	/**
	 * Finds the schema object for schemaname and remembers hits in the document's SCHEMACACHE map,
	 * keyed by the name as passed. The search over the metadata cache ignores case, so SALES finds
	 * a schema named Sales. Only found schemas are stored, so a name with no match rescans the
	 * schema list on every call and returns null.
	 */
	private DBSchema getSchema(Document doc, String schemaname) {
		Map schemaCache = (Map) doc.getProperty("SCHEMACACHE");
		if (schemaCache == null) {
			schemaCache = new HashMap();
			doc.putProperty("SCHEMACACHE", schemaCache);
		}

		// A cached hit returns at once. A miss falls through to a scan of the schemas for the
		// document's server and namespace.
		DBSchema selectedSchema = (DBSchema) schemaCache.get(schemaname);
		if (selectedSchema == null && !schemaCache.containsKey(schemaname)) {
			Server server = (Server) doc.getProperty("SERVER");
			Namespace ns = (Namespace) doc.getProperty("CURRENTNAMESPACE");

			Iterator schemaI = MainController.getInstance().getMetadataCache().getSchemas(server, ns)
					.iterator();

			while (schemaI.hasNext()) {
				DBSchema schema = (DBSchema) schemaI.next();
				if (schema.getName().equalsIgnoreCase(schemaname)) {
					selectedSchema = schema;
					schemaCache.put(schemaname, selectedSchema);
					// Stops at the first match. A second schema whose name differs only in case is
					// not reached.
					break;
				}
			}
		}
		return selectedSchema;
	}

	/**
	 * Adds the chosen schema's tables whose upper-case name starts with tablename and returns a
	 * label. The label is prefix unchanged when the schema is unknown, an empty string when the
	 * schema has no table list, and otherwise the schema name, or a join label after JOIN when
	 * hints were found. The caller passes a fresh result list, and the fallback below depends on
	 * that.
	 */
	private String addTables(int dot_index, Document doc, NameCollector nc, String prefix, String tablename,
			String text, List ret, String schemaname) {

		// Looks the schema up again; after the lookup in getCompletions a found schema comes
		// straight from SCHEMACACHE.
		DBSchema selectedSchema = getSchema(doc, schemaname);
		if (selectedSchema == null) {
			return prefix;
		}

		// Tabellen laden
		if (!selectedSchema.hasTablesLoaded()) {
			// When the schema's tables are not loaded yet, the metadata cache is asked to load
			// tables for the document's server and namespace before the schema's list is read.
			Server server = (Server) doc.getProperty("SERVER");
			Namespace ns = (Namespace) doc.getProperty("CURRENTNAMESPACE");

			MainController.getInstance().getMetadataCache().getTables(server, ns);
		}

		// A null list ends the method with an empty label and no entries.
		List tables = selectedSchema.getTables();
		if (null == tables)
			return "";
		Iterator iterator = tables.iterator();

		// From here the label is the schema name.
		prefix = schemaname;
		// The prefix and each table name are both uppercased before comparing, so ORD matches
		// Orders. An empty tablename adds every table.
		String tempText = tablename.toUpperCase();
		while (iterator.hasNext()) {
			DBTable table = (DBTable) iterator.next();
			if (tablename.length() > 0) {
				if (table.getName().toUpperCase().startsWith(tempText)) {
					ret.add(new TableCompletion(provider, table));
				}
			} else {
				ret.add(new TableCompletion(provider, table));
			}
		}
		// nothing matched and the typed name is the schema itself: offer all its tables
		if (ret.size() == 0 && schemaname.equalsIgnoreCase(tempText)) {
			// At this point ret holds only this method's table entries, because getCompletions
			// calls addTables on a new list, so a size of zero means no table matched. Example:
			// when schemaname and the table prefix are both SALES and no table name starts with
			// SALES, the whole schema is listed.
			iterator = tables.iterator();
			while (iterator.hasNext()) {
				DBTable table = (DBTable) iterator.next();
				ret.add(new TableCompletion(provider, table));
			}
		}

		// After JOIN, hints are built only when the statement names at least two tables, since a
		// join needs a partner. The hints go to the front of ret.
		if (dot_index == 2) {
			Connection conn = (Connection) doc.getProperty("CONNECTION");
			Namespace ns = (Namespace) doc.getProperty("CURRENTNAMESPACE");
			Map tableCache = getTableCache(doc);

			List names = nc.getTableNames();
			if (names != null && names.size() > 1) {
				// changeorder is false here and true in addColumns after ON. The namespace is read
				// directly, so CURRENTNAMESPACE must be set on the document.
				boolean hasJoins = addJoinHints(false, names, tableCache, selectedSchema, conn, ns.getNamespaceName(), text, ret);
				if (hasJoins) {
					prefix = "Columns and JOIN hints";
				}
			}
		}

		return prefix;
	}

	/**
	 * Returns the document's map of loaded tables, keyed as schema, dot, table. It is created and
	 * stored on first use, so later requests reuse tables that were already loaded.
	 */
	private Map getTableCache(Document doc) {
		Map tableCache = (Map) doc.getProperty("TABLECACHE");
		if (tableCache == null) {
			tableCache = new HashMap();
			doc.putProperty("TABLECACHE", tableCache);
		}
		return tableCache;
	}

	/**
	 * Adds a join entry for every constraint from any named table toward any named table, the same
	 * table included, whose join text starts with text, and returns true when at least one was
	 * added. Each table comes from the cache or is loaded through the connection metadata and
	 * cached. Any Throwable, such as an SQLException from getMetaData, is rethrown unchanged
	 * through sneakyThrow rather than declared.
	 */
	private boolean addJoinHints(boolean changeorder, List names, Map tableCache, DBSchema globalSelectedSchema,
			Connection conn, String nsName, String text, List ret) {
		try {
			boolean retvalue = false;
			for (int nameI = 0; nameI < names.size(); nameI++) {
				String curName = (String) names.get(nameI);
				String local_schemaname;
				String local_tablename;
				if (curName.contains(".")) {
					String name[] = curName.split("\\.");
					// Skips names that do not split into exactly two parts: SALES.ORDERS gives
					// two, A.B.C gives three, and SALES. gives one because split drops the
					// trailing empty part.
					if (name.length != 2)
						continue;

					local_schemaname = name[0];
					local_tablename = name[1];
				} else {
					// An unqualified name is taken to belong to the schema chosen for the
					// completion.
					local_schemaname = globalSelectedSchema.getName();
					local_tablename = curName;
				}
				// Same schema, dot, table form as the keys in the table cache.
				String table_cache_name = local_schemaname + "." + local_tablename;
				DBTable table = (DBTable) tableCache.get(table_cache_name);
				if (table == null) {
					// A null result is not cached, so a later request tries to load that table
					// again.
					table = DBTable.getDBTable(conn.getMetaData(), nsName, local_schemaname, local_tablename, true);
					if(null != table){
						tableCache.put(table_cache_name, table);
					}
				}
				if (table == null) {
					// a name being typed that is no table (yet): no join hints from it
					continue;
				}

				// every constraint towards one of the named tables yields a join hint
				Iterator currentTableNameI = names.iterator();
				// Each resolved table is asked for constraints toward every name of the statement,
				// so with n names up to n times n constraint lists are read.
				while (currentTableNameI.hasNext()) {

					List constraints = table.getConstraintsForTable((String) currentTableNameI.next());
					Iterator constraintI = constraints.iterator();
					while (constraintI.hasNext()) {
						DBConstraint constraint = (DBConstraint) constraintI.next();
						// getJOIN receives changeorder and the table the constraints came from,
						// and builds the join text that the typed prefix is matched against. An
						// empty text keeps every hint.
						String joinhint = constraint.getJOIN(changeorder, table);
						if (joinhint.startsWith(text)) {
							// Inserting at index 0 puts the hints before all other entries. Each
							// later hint lands ahead of the earlier ones, so they appear in
							// reverse order of discovery.
							ret.add(0, new JoinCompletion(provider, joinhint));
							retvalue = true;
						}
					}
				}
			}
			return retvalue;
		} catch (Throwable thrown) {
			// Writing throw before the call lets the compiler treat this path as leaving the
			// method, so no return value is needed after the catch.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Adds column entries for the table the typed qualifier names, or for every table of the
	 * statement when no qualifier was typed, then adds matching tables of the selected schema. It
	 * returns ?? when the schema is unknown or nothing set a label, and otherwise Columns, the
	 * resolved table name, or a join label after ON with hints. Failed column reads are reported
	 * and skipped; any other Throwable is rethrown.
	 */
	private String addColumns(int dot_index, Document doc, boolean isNormalTable, NameCollector nc, String queryContext,
			int pos, SearchResult result, String text, List ret, String tablename, String schemaName) {
		try {
			String prefix = "??";
			Connection conn = (Connection) doc.getProperty("CONNECTION");
			
			DBSchema selectedSchema = getSchema(doc, schemaName);
			
			if(null == selectedSchema) return prefix;
			
			// Parses only if the caller has not already done so, using the same statement-relative
			// offset as getCompletions.
			if (!isNormalTable) {
				nc.parse(queryContext, pos - result.startOffset);
			}
			
			
			// With no table typed, the first table of the statement becomes tablename; it stays
			// empty when the statement names none. Further down it only decides whether the
			// schema's table list is filtered.
			if (tablename == null || tablename.length() == 0) {
				List names = nc.getTableNames();
				if (names.size() > 0) {
					tablename = (String) names.get(0);
				}
			}

			// Tables loaded here go into the same document cache used by addJoinHints, so a table
			// loaded in one place is reused by the other.
			Map tableCache = getTableCache(doc);

			StringBuilder sbColumnPrefix = new StringBuilder();
			StringBuilder sbTableName = new StringBuilder();
			StringBuilder sbSchemaName = new StringBuilder();

			// The typed word is broken into a column prefix, a table qualifier and a schema
			// qualifier. The checks below treat an empty builder as not typed.
			NameCollector.splitColumnReference(text, sbColumnPrefix, sbTableName, sbSchemaName);
			String columnPrefix = sbColumnPrefix.toString();
			
			// A column reference without a schema falls back to the schema chosen for the
			// completion.
			if (sbSchemaName.length() == 0)
				sbSchemaName.append(selectedSchema.getName());

			if (sbTableName.length() < 1) {
				// no table qualifier: offer the columns of every table named in the statement
				for(int i = 0; i < nc.tables.size(); i++){
				
				
					// Each collected name is handled as qualified when it contains a dot and as
					// plain otherwise.
					String local_table_name = (String) nc.tables.get(i);
					StringBuilder sb_schemaName = new StringBuilder();
					StringBuilder sb_localTableName = new StringBuilder();
					NameCollector.splitQualifiedName((Map) doc.getProperty("ALLSCHEMAS"), local_table_name, sb_schemaName,
							sb_localTableName);
					
					DBTable table  = null;
					// A qualified name is looked up as written; a plain one is looked up under the
					// selected schema.
					if(local_table_name.contains("."))
						table= (DBTable) tableCache.get(local_table_name);
					else
						table = (DBTable) tableCache.get(selectedSchema.getName() + "." + local_table_name);
	
					// On a cache miss the table is loaded by the first two dot-separated parts of
					// the name, or under the selected schema for a plain name. CURRENTNAMESPACE
					// must be set on the document, since its name is read directly.
					if (table == null) {
						Namespace ns = (Namespace) doc.getProperty("CURRENTNAMESPACE");
						if(local_table_name.contains(".")){
							String schemaN = local_table_name.split("\\.")[0];
							String tableN = local_table_name.split("\\.")[1];
							table = DBTable.getDBTable(conn.getMetaData(), ns.getNamespaceName(), 
									schemaN, tableN, true);
						}else{
							table = DBTable.getDBTable(conn.getMetaData(), ns.getNamespaceName(), selectedSchema.getName(), 
									local_table_name, true);
						}
						
						if(null != table){
							tableCache.put(selectedSchema.getName() + "." + local_table_name, table);
						}
					}
	
					if (table != null) {
	
						List columns = null;

						// A failed column read is reported and leaves columns null, so that table
						// adds no entries while the loop goes on with the next table.
						try {
							columns = table.getColumns(conn);
						} catch (SQLException e1) {
							ErrorReporter.report(e1);
						}
		
						// The label is set as soon as any table resolves, even when its columns
						// could not be read.
						prefix = "Columns ";
						if (columns != null) {
							// With no column prefix, the first entry for the table carries all its
							// columns, followed by one entry per column. With a prefix, only
							// columns whose uppercased name starts with it are added; for example,
							// NA matches NAME and NATION but not ID.
							if (columns.size() > 0 && columnPrefix.length() == 0) {
								ret.add(new ColumnCompletion(provider, table, columns));
							}
	
							Iterator iterator = columns.iterator();
							while (iterator.hasNext()) {
								DBTableColumn column = (DBTableColumn) iterator.next();
								if (columnPrefix.length() > 0) {
									if (column.getName().toUpperCase().startsWith(columnPrefix.toUpperCase())) {
										ret.add(new ColumnCompletion(provider, column));
									}
								} else {
									ret.add(new ColumnCompletion(provider, column));
								}
							}
						}
					}
				}
				// After ON, join hints are added in reversed order (changeorder true) from all
				// statement tables. The label changes only when at least one hint matched.
				if (dot_index == 1 && addJoinHints(true, nc.getTableNames(), tableCache, selectedSchema, conn,
						((Namespace) doc.getProperty("CURRENTNAMESPACE")).getNamespaceName(), text, ret)) {
					prefix = "Columns and Joins";
				}
			} else {

				// A typed qualifier may be an alias, so it is resolved through the parsed
				// statement before being split into schema and table.
				String localName = nc.resolveAlias(sbTableName.toString());
				StringBuilder sb_schemaName = new StringBuilder();
				StringBuilder sb_localTableName = new StringBuilder();
				NameCollector.splitQualifiedName((Map) doc.getProperty("ALLSCHEMAS"), localName, sb_schemaName, sb_localTableName);
				// When the split yields no table part, the single name arrives as the schema part
				// and is used as the table name under the typed or default schema. When both parts
				// are present, the name's own schema replaces the typed one; for example, a split
				// into SALES and ORDERS looks up SALES.ORDERS in the cache.
				localName = sb_schemaName.toString();
				String tableSchema = sbSchemaName.toString();
				if (sb_localTableName.length() > 0) {
					localName = sb_localTableName.toString();
					if (sb_schemaName.length() > 0)
						tableSchema = sb_schemaName.toString();
				}

				DBTable table = (DBTable) tableCache.get(tableSchema + "." + localName);

				// On a miss the table is loaded through the connection metadata and stored under
				// the key just used for the lookup, so the next request finds it.
				if (table == null) {
					Namespace ns = (Namespace) doc.getProperty("CURRENTNAMESPACE");
					table = DBTable.getDBTable(conn.getMetaData(), ns.getNamespaceName(), tableSchema, localName,
							true);

					if(table != null) {
						tableCache.put(tableSchema + "." + localName, table);
					}
				}

				// A table name of one character or less adds no column entries.
				if (table != null  &&  localName.length() > 1) {

					List columns = null;

					try {
						columns = table.getColumns(conn);
					} catch (SQLException e1) {
						ErrorReporter.report(e1);
					}

					// In this branch the label is the table name instead of Columns.
					prefix = localName;
					if (columns != null) {
						if (columns.size() > 0 && columnPrefix.length() == 0) {
							ret.add(new ColumnCompletion(provider, table, columns));
						}

						Iterator iterator = columns.iterator();
						while (iterator.hasNext()) {
							DBTableColumn column = (DBTableColumn) iterator.next();
							if (columnPrefix.length() > 0) {
								// Compares each column's upper-case name with the uppercased
								// prefix, with the same single-table entry first when no prefix
								// was typed.
								if (column.getUpperName().startsWith(columnPrefix.toUpperCase())) {
									ret.add(new ColumnCompletion(provider, column));
								}
							} else {
								ret.add(new ColumnCompletion(provider, column));
							}
						}
					}
				}
			}


			// Tables of the selected schema are offered alongside the columns, but only if the
			// schema already holds its table list. When tablename is non-empty they are filtered
			// by the column prefix, not by tablename, so typing OR lists both columns and tables
			// starting with OR; an empty column prefix keeps every table.
			if (selectedSchema.getTables() != null) {
				Iterator<DBTable> iterator = selectedSchema.getTables().iterator();
				while (iterator.hasNext()) {
					DBTable table = iterator.next();
					if (tablename.length() > 0) {
						if (table.getUpperName().startsWith(columnPrefix)) {
							ret.add(new TableCompletion(provider, table));
						}
					} else {
						ret.add(new TableCompletion(provider, table));
					}
				}

			}

			return prefix;
		} catch (Throwable thrown) {
			// Same rethrow as in addJoinHints: a checked exception such as an SQLException from
			// getMetaData leaves the method unchanged and undeclared.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown as it is. At
		// the call sites T is inferred as RuntimeException, so those methods need no throws
		// clause. The method never returns normally.
		throw (T) thrown;
	}

}
