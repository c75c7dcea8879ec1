/*
 * Models one folder of the server navigator as a name plus lists of subgroups and servers.
 * UserPreferences walks these lists recursively to find a server by name. Callers read the lists
 * as array copies and change them only through the add and remove methods.
 */
package de.ixdb.cachemonitor.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A folder of the server navigator: servers and further groups.
 */
public class Group implements Cloneable, Comparable<Group> {

	private String groupName;
	private List<Group> groups = new ArrayList<>();
	private List<Server> servers = new ArrayList<>();

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Group[] getGroups() {
		return groups == null ? new Group[0] : groups.toArray(new Group[0]);
	}

	/**
	 * The values are copied into a new ArrayList because the list from Arrays.asList has a fixed
	 * size, so addGroup would otherwise throw.
	 */
	public void setGroups(Group[] groups) {
		this.groups = new ArrayList<>(Arrays.asList(groups));
	}

	public Server[] getServers() {
		return servers == null ? new Server[0] : servers.toArray(new Server[0]);
	}

	public void setServers(Server[] servers) {
		this.servers = new ArrayList<>(Arrays.asList(servers));
	}

	public void addGroup(Group group) {
		groups.add(group);
	}

	public void addServer(Server server) {
		servers.add(server);
	}

	public void remove(Group group) {
		groups.remove(group);
	}

	public void remove(Server server) {
		servers.remove(server);
	}

	/** A copy with the same servers and subgroups. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Group copy = (Group) super.clone();
		// The copy gets its own lists, so adding or removing there leaves this group alone, but
		// both lists hold the same Group and Server objects.
		copy.groups = new ArrayList<>(groups);
		copy.servers = new ArrayList<>(servers);
		return copy;
	}

	/** Groups sort by name. */
	@Override
	public int compareTo(Group other) {
		// A null name compares as the text "null".
		return String.valueOf(groupName).compareToIgnoreCase(String.valueOf(other.groupName));
	}

	@Override
	public String toString() {
		return groupName;
	}
}
