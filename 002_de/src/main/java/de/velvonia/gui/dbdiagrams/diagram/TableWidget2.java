/*
 * Draws one database table as a scene widget laid out horizontally. On the left is a column of
 * connection slots, and on the right another. Between them is a bordered box holding an icon, the
 * bold table name, a separator and one row per added entry. Rows are added through addRow and
 * looked up later by their label, whose position in rowNames serves as the row index for the
 * ColumnConnectorPanel that owns the slots. The link, position and revalidate methods all delegate
 * to that panel, and subclasses only supply the icon.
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

/**
 * Represents a widget of a table in the diagram scene. Connection slots are
 * kept at both sides of its rows.
 */
abstract class TableWidget2 extends BorderedWidget {

    private static final Border blackBorder = BorderFactory.createLineBorder(1, Color.BLACK);
    private static final Border paddingBorder = BorderFactory.createEmptyBorder(4);
    private LabelWidget titleLabel;
    private Widget headerWidget;
    private Widget rowsWidget;
    private String name;
    /**
     * Labels of the added rows, in the order they were added.
     */
    private ArrayList rowNames = new ArrayList();
    private ColumnConnectorPanel rowManager;

    /**
     * The order of addChild gives the order on screen: left slots, table box, right slots.
     * createHeader runs first because it sets titleLabel and rowsWidget, which setName and addRow
     * use.
     */
    TableWidget2(Scene scene) {
        super(scene);
        setLayout(LayoutFactory.createHorizontalFlowLayout());
        setBorder(BorderFactory.createEmptyBorder());
        setOpaque(true);
        setCheckClipping(true);
        headerWidget = createHeader(scene);
        rowManager = new ColumnConnectorPanel(scene, this);
        addChild(rowManager.getLeftColumn());
        addChild(headerWidget);
        addChild(rowManager.getRightColumn());
    }

    /**
     * Builds the bordered box: a padded title bar with icon and bold label, a horizontal
     * separator, then the vertical row container. getIcon is called here during construction, so a
     * subclass implementation runs before that subclass's own field initializers.
     */
    private Widget createHeader(Scene scene) {
        Widget w = new Widget(scene);
        w.setLayout(LayoutFactory.createVerticalFlowLayout());
        w.setBorder(BorderFactory.createLineBorder());
        w.setOpaque(true);
        w.setCheckClipping(true);
        Widget titleBar = new Widget(scene);
        titleBar.setLayout(LayoutFactory.createHorizontalFlowLayout());
        titleBar.setBorder(paddingBorder);
        ImageWidget iconWidget = new ImageWidget(scene);
        iconWidget.setImage(getIcon());
        titleBar.addChild(iconWidget);
        titleLabel = new LabelWidget(scene);
        titleLabel.setFont(scene.getDefaultFont().deriveFont(Font.BOLD));
        titleBar.addChild(titleLabel);
        w.addChild(titleBar);
        w.addChild(new SeparatorWidget(scene, SeparatorWidget.Orientation.HORIZONTAL));

        rowsWidget = new Widget(scene);
        rowsWidget.setLayout(LayoutFactory.createVerticalFlowLayout());
        rowsWidget.setOpaque(false);
        rowsWidget.setBorder(paddingBorder);
        w.addChild(rowsWidget);
        return w;

    }

    abstract Image getIcon();

    @Override
    void setHighlighted(boolean b) {
        // Swaps only the border of the table box; the slot columns keep theirs.
        headerWidget.setBorder(b ? blueBorder : blackBorder);
    }

    /**
     * Returns the name shown in the title of this widget.
     *
     * @return the table name
     */
    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
        // The label shows the name after two spaces, while getName returns it without them.
        titleLabel.setLabel("  " + name);
    }

    void setToolTip(String tip) {
        titleLabel.setToolTipText(formatToolTip(tip));

    }

    /**
     * Wraps the text into HTML lines, breaking at the first blank after every
     * 20 characters.
     */
    private String formatToolTip(String stip) {
        // Null, empty or a single blank yields null, which leaves the widget with no tooltip text.
        if (stip == null || stip.isEmpty() || stip.equals(" ")) {
            return null;
        }

        StringBuilder buf = new StringBuilder();
        buf.append("<html>");
        int start, end, nextEnd;
        final int MAX = 20;
        // Each pass takes at least 20 characters, then extends up to the first blank at or after
        // position 20; that blank starts the next line.
        for (start = 0; stip.length() - start > MAX; start += end + MAX) {

            for (end = 0, nextEnd = stip.length() - start - MAX; end < nextEnd && stip.charAt(start + end + MAX) != ' '; end++) {
                ;
            }
            // Example: 25 letters, a blank, then zzzz (30 characters). The first blank after
            // position 20 lies 5 further on, so the first line is the 25 letters, start becomes
            // 25, and " zzzz" is appended after the line break tag. If no blank follows, the whole
            // remainder becomes one line followed by the break tag.
            buf.append(stip.substring(start, start + MAX + end));
            buf.append(" <br>");
        }
        buf.append(stip.substring(start));
        buf.append("</html>");
        return buf.toString();
    }

    Widget addRow(Image icon, String label, String extra, String stip) {
        Scene scene = getScene();
        Widget r = new Widget(scene);
        r.setLayout(LayoutFactory.createHorizontalFlowLayout());
        ImageWidget iconWidget = new ImageWidget(scene);
        if (icon != null) {
            iconWidget.setImage(icon);
        }
        // The image widget is added even when icon is null, so every row starts with the same
        // child.
        r.addChild(iconWidget);
        LabelWidget labelWidget = new LabelWidget(scene);
        labelWidget.setLabel(label + " ");
        labelWidget.setToolTipText(formatToolTip(stip));
        r.addChild(labelWidget);
        if (extra != null) {
            LabelWidget extraWidget = new LabelWidget(scene);
            extraWidget.setLabel(extra);
            extraWidget.setForeground(Color.GRAY);
            r.addChild(extraWidget);

        }
        rowsWidget.addChild(r);
        this.rowManager.layoutSlots();
        rowNames.add(label);
        return r;
    }

    /**
     * An unknown label throws NullPointerException; otherwise the row index and side go to the
     * slot panel, whose result is returned.
     */
    int getRowPosition(String rowName, boolean left, boolean addIfAbsent) {
        int rowIndex = rowNames.indexOf(rowName);
        if (rowIndex == -1) {
            throw new NullPointerException("No such row: " + rowName);
        }
        return rowManager.addSlotWidget(rowIndex, left, addIfAbsent);
    }

    /**
     * Same label lookup as getRowPosition; the row index, index and side are passed on to the slot
     * panel.
     */
    Widget findRowWidget(String rowName, int index, boolean left) {
        int rowIndex = rowNames.indexOf(rowName);
        if (rowIndex == -1) {
            throw new NullPointerException("No such row: " + rowName);
        }
        return rowManager.getSlotWidget(rowIndex, index, left);
    }

    void linkDown(Widget widgetToMove) {
        rowManager.moveDown(widgetToMove);
    }

    void linkUp(Widget widgetToMove) {
        rowManager.moveUp(widgetToMove);
    }

    void linkLeft(Widget anchor) {
        rowManager.moveRightToLeft(anchor);
    }

    void linkRight(Widget anchor) {
        rowManager.moveLeftToRight(anchor);
    }

    Object[] getLinkedObjects(Widget edge) {
        return rowManager.getSlotInfo(edge);
    }

    void setRowPosition(Widget rowShell, int rowIndex) {
        rowManager.setSlotIndex(rowShell, rowIndex);
    }

    void revalidateRows() {
        rowManager.compactSlots();
    }
}
