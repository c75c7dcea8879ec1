package de.velvonia.core;

/**
 * Executes the code of a scheduled task on its server. The task dialog
 * creates one when the task is saved.
 */
public class CodeExecutor {
}
