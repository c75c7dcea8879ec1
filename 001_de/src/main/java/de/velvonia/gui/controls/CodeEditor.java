/*
 * Wraps an RSyntaxTextArea in a scroll pane as an SQL editor with code folding, find and replace,
 * go-to-line, font zoom and a line-number toggle. The constructor wires popup entries, keyboard
 * bindings and a small corner toolbar holding the zoom combo and two toggle buttons. Most public
 * methods forward straight to the text area. The find and replace dialogs are built on first
 * request and report back through searchEvent, which runs the search on the text area. After
 * disposeEditor the zoom controller is null, so getZoomController returns null.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.Document;

import org.fife.rsta.ui.search.FindDialog;
import org.fife.rsta.ui.search.ReplaceDialog;
import org.fife.rsta.ui.search.SearchEvent;
import org.fife.rsta.ui.search.SearchListener;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.folding.FoldParserManager;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

public final class CodeEditor extends com.jidesoft.swing.JideScrollPane implements
		SearchListener, EditorBase {

	/**
	 * The editing component: all text, caret and selection calls go to it, and the scroll pane
	 * shows it as its viewport.
	 */
	final RSyntaxTextArea textArea = new RSyntaxTextArea();

	// local controllers for search dialogs
	private FindDialog findDialog;
	private ReplaceDialog replaceDialog;

	/**
	 * Zoom presets are percent strings. The constructor selects index 3, "100 %", and makes the
	 * combo editable so other values can be typed.
	 */
	private com.jidesoft.swing.JideComboBox zoomCombo = new com.jidesoft.swing.JideComboBox(
			new String[] { "20 %", "50 %", "70 %", "100 %", "150 %", "200 %",
					"400 %" });

	// font size zoomer
	private FontZoomController zoomController;

	// line number gutter, created when line numbers are shown
	private Gutter gutter;

	// zoom and view toggles in the lower left corner
	private JPanel toolbar;

	public CodeEditor() {
		this.setViewportView(textArea);
		// The fold parser for "text/sql" is registered on the shared manager before that style is
		// set on the text area, so folding for this style uses BlockFoldParser.
		FoldParserManager.get().addFoldParserMapping("text/sql",
				new BlockFoldParser());
		zoomController = new FontZoomController(textArea);
		textArea.setSyntaxEditingStyle("text/sql");

		textArea.setAntiAliasingEnabled(true);

		textArea.setCodeFoldingEnabled(true);

		JPopupMenu popupMenu = textArea.getPopupMenu();
		popupMenu.addSeparator();
		// search and goto menu entries, all others defaults
		Action action = new FindAction(this);
		// Each action is bound to its accelerator on the text area as well as being added to the
		// popup menu.
		bindAction(action);
		popupMenu.add(action);
		action = new ReplaceAction(this);
		bindAction(action);
		popupMenu.add(action);
		action = new GoToLineAction(this);
		bindAction(action);
		popupMenu.add(action);

		// One toggle-folding action drives both the popup check box and the corner toggle button,
		// so the two stay in step.
		Action toggleFolding = new ToggleCodeFoldingAction(this);
		toggleFolding.putValue(Action.SMALL_ICON,
				IconManager.getIcon("group_stroke.png"));
		toggleFolding.putValue(Action.LONG_DESCRIPTION,
				"toggle code folding");
		Action toggleLineNumbersView = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// With no gutter yet, line numbers have never been shown, so the toggle turns them
				// on; otherwise it flips the current state.
				setLineNumbersVisible(null == gutter
						|| !gutter.getLineNumbersEnabled());
			}
		};
		toggleLineNumbersView.putValue(Action.SMALL_ICON,
				IconManager.getIcon("line_numbers.png"));
		toggleLineNumbersView.putValue(Action.LONG_DESCRIPTION,
				"toggle view line numbers");

		JCheckBoxMenuItem item = new JCheckBoxMenuItem("Code Folding", true);
		item.setAction(toggleFolding);
		textArea.getPopupMenu().add(item);

		JMenu zoomMenu = new JMenu("Zoom");
		workbench.gui.h.e zoomInAction = new workbench.gui.h.e(
				zoomController);
		workbench.gui.h.a_2 zoomOutAction = new workbench.gui.h.a_2(
				zoomController);
		workbench.gui.h.f zoomResetAction = new workbench.gui.h.f(
				zoomController);
		zoomMenu.add(new JMenuItem(zoomInAction));
		zoomMenu.add(new JMenuItem(zoomOutAction));
		zoomMenu.addSeparator();
		zoomMenu.add(new JMenuItem(zoomResetAction));
		textArea.getPopupMenu().add(zoomMenu);

		zoomCombo.setEditable(true);

		zoomCombo.addItemListener(new FontZoomComboListener(this));
		// Selecting "100 %" after the listener is added lets the listener receive this initial
		// selection change.
		zoomCombo.setSelectedIndex(3);
		Dimension sz = new Dimension(70, 20);
		zoomCombo.setMinimumSize(sz);
		zoomCombo.setPreferredSize(sz);

		JPanel pnlBar = new JPanel(new GridLayout(1, 2));

		com.jidesoft.swing.JideButton button = new com.jidesoft.swing.JideToggleButton();
		button.setPreferredSize(new Dimension(20, 20));
		button.setRequestFocusEnabled(false);
		button.setFocusable(false);
		button.setAction(toggleFolding);
		pnlBar.add(button);

		button = new com.jidesoft.swing.JideToggleButton();
		button.setPreferredSize(new Dimension(20, 20));
		button.setRequestFocusEnabled(false);
		button.setFocusable(false);
		button.setAction(toggleLineNumbersView);
		pnlBar.add(button);

		JPanel pnlTB = new JPanel(new GridLayout(1, 2));
		pnlTB.add(zoomCombo);
		pnlTB.add(pnlBar);
		toolbar = pnlTB;
		// The toolbar sits in the leading corner of the horizontal scroll bar. Keeping both bars
		// always shown and the corner kept visible means the toolbar appears even when nothing
		// needs scrolling.
		setScrollBarCorner("HORIZONTAL_LEADING", pnlTB);
		setKeepCornerVisible(true);
		addMouseWheelListener(zoomController);
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		setFlatLayout(true);

		textArea.setUseFocusableTips(true);

		textArea.setBorder(null);
	}

	public FontZoomController getZoomController() {
		return zoomController;
	}

	/**
	 * Clears the action maps and the focused input maps of both the pane and the text area,
	 * disposes the zoom controller and empties the popup menu.
	 */
	public void disposeEditor() {
		getActionMap().clear();
		getInputMap().clear();
		textArea.getActionMap().clear();
		textArea.getInputMap().clear();
		zoomController.dispose();
		zoomController = null;
		textArea.getPopupMenu().removeAll();
		textArea.removeNotify();
		removeAll();
	}

	/**
	 * Inserts at the end of the document, then puts the caret at the old length, which is the
	 * start of the appended text. Appending "abc" to 10 characters leaves the caret at 10. If the
	 * insert fails, the error is printed and the caret still moves.
	 */
	public void appendText(String text) {
		Document doc = textArea.getDocument();
		int len = doc.getLength();
		try {
			doc.insertString(len, text, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		textArea.setCaretPosition(len);
	}

	public void insertText(String text) {
		textArea.insert(text, textArea.getCaretPosition());
	}

	public Document getDocument() {
		return textArea.getDocument();
	}

	public int getCaretPosition() {
		return textArea.getCaretPosition();
	}

	public String getText() {
		return textArea.getText();
	}

	public void selectRange(int start, int end) {
		textArea.select(start, end);
	}

	public void enableDrop() {
		// With USE_SELECTION, the caret moves to show where a drop will land, and
		// FileDropTransferHandler handles dropped files.
		textArea.setTransferHandler(new FileDropTransferHandler(this));
		textArea.setDropMode(DropMode.USE_SELECTION);
	}

	public JPopupMenu getPopupMenu() {
		return textArea.getPopupMenu();
	}

	public void setText(String text) {
		textArea.setText(text);
	}

	@Override
	public String getSelectedText() {
		return textArea.getSelectedText();
	}

	// registers the action and its accelerator on the text area
	private void bindAction(Action action) {
		JComponent comp = textArea;
		// The action's command key names it in the action map. The accelerator maps to that key in
		// both the focused-window and the focused input maps, so the shortcut works while any
		// component in the window has focus.
		comp.getActionMap().put(
				(Object) action.getValue(Action.ACTION_COMMAND_KEY), action);
		comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				(KeyStroke) action.getValue(Action.ACCELERATOR_KEY),
				action.getValue(Action.ACTION_COMMAND_KEY));
		comp.getInputMap(JComponent.WHEN_FOCUSED).put(
				(KeyStroke) action.getValue(Action.ACCELERATOR_KEY),
				action.getValue(Action.ACTION_COMMAND_KEY));
	}

	private void createDialogs() {
		// The window is cast to Frame because both dialogs take a Frame owner.
		Frame owner = (Frame) MainController.getInstance().getWindow();
		// Both dialogs are built together, so a request for either one creates both, and each
		// reports to this editor's searchEvent.
		findDialog = new FindDialog(owner, this);
		findDialog.setTitle("Find in query editor");
		replaceDialog = new ReplaceDialog(owner, this);
		replaceDialog.setTitle("Replace in query editor");
		// This ties the properties of the two dialogs together (match case,
		// regex, etc.).
		replaceDialog.setSearchContext(findDialog.getSearchContext());

	}

	final ReplaceDialog getReplaceDialog() {
		// Built on first use; later calls return the same dialog, keeping its search settings.
		if (null == replaceDialog)
			createDialogs();

		return replaceDialog;
	}

	final FindDialog getFindDialog() {
		if (null == findDialog)
			createDialogs();

		return findDialog;
	}

	public void searchEvent(SearchEvent e) {

		// FIND and REPLACE give the look and feel's error feedback when nothing matched.
		// REPLACE_ALL reports its count in a message box. Any other event type is ignored.
		SearchEvent.Type type = e.getType();
		SearchContext context = e.getSearchContext();
		SearchResult result;

		if (SearchEvent.Type.FIND.equals(type)) {
			result = SearchEngine.find(textArea, context);
			if (!result.wasFound())
				UIManager.getLookAndFeel().provideErrorFeedback(textArea);
		} else if (SearchEvent.Type.REPLACE.equals(type)) {
			result = SearchEngine.replace(textArea, context);
			if (!result.wasFound())
				UIManager.getLookAndFeel().provideErrorFeedback(textArea);
		} else if (SearchEvent.Type.REPLACE_ALL.equals(type)) {
			result = SearchEngine.replaceAll(textArea, context);
			JOptionPane.showMessageDialog(null, result.getCount()
					+ " occurrences replaced.");
		}

	}

	public void setCaretPos(int pos) {
		textArea.setCaretPosition(pos);
	}

	public void setCaretPosition(int pos) {
		setCaretPos(pos);
	}

	/**
	 * Replaces the whole text; the change can be undone.
	 */
	public void replaceContent(String text) {
		textArea.selectAll();
		textArea.replaceSelection(text);
	}

	/**
	 * Returns the document, which holds the properties of the editor
	 * (connection, server, controller).
	 */
	public Document getProperties() {
		return getDocument();
	}

	public void setToolbarVisible(boolean visible) {
		// Hides or shows the whole corner panel: the zoom combo and both toggle buttons.
		toolbar.setVisible(visible);
	}

	public void setReadOnly(boolean readOnly) {
		// setReadOnly and setEditable set the same flag with opposite sense.
		textArea.setEditable(!readOnly);
	}

	public void setSyntaxStyle(String style) {
		textArea.setSyntaxEditingStyle(style);
	}

	public void setDragEnabled(boolean enabled) {
		textArea.setDragEnabled(enabled);
	}

	public void setLineWrap(boolean b) {
		textArea.setLineWrap(b);
	}

	public boolean isLineWrap() {
		return textArea.getLineWrap();
	}

	public void setEditable(boolean editable) {
		textArea.setEditable(editable);
	}

	public void setContentType(String style) {
		setSyntaxStyle(style);
	}

	public void setLineNumbersVisible(boolean visible) {
		// The gutter is created on the first call, with its fold indicator matching the folding
		// state at that moment, and installed as the row header. Later calls only switch the
		// numbers on or off.
		if (null == gutter) {
			gutter = new Gutter(textArea);
			gutter.setFoldIndicatorEnabled(textArea.isCodeFoldingEnabled());
			setRowHeaderView(gutter);
		}
		gutter.setLineNumbersEnabled(visible);
	}

	public void setHighlightCurrentLine(boolean enable) {
		textArea.setHighlightCurrentLine(enable);
	}

	void setFontScale(int percent) {
		// Only the combo's editor text is set, for example 150 becomes "150 %".
		zoomCombo.getEditor().setItem(String.valueOf(percent) + " %");
	}

	/** The text area itself, e.g. to install code completion on it. */
	public RSyntaxTextArea getTextComponent() {
		return textArea;
	}
}
