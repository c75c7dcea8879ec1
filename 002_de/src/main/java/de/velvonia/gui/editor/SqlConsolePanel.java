/*
 * Builds the SQL console view: a toolbar on top, a vertical split with the syntax-highlighting
 * editor above a tabbed pane, and a status bar below. The constructor creates the components and
 * initComponents lays them out and creates the editor, so the editor and its document exist only
 * once construction finishes. Results appear either in a text area or in a panel of tables, each
 * placed as a Results tab at index 0, while messages go to a Messages tab. Controllers read the
 * package-visible fields directly; after dispose the panel must not be used.
 */
package de.velvonia.gui.editor;

import de.velvonia.parser.DelegatingCompletionProvider;
import de.velvonia.parser.ParserFactory;
import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.ResultPanel;
import de.velvonia.gui.controls.layout.TableLayoutStore;
import de.velvonia.gui.executionplan.ExecutionPlanView;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.folding.FoldParserManager;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXComboBox;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.JXStatusBar.Constraint;
import org.jdesktop.swingx.JXStatusBar.Constraint.ResizeBehavior;

public final class SqlConsolePanel extends JPanel {

    JPanel formPanel;
    /**
     * Popup for the options button holding the grid/text result mode choice, the new-tab and
     * show-plan toggles and auto commit; filled in initComponents.
     */
    final JPopupMenu configMenu = new JPopupMenu("Config");
    JLabel schemaLabel;
    JLabel maxRowsLabel;
    JLabel maxCharsLabel;
    JXComboBox schemaComboBox;
    JTextField maxRowsField;
    JTextField maxCharsField;
    JComboBox comboBox;
    /**
     * Null until the first showResults or createResultsPanel call; afterwards showResults reuses
     * it and only clears its content.
     */
    JPanel resultsPanel = null;
    public RSyntaxTextArea editor;
    JButton runButton;
    JButton runAllButton;
    JButton stepButton;
    JButton stopButton;
    JButton cancelButton;
    JButton commitButton;
    JButton rollbackButton;
    JButton variablesButton;
    JButton newButton;
    JButton openButton;
    JButton saveButton;
    JButton saveAsButton;
    JButton closeButton;
    JButton optionsButton;
    JToggleButton substitutionToggle;
    JTabbedPane tabbedPane;
    /**
     * Each createResultsText call replaces this and adds another Results tab; addMessage writes
     * into it too, so it must exist before messages are logged.
     */
    private JTextArea resultsArea;
    /**
     * Created on the first request to show the plan and kept after its tab is hidden, so showing
     * it again reuses the same view.
     */
    public ExecutionPlanView executionPlanPanel;
    JToolBar toolBar;
    JRadioButtonMenuItem gridResultsItem;
    JRadioButtonMenuItem textResultsItem;
    JCheckBoxMenuItem autoCommitItem;
    JCheckBoxMenuItem newTabItem;
    JCheckBoxMenuItem showPlanItem;
    JCheckBoxMenuItem blockedFetchItem;
    JSplitPane splitPane;
    JTextPane messagesPane;
    JXStatusBar statusBar;
    JLabel statusLabel;
    JLabel namespaceLabel;
    JLabel autocompleteLabel;
    private JScrollPane messagesScroll;
    private OptionsButtonListener actionHandler;
    private boolean busy;
    /**
     * Shared by every panel: bold for ordinary messages, yellow background for highlighting and
     * red text for errors, filled once by the static block below.
     */
    private static final MutableAttributeSet boldStyle = new SimpleAttributeSet();
    private static final MutableAttributeSet highlightStyle = new SimpleAttributeSet();
    private static final MutableAttributeSet errorStyle = new SimpleAttributeSet();

    static {
        StyleConstants.setBold(boldStyle, true);
        StyleConstants.setBackground(highlightStyle, Color.yellow);
        StyleConstants.setForeground(errorStyle, Color.red);
    }

