/*
 * Table model over a list of DBSourceItem rows with six fixed columns: a type icon, name, type,
 * size, last-modified date and description. Column names and classes come from parallel arrays
 * indexed by column, and getItem lets callers map a model row back to its item.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBSourceItem;

import java.sql.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

class SourceTableModel extends AbstractTableModel
{
    protected List items;
    protected String[] columnNames = new String[] {"","Name", "Type", "Size", "Date", "Description"};
    /**
     * Must stay in step with columnNames; these classes tell the table to render column 0 as an
     * icon and column 4 as a date.
     */
    private Class[] columnClasses = new Class[] {Icon.class,String.class, Integer.class, Integer.class, Date.class, String.class};

    SourceTableModel(List result)
    {
        items = result;
    }

    @Override
    public int getRowCount()
    {
        return items.size();
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex];
    }

    DBSourceItem getItem(int row)
    {
        // Expects a model index; callers showing a sorted table convert the view row first.
        return (DBSourceItem) items.get(row);
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        return columnClasses[columnIndex];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        DBSourceItem item = (DBSourceItem) items.get(rowIndex);

        switch (columnIndex)
        {
            case 0:
                // The icon is chosen by the numeric type; any type not matched below, for example
                // 0, falls through to the script icon.
                if (item.getType() == 9)
                {
                    return IconManager.getIcon("folder.png");
                }
                if (item.getType() == 3)
                {
                    return IconManager.getIcon("visual_basic.png");
                }
                if (item.getType() == 4)
                {
                    return IconManager.getIcon("class.png");
                }
                if (item.getType() == 7)
                {
                    return IconManager.getIcon("global.png");
                }
                if (item.getType() == 10)
                {
                    return IconManager.getIcon("folder_page.png");
                }
                else
                {
                    return IconManager.getIcon("script_code.png");
                }

            case 1:
                return item.getName();
            case 2:
                return item.getType();
            case 3:
                return item.getSize();
            case 4:
                return item.getLastModified();
            case 5:
                return item.getDescription();
        }
        // Only reached for a column index outside 0 to 5.
        return "?";
    }
}
