package de.velvonia.core;

/**
 * One entry of a server's lock table, as the lock views of servers up to
 * version 5.0 list it.
 */
public class LockInfo {

	/** process that holds or waits for the lock */
	public String pid;

	/** the locked global reference */
	public String lockReference;

	public String waiting;

	public String waitingType;

	public String flags;

	public String lockCount;
}
