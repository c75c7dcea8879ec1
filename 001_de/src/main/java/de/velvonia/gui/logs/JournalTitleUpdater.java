/*
 * Runnable posted to the Swing thread that sets the journal panel's title to the header text
 * collected by JournalLoader.
 */
package de.velvonia.gui.logs;

class JournalTitleUpdater implements Runnable {
	
	final StringBuilder builder;
	final JournalLoader owner;
	
	JournalTitleUpdater(JournalLoader owner, StringBuilder builder) {
		this.owner = owner;
		this.builder = builder;
	}
	
	@Override
	public void run() {
		owner.owner.panel.journalPanel.setTitle(builder.toString());
	}
	
}
