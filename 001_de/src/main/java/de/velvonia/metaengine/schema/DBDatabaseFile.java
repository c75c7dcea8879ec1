package de.velvonia.metaengine.schema;

/**
 * A database file of the server: where it lies, how large it is and how it is mounted.
 * The manager that lists the databases fills the fields directly; sizes are in MB.
 */
public class DBDatabaseFile {

	public String DatabaseName;
	public String Directory;
	public String MaxSize;
	public String ExpansionSize;
	/** Mount state, for example "Mounted" or "Unmounted". */
	public String Status;
	public int SizeInt;
	public int AvailableNum;
	public int DiskFreeSpaceNum;
	public boolean ReadOnly;
	/** The remote server of the database, empty for a local one. */
	public String Server;
	public int ClusterMountMode;
	public boolean MountRequired;
	public boolean MountAtStartup;
	public String StreamLocation;
}
