/*
 * Shows one value in five tabs (Text, Html, XML, Binary, Image) below a toolbar with open and save
 * buttons. setContent stores the value in currentValue and clears the per-tab loaded flags.
 * loadSelectedTab then builds a load task only for the visible tab and submits it to the
 * MainController executor, cancelling any task still pending. Tab changes go through
 * TabChangeListener, which calls setContent again, and the buttons are served by
 * ButtonActionListener, which reads textView, imageView, tabs and content directly.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;
import de.velvonia.gui.editor.SqlFileManager;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
 * Der Content View besteht aus 2 verschiedenen Panels:
 * - Einer Tabbed Pane mit dem Content je nach Datentyp
 * - Einer Toolbar mit Open/Save Buttons
 */

public final class ContentViewPanel extends JPanel
{
	private ButtonActionListener actionListener = new ButtonActionListener(this);

	JButton runButton = new JButton(IconManager.folderIcon);
	JButton saveButton = new JButton("Save as...", IconManager.saveAsIcon);
	private ViewerListener viewerListener = null;
	private Future pendingTask;

	PlainTextViewer textView;
	private BinaryViewer binaryView;
	LabelContentView imageView;
	private HtmlContentView htmlView;
	private XmlTextViewer xmlView;

	JTabbedPane tabs = new JTabbedPane();
	SqlFileManager content = new SqlFileManager(null);

	Object currentValue;

	/**
	 * Holds one flag per tab index, in the order the constructor adds the tabs (0 Text to 4
	 * Image); a true flag stops loadSelectedTab from building another task for that tab.
	 */
	private final boolean[] loaded = new boolean[5];

	public ContentViewPanel()
	{
		this.setSize(200,300);
		this.setLayout(new BorderLayout());

		JToolBar bar = new JToolBar();
		bar.setOrientation(JToolBar.HORIZONTAL);
		bar.setFloatable(false);
		// The open button starts disabled, and nothing in this class enables it.
		runButton.setEnabled(false);
		bar.add(runButton);
		bar.add(saveButton);
		bar.addSeparator();
		add(bar, BorderLayout.NORTH);
		add(tabs, BorderLayout.CENTER);

		// All five views are created here because the tabs need their components now; the later
		// ensure calls in loadSelectedTab then find them already set.
		ensureTextView();
		ensureHtmlView();
		ensureXmlView();
		ensureBinaryView();
		ensureImageView();
		tabs.add("Text",new JScrollPane(textView.getView()));
		tabs.add("Html",new JScrollPane(htmlView.getComponent()));
		tabs.add("XML",new JScrollPane(xmlView.getView()));
		tabs.add("Binary",binaryView.getView());
		tabs.add("Image",new JScrollPane(imageView.getComponent()));
		// Registered after the tabs are added, so selecting the first tab during construction
		// fires no reload.
		tabs.addChangeListener(new TabChangeListener(this));

		runButton.addActionListener(actionListener);
		saveButton.addActionListener(actionListener);
	}

	public void setContent(Object value)
	{
		// Loaded Flags zurücksetzen
		loaded[0] = false;
		loaded[1] = false;
		loaded[2] = false;
		loaded[3] = false;
		loaded[4] = false;

		currentValue = value;
		loadSelectedTab();
	}

	/*
	 * Erstellt ein Runnable um den ausgewählten Tab zu laden und übergibt es dem Executor. Eine noch laufende
	 * Ladeaufgabe wird vorher abgebrochen.
	 */
	public void loadSelectedTab()
	{
		// cancel(true) may interrupt a task that is still running; a finished task is simply
		// forgotten.
		if (pendingTask != null)
		{
			if (!pendingTask.isDone()) pendingTask.cancel(true);
			pendingTask = null;
		}

		Runnable task = null;

		// Only the selected tab is loaded, and only once per value. For example, after setContent
		// with the Html tab selected, index 1 matches, loaded[1] becomes true and
		// htmlView.createUpdater(currentValue) is submitted, while the other four flags stay
		// false.
		if (!loaded[0] && tabs.getSelectedIndex() == 0)
		{
			loaded[0] = true;
			ensureTextView();
			task = textView.createLoadTask(currentValue);
		}
		else if (!loaded[1] && tabs.getSelectedIndex() == 1)
		{
			loaded[1] = true;
			ensureHtmlView();
			task = htmlView.createUpdater(currentValue);
		}
		else if (!loaded[2] && tabs.getSelectedIndex() == 2)
		{
			loaded[2] = true;
			ensureXmlView();
			task = xmlView.createLoadTask(currentValue);
		}
		else if (!loaded[3] && tabs.getSelectedIndex() == 3)
		{
			loaded[3] = true;
			ensureBinaryView();
			task = binaryView.createLoadTask(currentValue);
		}
		else if (!loaded[4] && tabs.getSelectedIndex() == 4)
		{
			loaded[4] = true;
			ensureImageView();
			task = imageView.createUpdater(currentValue);
		}

		// With no match (tab already loaded, or no tab selected so the index is -1), task stays
		// null, nothing is submitted and pendingTask stays null.
		if (task != null)
		{
			pendingTask = MainController.getInstance().getExecutor().submit(task);
		}
	}

	/**
	 * Creates the view only on first use; the other four ensure methods follow the same pattern.
	 */
	private void ensureImageView()
	{
		if (imageView == null) imageView = new LabelContentView();
	}

	private void ensureBinaryView()
	{
		if (binaryView == null) binaryView = new BinaryViewer();
	}

	private void ensureTextView()
	{
		if (textView == null) textView = new PlainTextViewer();
	}

	private void ensureHtmlView()
	{
		if (htmlView == null) htmlView = new HtmlContentView();
	}

	private void ensureXmlView()
	{
		if (xmlView == null) xmlView = new XmlTextViewer();
	}

}
