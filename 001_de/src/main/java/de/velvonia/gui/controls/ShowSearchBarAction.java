/*
 * Action that asks the owner result panel to show its value inspector.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Show Value Inspector
 * 
 * 
 */
class ShowSearchBarAction extends AbstractAction {

    final ResultTablePanel owner;

    ShowSearchBarAction(ResultTablePanel owner, String name, Icon icon) {
        super(name, icon);
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showValueInspector();
    }
}
