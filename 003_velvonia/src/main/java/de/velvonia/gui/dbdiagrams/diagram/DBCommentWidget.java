package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;

import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * A special widget for displaying comments.
 */
class DBCommentWidget extends DBCommonWidget
{
    
    /**
     * The border used when the comment is not highlighted.
     */
    private static final Border BORDER_1_SEL_HIHL_COL1 = BorderFactory.createLineBorder(1, Color.GRAY);

    /**
     * The border for comments.
     */
    private final static Border BORDER_4 = BorderFactory.createEmptyBorder(4);
    
    /**
     * The container for the comment's text lines.
     */
    private Widget content;
    
    /**
     * The comment text.
     */
    private String _text;
    
    
    /**
     * Constructor.
     * 
     * @param scene The scene that this comment is part of.
     */
    DBCommentWidget (final Scene scene)
    {
        super(scene);
        this.content = new Widget(scene);
        this.content.setBorder(BORDER_4);
        // The outer widget holds the line border and the inner content the padding, so
        // highlighting swaps only the outer border.
        this.setBorder(BORDER_1_SEL_HIHL_COL1);
        this.content.setLayout(LayoutFactory.createVerticalFlowLayout());
        this.addChild(this.content);
    }
    
    
    @Override
    void setSelectionHighlight (final boolean highlight)
    {
        this.setBorder(highlight ? BORDER_1_SEL_HIHL_COL2 : BORDER_1_SEL_HIHL_COL1);
    }
    
    
    /**
     * Sets the text of this comment.
     * 
     * @param text The text of this comment. Newline characters in this string 
     *             are interpreted as text line breaks.
     */
    void setName (final String text)
    {
        // Clears the previous lines so repeated calls replace the text instead of appending.
        this.content.removeChildren();
        // Splits at each newline; split drops trailing empty strings, so "a\nb\n" yields two
        // labels, while "" yields one empty label.
        for (final String t : text.split("\\n"))
        {
            final LabelWidget lab = new LabelWidget(this.getScene(), t);
            lab.setForeground(Color.GRAY);
            this.content.addChild(lab);
        }
        this._text = text;
    }
    
    
    /**
     * Returns the text in this comment.
     * 
     * @return The text in this comment. Newline characters in the string 
     *         designate text line breaks.
     */
    public String getText()
    {
        // Null until setName is called; keeps trailing newlines the labels omit.
        return this._text;
    }
    
    
}
