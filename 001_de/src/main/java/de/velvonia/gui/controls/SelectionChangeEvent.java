package de.velvonia.gui.controls;

import java.util.EventObject;

/**
 * An extension of event lets the caller (the editor) explain the boundaries
 * between the old and new selection.
 *
 */
public class SelectionChangeEvent extends EventObject {
    
	/** The serial version id. */
	private static final long serialVersionUID = 1L;
	
	/** The boundaries of the old selection the new one.   */
	private int oldStart, newStart, oldEnd, newEnd;

	/**
	 *  Main constructor: lets the caller fill in all the parameters of the
	 *  selection change event as class properties. Those properties will be
	 *  interpreted by the implementing clients.
     *
	 * @param source
	 * @param oldStart start index of the old selection point
	 * @param oldEnd end index of the old selection point  
	 * @param newStart start index of the new selection point 
	 * @param newEnd	end index of the new selection point
	 */
	public SelectionChangeEvent(Object source, int oldStart, 
									int oldEnd, int newStart,  int newEnd) {
		
		// Arguments come as old start, old end, new start, new end, which is not the order the
		// fields are declared in.
		super(source);
		
		// The values are stored as given; nothing checks that a start is at most its end.
		this.oldStart = oldStart;
		this.oldEnd = oldEnd;
		this.newStart = newStart;
		this.newEnd = newEnd;
		
	}

	/**
	 *  Get the end index of the new selection.
	 *  @return the end index of the new selection
	 */
	public int getNewEnd() {
		return this.newEnd;
	}
	
	/**
	 * Get the start index of the new selection.
	 * @return the start index of the new selection.
	 */
	public int getNewStart() {
		return this.newStart;
	}

	/**
	 * Get the end index of the old selection.
	 * @return the end index of the old selection.
	 */
	public int getOldEnd() {
		return this.oldEnd;
	}
	
	/**
	 * Get the start index of the old selection.
	 * @return the start index of the old selection.
	 */
	public int getOldStart() {
		return this.oldStart;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.EventObject#toString()
	 */
	public String toString() {
		
		// Output looks like "Old selection: [0, 3]; New selection: [4, 4]".
		StringBuffer buffer = new StringBuffer(
				"Old selection: [");
		
		buffer.append(getOldStart()).append(", ");
		buffer.append(getOldEnd()).append(
		"]; New selection: [");
		
		buffer.append(getNewStart()).append(", ");
		buffer.append(getNewEnd()).append(']');
		
		return buffer.toString();
	}

}
