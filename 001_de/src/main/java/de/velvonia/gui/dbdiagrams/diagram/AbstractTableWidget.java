/*
 * Draws a database table as a box: a header holding an icon, the bold name, a separator and a
 * vertical body of rows, with two widgets from a RowManager on either side of it. addRow builds
 * each row and records its name in rowNames. A row's position in rowNames is the row index
 * RowManager works with, so lookups by name become index-based connector positions and row
 * widgets. Connection and relayout requests are passed on to the RowManager, and subclasses supply
 * only the header icon.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;

import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.ImageWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.SeparatorWidget;
import org.netbeans.api.visual.widget.Widget;

abstract class AbstractTableWidget extends BorderedWidget {

    /**
     * Thin black line put around the header whenever setHighlighted gets false; the highlighted
     * case uses blueBorder inherited from BorderedWidget.
     */
    private static final Border highlightBorder = BorderFactory.createLineBorder(1, Color.BLACK);

    /**
     * Four-pixel empty margin shared by the header's icon-and-name strip and the row body.
     */
    private static final Border paddingBorder = BorderFactory.createEmptyBorder(4);


    private LabelWidget nameLabel;

    private Widget header;

    private Widget body;

    private String name;

    /**
     * Row names in the order addRow received them, so a name's position here is the index handed
     * to RowManager; with duplicate names, lookups find the first one.
     */
    private ArrayList rowNames = new ArrayList();

    private RowManager rowManager;

    AbstractTableWidget (Scene scene) {
        super(scene);
        setLayout (LayoutFactory.createHorizontalFlowLayout ());
        setBorder(BorderFactory.createEmptyBorder ());
        setOpaque (true);
        setCheckClipping (true);

        // The header is built first because setName and addRow rely on nameLabel and body, which
        // only createHeader assigns. The children then go into the horizontal flow in this order:
        // RowManager top widget, header, RowManager bottom widget.
        header = createHeader(scene);
        rowManager = new RowManager(scene, this);
        addChild(rowManager.getTopWidget());
        addChild(header);
        addChild(rowManager.getBottomWidget());
    }

    private Widget createHeader (final Scene scene) {
        Widget header = new Widget(scene);
        header.setLayout(LayoutFactory.createVerticalFlowLayout());
        header.setBorder(BorderFactory.createLineBorder());
        header.setOpaque(true);
        header.setCheckClipping(true);
        {
            Widget headerContent = new Widget(scene);
            headerContent.setLayout(LayoutFactory.createHorizontalFlowLayout());
            headerContent.setBorder(paddingBorder);
            {
                ImageWidget icon = new ImageWidget(scene);
                // getIcon runs inside this constructor, before subclass instance fields are
                // initialised, so an override must not rely on them; TableWidget returns a static
                // image.
                icon.setImage(getIcon());
                headerContent.addChild(icon);
                nameLabel = new LabelWidget(scene);
                nameLabel.setFont(scene.getDefaultFont().deriveFont(Font.BOLD));
                headerContent.addChild(nameLabel);
            }
            header.addChild(headerContent);
            header.addChild(new SeparatorWidget(scene, SeparatorWidget.Orientation.HORIZONTAL));
            {
                // Rows added by addRow are stacked vertically here, below the separator.
                body = new Widget(scene);
                body.setLayout(LayoutFactory.createVerticalFlowLayout());
                body.setOpaque(false);
                body.setBorder(paddingBorder);
            }
            header.addChild(body);
        }
        return header;
    }

    abstract Image getIcon();

    @Override
    void setHighlighted (boolean highlighted) {
        header.setBorder(highlighted ? blueBorder : highlightBorder);
    }

    String getName () {
        return name;
    }

    void setName (String name) {
        this.name = name;
        // The stored name stays bare for getName; only the label gets two leading spaces to set it
        // off from the icon.
        nameLabel.setLabel("  " + name);
    }

    void setTooltip (String tooltipText) {
        nameLabel.setToolTipText(formatTooltip(tooltipText));
    }

	/**
	 * Wraps text into HTML lines of at least 20 characters, breaking only at blanks. For the
	 * 27-character text abcdefghijklmnopqrstuvw xyz, the scan starts at index 20 and finds the
	 * blank at 23. It emits the first 23 characters and a <br>, then the remaining 4 characters,
	 * leading blank included, end the text.
	 */
	private String formatTooltip(String aToolTip) {
		// How many chars per line in the tooltip
		final int TTWIDTH = 20;

		// Null, empty or a single blank give null rather than an empty HTML block.
		if (null == aToolTip || aToolTip.isEmpty() || aToolTip.equals(" ")) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<html>");

		int starPos = 0;
		while (aToolTip.length() - starPos > TTWIDTH) {
			// Look for a blank to express the toom tip into several lines
			int lineWidth = 0;
			// Extends the cut past 20 characters up to the next blank or the end of the text, so
			// no word is split; if no blank follows, the rest of the text becomes this one line.
			for (int i = starPos + TTWIDTH; i < aToolTip.length()
					&& aToolTip.charAt(i) != ' '; i++) {
				lineWidth++;
			}
			sb.append(aToolTip.substring(starPos, starPos + TTWIDTH + lineWidth)).append(" <br>");
			starPos += TTWIDTH + lineWidth;
		}
		sb.append(aToolTip.substring(starPos)).append("</html>");
		return sb.toString();
	}

    Widget addRow (Image icon, String name, String type, String tooltipText) {
        Scene scene = getScene();
        Widget row = new Widget(scene);
        row.setLayout(LayoutFactory.createHorizontalFlowLayout());
        {
            ImageWidget iconWidget = new ImageWidget(scene);
            // A null icon still adds an empty ImageWidget, so every row keeps the same child
            // order: icon, name, then the optional type.
            if (icon != null) {
                iconWidget.setImage(icon);
            }
            row.addChild(iconWidget);
            LabelWidget nameWidget = new LabelWidget(scene);
            // The trailing blank separates the name from the gray type label added next.
            nameWidget.setLabel(name + " ");
            nameWidget.setToolTipText(formatTooltip(tooltipText));
            row.addChild(nameWidget);
            if (type != null) {
                LabelWidget typeWidget = new LabelWidget(scene);
                typeWidget.setLabel(type);
                typeWidget.setForeground(Color.GRAY);
                row.addChild(typeWidget);
            }
        }
        body.addChild(row);
        // RowManager is refreshed after the row joins body and before its name is recorded in
        // rowNames.
        rowManager.updateRows();
        rowNames.add(name);
        return row;
    }

    int findRowIndex (String name, boolean left, boolean glue) {
        int index = rowNames.indexOf(name);
        if (index == -1) {
            // An unknown name raises NullPointerException naming the row instead of returning -1,
            // so callers must ask only for rows added through addRow.
            throw new NullPointerException ("No such row: " + name);
        }
        return rowManager.findRowPosition(index, left, glue);
    }

    Widget findRowWidget (String name, int count, boolean left) {
        int index = rowNames.indexOf(name);
        if (index == -1) {
            throw new NullPointerException ("No such row: " + name);
        }
        // count and left pass through unchanged; RowManager maps the index to the widget.
        return rowManager.getRowWidget (index, count, left);
    }

    void connectBottom (Widget widget) {
        rowManager.connectBottom(widget);
    }

    void connectTop (Widget widget) {
        rowManager.connectTop(widget);
    }

    void connectLeft (Widget widget) {
        rowManager.connectLeft(widget);
    }

    void connectRight (Widget widget) {
        rowManager.connectRight(widget);
    }

    Object[] getConnectors (Widget widget) {
        return rowManager.getConnectors(widget);
    }

    void moveRow (Widget widget, int index) {
        rowManager.moveRow(widget, index);
    }

    void relayout () {
        rowManager.relayout();
    }

}
