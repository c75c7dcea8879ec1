/*
 * Empty package-private class with only a no-argument constructor and no behavior.
 */
package de.velvonia.gui.controls;

class Placeholder {
	
	Placeholder() {
		super();
	}
	

}
