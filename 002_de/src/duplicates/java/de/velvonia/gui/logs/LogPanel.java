/*
 * Builds a Swing panel holding a tabbed pane with five tabs: an info label, a table and three
 * read-only text areas. Each of the last four sits in a scroll pane inside a titled panel. The
 * constructor does all the setup through initComponents, which creates every component first and
 * then lays out and adds the tabs one by one. The label, table, text areas, titled panels and tabs
 * are protected fields, so a subclass can fill or change them, while the scroll panes stay
 * private.
 */
package de.velvonia.gui.logs;

import java.awt.CardLayout;

import javax.swing.GroupLayout;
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
    protected JXTable table;
    protected JTextArea alertsText;
    protected JTextArea cbootText;
    protected JTextArea consoleText;

    /**
     * Every component exists once this returns, so a subclass constructor can use the protected
     * fields right after its super call.
     */
    public LogPanel() {
        initComponents();
    }

    private void initComponents() {
        tabs = new JTabbedPane();
        infoLabel = new JLabel();
        journalPanel = new JXTitledPanel();
        journalScroll = new JScrollPane();
        table = new JXTable();
        alertsPanel = new JXTitledPanel();
        alertsScroll = new JScrollPane();
        alertsText = new JTextArea();
        cbootPanel = new JXTitledPanel();
        cbootScroll = new JScrollPane();
        cbootText = new JTextArea();
        consolePanel = new JXTitledPanel();
        consoleScroll = new JScrollPane();
        consoleText = new JTextArea();
        // The panel uses a CardLayout with the tabbed pane as its only card, so the tabs always
        // fill the whole panel.
        setLayout(new CardLayout());
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setText("jLabel1");
        // Added first, so Info is the tab selected when the panel first appears.
        tabs.addTab("Info", infoLabel);
        // The model starts with four rows of four null cells under the headers Title 1 to Title 4;
        // setting a new model on table replaces it completely.
        table.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        journalScroll.setViewportView(table);
        // The GroupLayout is created for the titled panel's content container and set on that same
        // container, since a GroupLayout only lays out the container it was built with.
        GroupLayout journalPanelLayout = new GroupLayout(journalPanel.getContentContainer());
        journalPanel.getContentContainer().setLayout(journalPanelLayout);
        // Horizontally the scroll pane has its default minimum size, a preferred width of 610 and
        // a maximum of Short.MAX_VALUE, so it grows with the panel; vertically the preferred
        // height is 344, the same height the other three panels use.
        journalPanelLayout.setHorizontalGroup(
                journalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(journalScroll, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
        );
        journalPanelLayout.setVerticalGroup(
                journalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(journalScroll, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
        );
        tabs.addTab("Journal.log", journalPanel);
        // Read-only for the user only: program code can still call setText or append on
        // alertsText, and the same holds for cbootText and consoleText.
        alertsText.setEditable(false);
        alertsScroll.setViewportView(alertsText);
        GroupLayout alertsPanelLayout = new GroupLayout(alertsPanel.getContentContainer());
        alertsPanel.getContentContainer().setLayout(alertsPanelLayout);
        // Unlike the journal table, the horizontal sizes here come from the scroll pane's own
        // minimum, preferred and maximum sizes rather than a fixed preferred width of 610.
        alertsPanelLayout.setHorizontalGroup(
                alertsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(alertsScroll)
        );
        alertsPanelLayout.setVerticalGroup(
                alertsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(alertsScroll, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
        );
        tabs.addTab("Alerts.log", alertsPanel);
        cbootText.setEditable(false);
        cbootScroll.setViewportView(cbootText);
        GroupLayout cbootPanelLayout = new GroupLayout(cbootPanel.getContentContainer());
        cbootPanel.getContentContainer().setLayout(cbootPanelLayout);
        cbootPanelLayout.setHorizontalGroup(
                cbootPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(cbootScroll)
        );
        cbootPanelLayout.setVerticalGroup(
                cbootPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(cbootScroll, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
        );
        tabs.addTab("CBoot.log", cbootPanel);
        consoleText.setEditable(false);
        consoleScroll.setViewportView(consoleText);
        GroupLayout consolePanelLayout = new GroupLayout(consolePanel.getContentContainer());
        consolePanel.getContentContainer().setLayout(consolePanelLayout);
        consolePanelLayout.setHorizontalGroup(
                consolePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(consoleScroll)
        );
        consolePanelLayout.setVerticalGroup(
                consolePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(consoleScroll, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
        );
        tabs.addTab("CConsole.log", consolePanel);
        // The constraint names the card, which CardLayout.show would need in order to select it;
        // with only one card it is shown by default.
        add(tabs, "card2");
    }
}
