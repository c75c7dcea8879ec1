/*
 * On each action, copies the schema combo box selection onto the editor document as property
 * CURRENTSCHEMA and saves it in preferences under lastschema, so both follow the latest choice.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.Document;

class SchemaSelectionListener implements ActionListener {

    private SqlConsoleController owner;

    SchemaSelectionListener(SqlConsoleController owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent) {

        String item = (String) owner.sqlPanel.schemaComboBox.getSelectedItem();

        Document doc = owner.sqlPanel.editor.getDocument();

        doc.putProperty("CURRENTSCHEMA", item);

        MainController.getInstance().prefs.put("lastschema", item);
    }

    void clear() {
        owner = null;
    }
}
