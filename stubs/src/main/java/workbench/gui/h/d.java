// Stand-in for SQL Workbench/J's FontZoomer (obfuscated as workbench.gui.h.d): Ctrl + mouse wheel and the zoom
// actions change the font size of a component.
package workbench.gui.h;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import workbench.gui.a.dA;

public class d implements MouseWheelListener {

    private final JComponent component;
    private Font original;

    public d(JComponent component) {
        this.component = component;
    }

    public void zoomIn() {
        scale(1.1f);
    }

    public void zoomOut() {
        scale(0.9f);
    }

    public void restoreFonts() {
        if (original != null) {
            component.setFont(original);
            original = null;
        }
    }

    private void scale(float factor) {
        Font font = component.getFont();
        if (original == null) {
            original = font;
        }
        component.setFont(font.deriveFont(font.getSize2D() * factor));
    }

    /** Ctrl + wheel zooms; other wheel events go on to the parent (e.g. a scroll pane). */
    @Override
    @SuppressWarnings("deprecation")
    public void mouseWheelMoved(MouseWheelEvent event) {
        if (event.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL && dA.c(event.getModifiers())) {
            if (event.getWheelRotation() > 0) {
                zoomOut();
            } else {
                zoomIn();
            }
        } else {
            Component parent = event.getComponent().getParent();
            if (parent != null) {
                parent.dispatchEvent(SwingUtilities.convertMouseEvent(event.getComponent(), event, parent));
            }
        }
    }
}
