/*
 * Runnable that reloads the class table; openPanel queues it with invokeLater.
 */
package de.velvonia.gui.classes;

class RefreshRunnable implements Runnable {

	final ClassesView owner;

	RefreshRunnable(ClassesView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.reloadTable();
	}
}
