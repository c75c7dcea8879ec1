package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;

import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * A Visual Comment Widget for the DiagramScene
 */
class CommentWidget extends BorderedWidget {

    /* Border for the Frame of the Widget */
    private static final Border lineBorder = BorderFactory.createLineBorder(1, Color.GRAY);
    /* 4 Pixel Padding from the Frame*/
    private static final Border paddingBorder = BorderFactory.createEmptyBorder(4);
    // the content of the text widget
    private Widget contentWidget;
    // the string displayed in the widget
    private String text;

    CommentWidget(Scene scene) {
        super(scene);
        contentWidget = new Widget(scene);
        contentWidget.setBorder(paddingBorder);
        setBorder(lineBorder);
        contentWidget.setLayout(LayoutFactory.createVerticalFlowLayout());
        addChild(contentWidget);
    }

    /**
     * Swaps only the outer frame between gray and the inherited blue border; the padding sits on
     * the content widget and is unaffected.
     */
    @Override
    void setHighlighted(boolean b) {
        setBorder(b ? blueBorder : lineBorder);
    }

    /**
     * Sets the TextNote text
     *
     * @param text The new text
     */
    void setText(String text) {
        // Rebuilds the labels from scratch, one gray label per line; text must be non-null or
        // split throws.
        contentWidget.removeChildren();
        // Splits on LF only, and split drops trailing empty strings: "a\n\n" gives a single label,
        // while "a\r\nb" keeps the CR on the first label.
        final String[] lines = text.split("\\n");
        for (String line : lines) {
            final LabelWidget l = new LabelWidget(getScene(), line);
            l.setForeground(Color.gray);
            contentWidget.addChild(l);
        }
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
