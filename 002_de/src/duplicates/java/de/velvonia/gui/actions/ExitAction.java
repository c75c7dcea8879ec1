/*
 * Menu action labelled Exit that ends the JVM with status 0 as soon as it is triggered, with no
 * further checks.
 */
package de.velvonia.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * exit action
 *
 */
public final class ExitAction extends AbstractAction
{
	/**
	 * constructor
	 */
	public ExitAction()
	{
		this.putValue(NAME, "Exit");
	}

	/**
	 * exit program
	 */
	public void actionPerformed(ActionEvent event)
	{
		System.exit(0);
	}
}
