package de.velvonia.gui.actions;

import javax.swing.JTextArea;

//moves the caret of the text area back to the start in a later invocation
class CaretResetTask implements Runnable
{
	final JTextArea area;
	final ViewCpfAction owner;

	CaretResetTask(ViewCpfAction owner, JTextArea textArea) {
		this.owner = owner;
		this.area = textArea;
	}
	
	public void run()
	{
		area.setCaretPosition(0);
	}
}
