package de.velvonia.gui.editor;

/**
 * Implemented by objects that can provide a display label.
 */
interface LabelSupplier {

	/**
	 * this method shall return a label
	 * 
	 * @return the label
	 */
	public String getLabel();
}
