/*
 * Highlight predicate that picks cells whose adapter value is null or equals the text "[NULL]", so
 * a real null and that placeholder text get the same highlight.
 */
package de.velvonia.gui.controls;

import java.awt.Component;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

class NullHighlighter 
	implements HighlightPredicate
{
	final ResultPanel panel;

	NullHighlighter(ResultPanel resultPanel) {
		panel = resultPanel;
	}

	public boolean isHighlighted(Component component, ComponentAdapter componentAdapter) {
		return (componentAdapter.getValue() == null || componentAdapter.getValue().equals("[NULL]"));
	}
}
