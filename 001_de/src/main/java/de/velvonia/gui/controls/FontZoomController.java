/*
 * Zooms the font of a group of components on Ctrl-style mouse-wheel scrolling, or through zoomIn
 * and zoomOut calls. All components take the first component's font scaled by 1.1 or 0.9. The font
 * from before the first zoom is kept so restoreFonts can undo every step. Components are held
 * weakly, so the controller does not keep them alive.
 */
package de.velvonia.gui.controls;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

import workbench.gui.a.dA;

public class FontZoomController extends workbench.gui.h.d {

    /**
     * Held weakly, so components that are no longer used elsewhere can be garbage collected.
     */
    private List components = new WeakReferenceList();
    
    /**
     * Font before the first zoom step; null means no zoom is active.
     */
    private Font originalFont;

    public FontZoomController(JComponent target) {
        super(null);
        components.add(target);
    }

    public void addComponent(JComponent target) {
        components.add(target);
    }

    public void restoreFonts() {
        if (originalFont != null) {
            for (JComponent target : (List<JComponent>) components) {
                target.setFont(originalFont);
            }
        }
        // Cleared so the next zoom records a fresh original.
        originalFont = null;
    }

    public void zoomIn() {
        scaleFont(1.1);
    }

    public void zoomOut() {
        scaleFont(0.9);
    }

    private void scaleFont(double factor) {
        // The first component's font is the base for every target.
        Font f = ((JComponent) components.get(0)).getFont();
        if (f == null) {
            return;
        }
	if (originalFont == null) {
	    originalFont = f;
	}
        // Steps compound on the current size: 12 becomes 13.2 after zooming in, and 11.88 after
        // zooming out again.
        float size = (float) (f.getSize() * factor);
        int defaultSize = UIManager.getDefaults().getFont("TextPane.font").getSize();

        Font newFont = f.deriveFont(size);
        for (JComponent target : (List<JComponent>) components) {
            target.setFont(newFont);
	    
	    // A component whose grandparent is a CodeEditor gets its zoom percentage updated. For
	    // example, 13.2 / 12 * 100 gives 110.
	    Container parent = target.getParent().getParent();
	    if (parent instanceof CodeEditor) {
		((CodeEditor)parent).setFontScale((int) (size / defaultSize * 100));
	    }
        }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent event) {
        // Only unit scrolls that pass the dA.c modifier check zoom the font; all other wheel
        // events go to the superclass.
        if (event.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL && dA.c(event.getModifiers())) {
            // Rotation toward the user (a positive value) zooms out.
            if (event.getWheelRotation() > 0) {
                zoomOut();
            } else {
                zoomIn();
            }
        } else {
            super.mouseWheelMoved(event);
        }
    }

    /**
     * Drops the component list.
     */
    public void dispose() {
        components = null;
    }
}
