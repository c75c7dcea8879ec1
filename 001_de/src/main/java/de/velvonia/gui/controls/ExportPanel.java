/*
 * Shows one value in six preview tabs and loads only the visible tab, lazily, on MainController's
 * executor. show resets the per-tab loaded flags, and loadSelectedTab cancels any running load
 * before it submits the selected tab's loader. Switching tabs calls show again. The toolbar
 * buttons go to ExportButtonListener and copyToClipboard, which pick the panel by the selected tab
 * index.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public final class ExportPanel extends JPanel
{
  /**
   * Disabled in the constructor; ExportButtonListener compares event sources against this button
   * and saveButton.
   */
  JButton openButton = new JButton(IconManager.getIcon("folder.png"));
  JButton saveButton = new JButton("Save as...", IconManager.getIcon("saveas.png"));
  private JButton copyButton = new JButton("Copy to Clipboard", IconManager.getIcon("page_copy.png"));

  /**
   * Future of the most recent loader, kept so that a new load can interrupt one still running;
   * null when no load is pending.
   */
  private Future loadTask;

  PlainTextPreview textPanel;
  private TextOutputPanel binaryPanel;
  ImagePreview imagePanel;
  private HtmlPreview htmlPanel;
  private XmlPreview xmlPanel;
  private JsonPreview jsonPanel;

  /**
   * The order in which tabs are added fixes the indexes used here and in ExportButtonListener: 0
   * Text, 1 Html, 2 XML, 3 JSON, 4 Binary, 5 Image.
   */
  JTabbedPane tabs = new JTabbedPane();

  /**
   * Created with a null argument; ExportButtonListener uses it to open files and to save content
   * with save-as.
   */
  de.velvonia.gui.editor.FileDocumentController editor = new de.velvonia.gui.editor.FileDocumentController(null);

  /**
   * Last value passed to show; while it is null, the tab change listener does nothing.
   */
  private Object value;

  /**
   * One flag per tab index, set when that tab's loader is submitted, so the same value is not
   * loaded twice into a tab.
   */
  private final boolean[] loaded = new boolean[6];

  public ExportPanel()
  {
    setSize(200, 300);
    setLayout(new BorderLayout());

    JToolBar toolbar = new JToolBar();
    toolbar.setOrientation(0);
    toolbar.setFloatable(false);

    this.openButton.setEnabled(false);

    toolbar.add(this.openButton);
    toolbar.add(this.saveButton);
    toolbar.add(this.copyButton);
    toolbar.addSeparator();
    add(toolbar, "North");

    add(this.tabs, "Center");

    // Each panel must exist before its component is added as a tab below.
    ensureTextPanel();
    ensureHtmlPanel();
    ensureXmlPanel();
    ensureBinaryPanel();
    ensureImagePanel();
    ensureJsonPanel();

    // Adding the tabs in this order gives the indexes listed at the tabs field.
    this.tabs.add("Text", this.textPanel.getComponent());

    this.tabs.add("Html", this.htmlPanel.getComponent());
    this.tabs.add("XML", this.xmlPanel.getComponent());
    this.tabs.add("JSON", this.jsonPanel.getComponent());
    this.tabs.add("Binary", this.binaryPanel.getComponent());
    this.tabs.add("Image", this.imagePanel.getComponent());
    // Each tab switch re-runs show with the stored value, which clears all six flags, so the newly
    // selected tab is loaded again.
    this.tabs.addChangeListener(event -> {
      if (value != null) {
        show(value);
      }
    });
    ExportButtonListener listener = new ExportButtonListener(this);
    this.openButton.addActionListener(listener);
    this.saveButton.addActionListener(listener);
    this.copyButton.addActionListener(event -> copyToClipboard());
  }

  /**
   * Marks every tab unloaded, so each one reloads the new value when it is next selected, and
   * loads the current tab now; for example, with tab 3 selected, show(x) submits jsonPanel's
   * loader for x and leaves the other five tabs unloaded.
   */
  public void show(Object value)
  {
    this.loaded[0] = false;
    this.loaded[1] = false;
    this.loaded[2] = false;
    this.loaded[3] = false;
    this.loaded[4] = false;
    this.loaded[5] = false;
    this.value = value;
    loadSelectedTab();
  }

  private void loadSelectedTab()
  {
    // A load still pending for the previous value or tab is cancelled with interruption, so it
    // cannot finish after a newer one; a finished task is simply dropped.
    if (this.loadTask != null)
    {
      if (!this.loadTask.isDone()) {
        this.loadTask.cancel(true);
      }
      this.loadTask = null;
    }
    Runnable processor = null;

    // At most one branch runs, the one for the selected tab, and only while its flag is false; an
    // index of -1 or an already loaded tab leaves processor null, and nothing is submitted.
    if ((!this.loaded[0]) && (this.tabs.getSelectedIndex() == 0))
    {
      this.loaded[0] = true;
      processor = this.textPanel.createLoader(this.value);
    }
    else if ((!this.loaded[1]) && (this.tabs.getSelectedIndex() == 1))
    {
      this.loaded[1] = true;
      processor = this.htmlPanel.createLoader(this.value);
    }
    else if ((!this.loaded[2]) && (this.tabs.getSelectedIndex() == 2))
    {
      this.loaded[2] = true;
      processor = this.xmlPanel.createLoader(this.value);
    }
    else if ((!this.loaded[3]) && (this.tabs.getSelectedIndex() == 3))
    {
      this.loaded[3] = true;
      processor = this.jsonPanel.createLoader(this.value);
    }
    else if ((!this.loaded[4]) && (this.tabs.getSelectedIndex() == 4))
    {
      this.loaded[4] = true;
      processor = this.binaryPanel.createLoader(this.value);
    }
    else if ((!this.loaded[5]) && (this.tabs.getSelectedIndex() == 5))
    {
      this.loaded[5] = true;
      processor = this.imagePanel.createLoader(this.value);
    }
    // The returned Future is stored so that the next call can cancel it.
    if (processor != null) {
      this.loadTask = MainController.getInstance().getExecutor().submit(processor);
    }
  }

  /**
   * Each ensure method creates its panel only while the field is null, so calling it again keeps
   * the existing panel.
   */
  private void ensureImagePanel()
  {
    if (this.imagePanel == null) {
      this.imagePanel = new ImagePreview();
    }
  }

  private void ensureBinaryPanel()
  {
    if (this.binaryPanel == null) {
      this.binaryPanel = new TextOutputPanel();
    }
  }

  private void ensureTextPanel()
  {
    if (this.textPanel == null) {
      this.textPanel = new PlainTextPreview();
    }
  }

  private void ensureHtmlPanel()
  {
    if (this.htmlPanel == null) {
      this.htmlPanel = new HtmlPreview();
    }
  }

  private void ensureXmlPanel()
  {
    if (this.xmlPanel == null) {
      this.xmlPanel = new XmlPreview();
    }
  }

  private void ensureJsonPanel()
  {
    if (this.jsonPanel == null) {
      this.jsonPanel = new JsonPreview();
    }
  }

  /**
   * Delegates to the panel of the selected tab; the branches test the indexes in a different
   * order, but each index from 0 to 5 maps to its own panel, and -1 copies nothing.
   */
  private void copyToClipboard()
  {
    if (this.tabs.getSelectedIndex() == 0)
    {
      this.textPanel.copyContent();
    }
    else if (this.tabs.getSelectedIndex() == 1)
    {
      this.htmlPanel.copyContent();
    }
    else if (this.tabs.getSelectedIndex() == 2)
    {
      this.xmlPanel.copyContent();
    }
    else if (this.tabs.getSelectedIndex() == 4)
    {
      this.binaryPanel.copyContent();
    }
    else if (this.tabs.getSelectedIndex() == 5)
    {
      this.imagePanel.copyContent();
    }
    else if (this.tabs.getSelectedIndex() == 3)
    {
      this.jsonPanel.copyContent();
    }
  }
}
