/*
 * Builds a Swing view of log files: a card-layout panel holding one tabbed pane with an Info label
 * tab and four log tabs, Journal.log as a table and Alerts.log, CBoot.log and CConsole.log as
 * read-only text areas. Each log tab nests its viewer in a scroll pane inside a titled panel whose
 * content container gets its own GroupLayout. The constructor only builds the widgets; the label,
 * table, text areas and panels are protected so other code can fill them, and nothing here loads
 * any log data.
 */
package de.velvonia.gui.logs;

import java.awt.CardLayout;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

public class LogPanel extends JPanel {

  /**
   * The scroll panes stay private because they only wrap the viewers; the protected viewers and
   * panels are the parts other code reaches.
   */
  private JScrollPane journalScroll;
  private JScrollPane alertsScroll;
  private JScrollPane cbootScroll;
  private JScrollPane consoleScroll;
  protected JLabel infoLabel;
  protected JXTitledPanel alertsPanel;
  protected JXTitledPanel consolePanel;
  protected JXTitledPanel cbootPanel;
  protected JXTitledPanel journalPanel;
  protected JTabbedPane tabs;
  protected JXTable journalTable;
  protected JTextArea alertsArea;
  protected JTextArea cbootArea;
  protected JTextArea consoleArea;

  public LogPanel() {
    initComponents();
  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    tabs = new JTabbedPane();
    infoLabel = new JLabel();
    journalPanel = new JXTitledPanel();
    journalScroll = new JScrollPane();
    journalTable = new JXTable();
    alertsPanel = new JXTitledPanel();
    alertsScroll = new JScrollPane();
    alertsArea = new JTextArea();
    cbootPanel = new JXTitledPanel();
    cbootScroll = new JScrollPane();
    cbootArea = new JTextArea();
    consolePanel = new JXTitledPanel();
    consoleScroll = new JScrollPane();
    consoleArea = new JTextArea();

    // A CardLayout with the single card "card2" makes the tabbed pane fill the whole panel.
    setLayout(new CardLayout());

    infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // Placeholder text that the label shows until other code replaces it.
    infoLabel.setText("jLabel1");
    tabs.addTab("Info", infoLabel);

    // Placeholder model of four empty rows under four generic headers; it stays until a real model
    // is set on journalTable.
    journalTable.setModel(new DefaultTableModel(
      new Object[][]{
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]{
        "Title 1", "Title 2", "Title 3", "Title 4"
      }));
    journalScroll.setViewportView(journalTable);

    GroupLayout journalPanelLayout = new GroupLayout(journalPanel.getContentContainer());
    journalPanel.getContentContainer().setLayout(journalPanelLayout);
    // Default minimum, preferred 610 by 344 and Short.MAX_VALUE maximum let the scroll pane
    // stretch with the titled panel in both directions.
    journalPanelLayout.setHorizontalGroup(
      journalPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(journalScroll, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE));
    journalPanelLayout.setVerticalGroup(
      journalPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(journalScroll, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE));

    tabs.addTab("Journal.log", journalPanel);


    // A read-only text area still lets the user select and copy log text, but not change it.
    alertsArea.setEditable(false);
    alertsScroll.setViewportView(alertsArea);

    GroupLayout alertsPanelLayout = new GroupLayout(alertsPanel.getContentContainer());
    alertsPanel.getContentContainer().setLayout(alertsPanelLayout);
    // Unlike the journal tab, the horizontal group here uses the scroll pane's own sizes; only the
    // vertical group sets a preferred height of 344.
    alertsPanelLayout.setHorizontalGroup(
      alertsPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(alertsScroll));
    alertsPanelLayout.setVerticalGroup(
      alertsPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(alertsScroll, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE));

    tabs.addTab("Alerts.log", alertsPanel);


    cbootArea.setEditable(false);
    cbootScroll.setViewportView(cbootArea);

    GroupLayout cbootPanelLayout = new GroupLayout(cbootPanel.getContentContainer());
    cbootPanel.getContentContainer().setLayout(cbootPanelLayout);
    cbootPanelLayout.setHorizontalGroup(
      cbootPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(cbootScroll));
    cbootPanelLayout.setVerticalGroup(
      cbootPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(cbootScroll, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE));

    tabs.addTab("CBoot.log", cbootPanel);

    consoleArea.setEditable(false);
    consoleScroll.setViewportView(consoleArea);

    GroupLayout consolePanelLayout = new GroupLayout(consolePanel.getContentContainer());
    consolePanel.getContentContainer().setLayout(consolePanelLayout);
    consolePanelLayout.setHorizontalGroup(
      consolePanelLayout.createParallelGroup(Alignment.LEADING).addComponent(consoleScroll));
    consolePanelLayout.setVerticalGroup(
      consolePanelLayout.createParallelGroup(Alignment.LEADING).addComponent(consoleScroll, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE));

    tabs.addTab("CConsole.log", consolePanel);

    add(tabs, "card2");
  }// </editor-fold>//GEN-END:initComponents
}
