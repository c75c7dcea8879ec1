/*
 * Holds the nine tabs that show a database's metadata. initTabs must run before any field is used,
 * because every field stays null until then; DatabaseInfoTab.fillTabs, in the same package, then
 * fills these package-private views and lists directly.
 */
package de.velvonia.gui.dbinfo;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jdesktop.swingx.JXTitledPanel;

final class DbInfoPanel extends JXTitledPanel {

    void initTabs() {
        tabs = new JTabbedPane();
        dbInfoView = new ResultTablePanel();
        datatypesView = new ResultTablePanel();
        userDatatypesView = new ResultTablePanel();
        clientPropertiesView = new ResultTablePanel();
        numericFunctionList = new JList();
        systemFunctionList = new JList();
        stringFunctionList = new JList();
        timeDateFunctionList = new JList();
        sqlKeywordList = new JList();
        // Each JList is wrapped in its own JScrollPane, while the ResultTablePanel views are added
        // as they are; the tab order is fixed by this sequence of addTab calls.
        tabs.addTab("DB Infos", dbInfoView);
        tabs.addTab("SQL Keywords", new JScrollPane(sqlKeywordList));
        tabs.addTab("System Functions", new JScrollPane(systemFunctionList));
        tabs.addTab("Numeric Functions", new JScrollPane(numericFunctionList));
        tabs.addTab("String Functions", new JScrollPane(stringFunctionList));
        tabs.addTab(
            "Time/Date Functions", new JScrollPane(timeDateFunctionList));
        tabs.addTab("Datatypes", datatypesView);
        tabs.addTab("User-Datatypes", userDatatypesView);
        tabs.addTab("Client Properties", clientPropertiesView);
        add(tabs);
    }

    JTabbedPane tabs;
    ResultTablePanel dbInfoView;
    JList numericFunctionList;
    JList systemFunctionList;
    JList stringFunctionList;
    JList timeDateFunctionList;
    JList sqlKeywordList;
    ResultTablePanel datatypesView;
    ResultTablePanel userDatatypesView;
    ResultTablePanel clientPropertiesView;
}
