/*
 * Builds the static panel for the PTools configuration tab: a title, a read-only help text and
 * buttons for clearing, enabling and disabling SQL statistics. The panel attaches no behaviour
 * itself; ProfilingPanel.bindListeners hooks the buttons up afterwards. Every component is created
 * and laid out once in the constructor, so the button fields are non-null as soon as the panel
 * exists.
 */
package de.velvonia.gui.profiling;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/** 
 * The panel shown in the PTools configuration tab.
 * Allows the user to enable, clear or disable SQL Stats.
 */
class PToolsConfigPanel extends JPanel {

    /**
     * Non-private so the profiling panel in the same package can register the Clear, Enable and
     * Disable listeners on them.
     */
    protected JButton clearStatsButton;
    protected JButton disableButton;
    protected JButton enableButton;
    private JLabel titleLabel;
    private JScrollPane infoScroll;
    private JTextArea infoText;

    public PToolsConfigPanel() {
        initComponents();
    }

    private void initComponents() {
        enableButton = new javax.swing.JButton();
        infoScroll = new javax.swing.JScrollPane();
        infoText = new javax.swing.JTextArea();
        titleLabel = new javax.swing.JLabel();
        clearStatsButton = new javax.swing.JButton();
        disableButton = new javax.swing.JButton();

        // Both scroll bars are turned off, so the help text is shown only within the space the
        // layout gives it, with no scrolling.
        infoScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        infoScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        infoText.setColumns(20);
        // Read-only, unfocusable and transparent so the text area reads as a label on the panel
        // background rather than an input field.
        infoText.setEditable(false);
        infoText.setFont(new java.awt.Font("Tahoma", 0, 13)); // NOI18N
        infoText.setRows(5);
        // Line breaks in this help text come from its embedded newlines, since line wrapping is
        // left at the JTextArea default of off.
        infoText.setText("PTools SQL Statistics are specifically for SQL analysis they are added in Cache 2008.1 and measures lines of code,\nglobal references, times run and duration of run.\n\nThis is an compile time option, so all dynamic queries are purged to re-generate them with statistics enabled\nThe stats gathered are: Number of Global References \nNumber of Lines of Code Executed \nNumber of Times a Module is called \nTotal Time in a Module \nNumber of Rows returned by the query \nThe modules can be nested in one another. The outer module will display inclusive numbers, \nso the Module MAIN will be the overall results for the full Query Run. \nWhen you first enable SQLStats you should Purge Cached Query to force code regeneration.\nWhen you turn off gather stats: do SetSQLStats^%apiSQL(0) you do not need to Purge Cached Queries, \nthe couple extra lines of code should not change the performance. \nAll of the data is stored in %SYS.PTools.SQLQuery and %SYS.PTools.SQLStats. \nSQLQuery holds the text of the SQL Statement, the routine and module info. \n\n\nPress the button below to enable the PTools SQL Statistics.");
        infoText.setWrapStyleWord(true);
        infoText.setFocusable(false);
        infoText.setOpaque(false);
        infoScroll.setViewportView(infoText);

        titleLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        titleLabel.setText("PTools sql statistics configuration");

        disableButton.setText("Disable PTools");

        enableButton.setText("Enable PTools");

        clearStatsButton.setText("Clear Stats");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally the title and help area share the left edge, the help area starts 553
        // pixels wide and may grow without limit, and the buttons form a right-aligned row: Clear
        // at a fixed 114 pixels, then Enable, then Disable.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(infoScroll, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE).addComponent(titleLabel).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(clearStatsButton, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(enableButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(disableButton))).addContainerGap()));
        // Vertically the title comes first, a wider unrelated gap precedes the help area, which
        // starts 292 pixels tall and takes any extra height, and the three buttons share one
        // baseline at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(titleLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(infoScroll, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(enableButton).addComponent(clearStatsButton).addComponent(disableButton)).addContainerGap()));
    }
}
