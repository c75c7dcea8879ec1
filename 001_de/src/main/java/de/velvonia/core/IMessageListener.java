package de.velvonia.core;

import java.awt.Component;

/**
 * Receives the errors and status messages of a database manager, and gives it
 * the window that its dialogs belong to.
 */
public interface IMessageListener {

	Component getParentComp();

	void handle(Exception e);
}
