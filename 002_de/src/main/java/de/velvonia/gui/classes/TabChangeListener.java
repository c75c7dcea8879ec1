/*
 * On every tab switch, asks ClassesView.showSelection to load the newly visible tab if it is not
 * loaded yet; any failure goes to ErrorReporter.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {

	final ClassesView owner;

	TabChangeListener(ClassesView owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		try {
			owner.showSelection();
		} catch (Exception ex) {
			ErrorReporter.reportException(ex);
		}
	}
}
