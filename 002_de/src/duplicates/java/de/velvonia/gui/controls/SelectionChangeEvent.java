/*
 * Event describing a selection change: it holds the first and last index of the previous and of
 * the current selection, set once in the constructor and read through getters. For example,
 * toString renders Old selection: [3, 7]; New selection: [4, 4].
 */
package de.velvonia.gui.controls;

import java.util.EventObject;

public class SelectionChangeEvent extends EventObject {
	
	
	public SelectionChangeEvent(Object source, int oldFirst, int oldLast, int newFirst, int newLast) {
		super(source);
		this.oldFirst = oldFirst;
		this.oldLast = oldLast;
		this.newFirst = newFirst;
		this.newLast = newLast;
	}
	
	/**
	 * Bounds are stored as given; nothing checks that first is at most last.
	 */
	private int oldFirst, newFirst, oldLast, newLast;


	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @return Returns the newLast.
	 */
	public int getNewLast() {
		return newLast;
	}


	/**
	 * @return Returns the newFirst.
	 */
	public int getNewFirst() {
		return newFirst;
	}


	/**
	 * @return Returns the oldLast.
	 */
	public int getOldLast() {
		return oldLast;
	}


	/**
	 * @return Returns the oldFirst.
	 */
	public int getOldFirst() {
		return oldFirst;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("Old selection: [");
		sb.append(this.getOldFirst())
		.append(", ").append(this.getOldLast())
		.append("]; New selection: [")
		.append(this.getNewFirst())
		.append(", ").append(this.getNewLast()).append(']');
		return sb.toString();
	}
}