    /** Creates the panel and its components */
    public SqlConsolePanel() {

        formPanel = new JPanel();
        schemaComboBox = new JXComboBox();
        schemaLabel = new JLabel();
        maxRowsLabel = new JLabel();
        maxCharsLabel = new JLabel();
        maxRowsField = new JTextField();
        maxCharsField = new JTextField();
        comboBox = new JComboBox();
        runButton = new JButton();
        runAllButton = new JButton();
        stepButton = new JButton();
        stopButton = new JButton();
        cancelButton = new JButton();
        commitButton = new JButton();
        rollbackButton = new JButton();
        variablesButton = new JButton();
        newButton = new JButton();
        openButton = new JButton();
        saveButton = new JButton();
        saveAsButton = new JButton();
        closeButton = new JButton();
        // Apart from optionsButton and substitutionToggle these buttons get no text, icon or
        // action here; setExecuting calls getAction on them, so actions must be assigned first.
        optionsButton = new JButton(IconManager.optionsIcon);
        substitutionToggle = new JToggleButton(IconManager.varSubsIcon);
        tabbedPane = new JTabbedPane();
        executionPlanPanel = null;
        toolBar = new JToolBar();
        gridResultsItem = new JRadioButtonMenuItem("Results in Grid");
        textResultsItem = new JRadioButtonMenuItem("Results in Text");
        autoCommitItem = new JCheckBoxMenuItem("Auto Commit");
        newTabItem = new JCheckBoxMenuItem("Results in new Tab");
        showPlanItem = new JCheckBoxMenuItem("Show Executionplan");
        blockedFetchItem = new JCheckBoxMenuItem("Use blocked fetch");
        splitPane = new JSplitPane();
        messagesPane = new JTextPane();
        statusBar = new JXStatusBar();
        statusLabel = new JLabel();
        namespaceLabel = new JLabel();
        autocompleteLabel = new JLabel();
        messagesScroll = new JScrollPane(messagesPane);
        actionHandler = new OptionsButtonListener(this);
        busy = false;

        // Exceptions during layout are printed and swallowed, so they don't escape the
        // constructor, though the panel may then be only partly built.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    * Dispose method for this panel.
    * Force release of any components and actions that may
    * hold a reference to this object.
    */
    void dispose() {

        // The split pane layout is saved first because splitPane is nulled further down;
        // initComponents loads it with the same store.
        TableLayoutStore store = new TableLayoutStore();

        store.save(splitPane, MainController.getInstance().prefs);
        // Clearing these maps drops key bindings that may reference this panel's actions.
        editor.getActionMap().clear();
        editor.getInputMap().clear();

        optionsButton.removeActionListener(this.actionHandler);

        this.actionHandler.clear();
        this.actionHandler = null;

        // From here on these fields are null, so later calls that touch them, such as appendText
        // or selectCurrentStatement, would throw NullPointerException.
        editor = null;
        comboBox = null;
        schemaComboBox = null;

        getActionMap().clear();
        getInputMap().clear();
        formPanel.getActionMap().clear();
        formPanel.getInputMap().clear();

        toolBar.removeAll();
        toolBar = null;

        splitPane.removeAll();
        splitPane = null;

        tabbedPane.removeAll();

        formPanel = null;

        this.removeAll();
    }

    /**
     * Creates the text results view on demand, which also inserts and selects a new Results tab,
     * then returns its document.
     */
    public Document getResultsDocument() {

        if (resultsArea == null) {
            createResultsText();
        }

        return resultsArea.getDocument();
    }

    /**
     * True (a run in progress) disables run, run all, step and stop and enables cancel; false
     * reverses this. Commit and rollback follow suit only while auto commit is off.
     */
    public void setExecuting(boolean runoff) {

        runButton.getAction().setEnabled(!runoff);
        runAllButton.getAction().setEnabled(!runoff);
        stepButton.getAction().setEnabled(!runoff);
        stopButton.getAction().setEnabled(!runoff);
        cancelButton.getAction().setEnabled(runoff);

        if (!autoCommitItem.isSelected()) {

            commitButton.getAction().setEnabled(!runoff);
            rollbackButton.getAction().setEnabled(!runoff);
        }
    }

    public void disableCancelButton() {
        cancelButton.getAction().setEnabled(false);
    }

    public void appendText(String text) {

        Document doc = editor.getDocument();
        int length = doc.getLength();

        try {
            doc.insertString(length, text, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The caret goes to the old length, the start of the appended text: appending abc to a
        // 10-character document leaves it at 10. After a failed insert that is the document's end.
        editor.setCaretPosition(length);
    }

    public void insertText(String text) {
        editor.insert(text, editor.getCaretPosition());
    }

    public void setNamespace(String text) {

        namespaceLabel.setText(text);
        namespaceLabel.setToolTipText("selected namespace");
    }

    /**
     * Order matters: the fold parser is registered before the editor is created, the editor exists
     * before scroll and split panes wrap it, and document properties are set last.
     */
    private void initComponents() {
        toolBar.setFloatable(false);

        ButtonGroup modeGroup = new ButtonGroup();

        modeGroup.add(gridResultsItem);
        modeGroup.add(textResultsItem);

        configMenu.add(gridResultsItem);
        configMenu.add(textResultsItem);
        configMenu.addSeparator();
        configMenu.add(newTabItem);
        configMenu.add(showPlanItem);
        configMenu.addSeparator();
        configMenu.add(autoCommitItem);

        optionsButton.addActionListener(actionHandler);

        // Added to the process-wide FoldParserManager under the same key as SYNTAX_STYLE_SQL, so
        // SQL-styled editors fold through a SqlFoldParser bound to this panel.
        FoldParserManager.get().addFoldParserMapping("text/sql", new SqlFoldParser(this));

        editor = new RSyntaxTextArea();
        editor.setSyntaxEditingStyle(RSyntaxTextArea.SYNTAX_STYLE_SQL);
        editor.setAntiAliasingEnabled(true);
        editor.setCodeFoldingEnabled(true);

        Document doc = editor.getDocument();

        formPanel.setLayout(new GridBagLayout());

        schemaLabel.setText("Schema");
        maxRowsLabel.setText("Max Rows:");
        maxCharsLabel.setText("Max Chars:");
        maxRowsField.setText("100");
        autoCommitItem.setToolTipText("Switch autocommit ON/OFF");

        // Preferred and maximum sizes are both set because the toolbar's layout honours maximum
        // size; otherwise these fields and combo boxes would stretch across free toolbar space.
        Dimension d = new Dimension(60, 20);

        maxRowsField.setPreferredSize(d);
        maxRowsField.setMaximumSize(d);
        maxCharsField.setPreferredSize(d);
        maxCharsField.setMaximumSize(d);
        d = new Dimension(80, 20);
        schemaComboBox.setPreferredSize(d);
        schemaComboBox.setMaximumSize(d);
        comboBox.setPreferredSize(d);
        comboBox.setMaximumSize(d);

        toolBar.add(newButton, null);
        toolBar.add(openButton, null);
        toolBar.add(saveButton, null);
        toolBar.add(saveAsButton, null);
        toolBar.add(closeButton, null);

        toolBar.addSeparator();

        toolBar.add(runButton, null);
        toolBar.add(runAllButton, null);
        toolBar.add(stepButton, null);
        toolBar.add(stopButton, null);
        toolBar.add(cancelButton, null);

        toolBar.addSeparator();

        toolBar.add(commitButton, null);
        toolBar.add(rollbackButton, null);

        toolBar.addSeparator();

        toolBar.add(schemaLabel, null);
        toolBar.add(schemaComboBox, null);

        toolBar.addSeparator();

        toolBar.add(maxRowsLabel, null);
        toolBar.add(maxRowsField, null);
        toolBar.add(maxCharsLabel, null);
        toolBar.add(maxCharsField, null);

        toolBar.addSeparator();

        toolBar.add(comboBox, null);

        toolBar.addSeparator();

        toolBar.add(optionsButton, null);
        toolBar.add(substitutionToggle, null);
        toolBar.add(variablesButton, null);

        optionsButton.setToolTipText("Options");
        substitutionToggle.setToolTipText("Enable/Disable sql script variable substitution");

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBottomComponent(tabbedPane);
        splitPane.setOneTouchExpandable(true);

        RTextScrollPane sp = new RTextScrollPane(editor);

        sp.setFoldIndicatorEnabled(true);

        splitPane.setTopComponent(sp);
        // Restores the divider from preferences once both sides are set; dispose saves it back.
        new TableLayoutStore().load(splitPane, MainController.getInstance().prefs);

        this.messagesPane.setFont(new Font("Courier", Font.PLAIN, 12));

        messagesPane.setEditable(false);

        tabbedPane.addTab("Messages", IconManager.messagesIcon, messagesScroll, "Messages");

        // Status text takes all width left over; namespace and autocomplete labels each keep a
        // fixed width of 200 pixels.
        Constraint c1 = new Constraint(ResizeBehavior.FILL);

        statusBar.add(statusLabel, c1);

        Constraint c2 = new Constraint();

        c2.setFixedWidth(200);
        statusBar.add(namespaceLabel, c2);

        Constraint c3 = new Constraint();

        c3.setFixedWidth(200);
        statusBar.add(autocompleteLabel, c3);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);

        // Inserts the text Results tab at index 0, in front of Messages, and selects it, so the
        // resultsArea used by addMessage exists from the start.
        createResultsText();
        sp.setLineNumbersEnabled(true);

        // These properties hold the field text and checkbox state as of this moment: MAXROWS
        // starts as 100 and USEBLOCKEDFETCH as TRUE, since the item is selected just before.
        doc.putProperty("MAXROWS", maxRowsField.getText());
        doc.putProperty("MAXCHARS", maxCharsField.getText());
        blockedFetchItem.setSelected(true);
        doc.putProperty("USEBLOCKEDFETCH", Boolean.valueOf(blockedFetchItem.isSelected()));
        autocompleteLabel.setToolTipText("double-click to toggle autocomplete popup hints");
    }

    /**
     * Every call builds a fresh text area and inserts another Results tab at index 0; tabs from
     * earlier calls stay. Font style 0 is plain.
     */
    public void createResultsText() {

        resultsArea = new JTextArea();
        resultsArea.setFont(new Font("Monospaced", 0, 11));
        resultsArea.setEditable(false);

        JScrollPane scroller = new JScrollPane(resultsArea);

        tabbedPane.insertTab("Results", IconManager.resultsIcon, scroller, "Results", 0);
        tabbedPane.setSelectedIndex(0);
    }

    public void createResultsPanel() {

        resultsPanel = new JPanel();
        resultsPanel.setLayout(new BorderLayout());

        tabbedPane.insertTab("Results", IconManager.resultsIcon, resultsPanel, "Results", 0);
        tabbedPane.setSelectedIndex(0);
    }

    /**
     * Reuses the results panel after clearing it, or creates it on first use, then shows one table
     * per TableModel in the list. An empty list leaves the panel blank but still selects its tab.
     */
    public void showResults(List results) {

        if (resultsPanel == null) {
            createResultsPanel();
        } else {
            resultsPanel.removeAll();
        }

        int size = results.size();

        if (size != 0) {
            // Exactly one model: the table fills the panel, and its columns are fitted later
            // through invokeLater, once the table has been added.
            if (size < 2) {

                ResultPanel table = createResultTable((TableModel) results.get(0));

                resultsPanel.add(table, BorderLayout.CENTER);
                SwingUtilities.invokeLater(new ResultsRefreshTask(this, table));
            } else {

                // Two or more models are stacked in a one-column grid of equal-height rows inside
                // a scroll pane, e.g. three models give GridLayout(3, 1); these are not
                // column-fitted.
                JPanel panel = new JPanel();

                panel.setLayout(new GridLayout(size, 1));

                Iterator iter = results.iterator();

                while (iter.hasNext()) {
                    panel.add(this.createResultTable((TableModel) iter.next()));
                }

                JScrollPane scroller = new JScrollPane(panel);

                resultsPanel.add(scroller, BorderLayout.CENTER);
            }
        }

        tabbedPane.setSelectedComponent(resultsPanel);
    }

    /**
     * Allows selecting cells, whole columns and several ranges at once; with auto-resize off,
     * columns keep their own widths and the table scrolls sideways.
     */
    private ResultPanel createResultTable(TableModel model) {

        ResultPanel results = new ResultPanel(model);


        results.getTable().setColumnSelectionAllowed(true);
        results.getTable().setCellSelectionEnabled(true);
        results.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        results.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        return results;
    }

    public void setStatus(String message) {
        statusLabel.setText(message);
    }

    public void setResultsText(String text) {

        if (resultsArea == null) {
            createResultsText();
        }

        resultsArea.setText(text);
    }

    public void logMessage(String message) {
        addMessage(message, false);
    }

    /**
     * Each message goes to the top of both the Messages pane (red for errors, bold otherwise) and
     * the text results view: logging A then B shows B above A. Failed inserts into the Messages
     * pane are ignored.
     */
    public void addMessage(final String message, boolean isError) {

        Document doc = messagesPane.getDocument();

        try {
            if (isError) {
                doc.insertString(0, message + "\n", errorStyle);
            } else {
                doc.insertString(0, message + "\n", boldStyle);
            }
        } catch (BadLocationException e) {
        }

        try {
            resultsArea.getDocument().insertString(0, message + "\n", null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void showMessages() {
        tabbedPane.setSelectedComponent(messagesScroll);
    }

    /**
     * Showing creates the view once and adds its tab only if absent, so repeated calls with true
     * never add a second tab; hiding removes the tab but keeps the view.
     */
    public void setExecutionPlanVisible(boolean show) {

        if (show) {
            if (null == executionPlanPanel) {
                executionPlanPanel = new ExecutionPlanView();
            }
            if (tabbedPane.indexOfComponent(executionPlanPanel) == -1) {
                tabbedPane.addTab("Execution Plan", IconManager.executionPlanIcon, executionPlanPanel);
            }
        } else {
            tabbedPane.remove(executionPlanPanel);
        }

    }

    /**
     * Empties whichever result views exist; invalidate and repaint make removed tables disappear
     * at once.
     */
    public void clearResults() {

        if (resultsPanel != null) {
            resultsPanel.removeAll();
            resultsPanel.invalidate();
            resultsPanel.repaint();
        }
        if (resultsArea != null) {
            resultsArea.setText("");
        }
    }

    /**
     * Parses the whole editor text with a new provider and selects the statement around the caret.
     * The found index is raised by one and the start offset lowered by one: a start of 20 and end
     * of 45 select offsets 19 to 45.
     */
    public void selectCurrentStatement() {

        int offset = editor.getCaretPosition();
        DelegatingCompletionProvider idp = ParserFactory.getFactory().createProvider(false);

        idp.setText(editor.getText());

        int language = idp.findStatementIndex(offset) + 1;
        int startOffs = idp.getStatementStart(language) - 1;
        int endOffs = idp.getStatementEnd(language);

        editor.select(startOffs, endOffs);
    }

    public boolean isBusy() {
        return this.busy;
    }
}
