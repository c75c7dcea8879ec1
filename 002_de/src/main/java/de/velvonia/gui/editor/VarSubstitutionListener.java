/*
 * On each action, stores the substitution toggle's state under EXECUTEVARSUBS in preferences as
 * the lowercase text true or false from Boolean.toString.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VarSubstitutionListener implements ActionListener {

    final SqlConsoleController owner;

    VarSubstitutionListener(SqlConsoleController owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MainController.getInstance().prefs.put("EXECUTEVARSUBS", Boolean.toString(owner.sqlPanel.substitutionToggle.isSelected()));
    }
}
