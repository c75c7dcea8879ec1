/*
 * Row header shown beside a HexDumpView, with one list entry for each table row, labelled by
 * RowHeaderListModel. Selection made in the header is forwarded to the table through selectRows.
 * The list also listens to the table model, so its entry count follows the table's row count.
 */
package de.velvonia.gui.controls;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class RowHeaderList extends JList implements TableModelListener {

    private static final long serialVersionUID = 1L;

    @Override
    public void addSelectionInterval( int index0, int index1 )
    {
        super.addSelectionInterval( index0, index1 );
        int minSelection = Math.min( index0, index1 );
        int maxSelection = Math.max( index0, index1 );
        // index0 can be larger than index1 when dragging upward, so the table always receives an
        // ordered min..max range.
        table.selectRows( minSelection, maxSelection );
    }

    @Override
    public void removeSelectionInterval( int index0, int index1 )
    {
        super.removeSelectionInterval( index0, index1 );
        // After a removal, the table is given the span between anchor and lead, not the removed
        // interval. For example, anchor 3 and lead 7 select rows 3..7.
        int anchorSelection = getAnchorSelectionIndex();
        int leadSelection = getLeadSelectionIndex();
        int minSelection = Math.min( anchorSelection, leadSelection );
        int maxSelection = Math.max( anchorSelection, leadSelection );
        table.selectRows( minSelection, maxSelection );
    }

    @Override
    public void setSelectionInterval( int index0, int index1 )
    {
        super.setSelectionInterval( index0, index1 );
        int minSelection = Math.min( index0, index1 );
        int maxSelection = Math.max( index0, index1 );
        // The list can hold more entries than the table has rows; for example, one entry while the
        // table is empty. Out-of-range rows are not forwarded.
        if (maxSelection < table.getRowCount()) {
            table.selectRows( minSelection, maxSelection );
        }
    }

    HexDumpView table;

    private RowHeaderListModel model;

    static final Border cellBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);

    public RowHeaderList( HexDumpView table ) {
        this.table = table;
        model = new RowHeaderListModel();
        setModel(model);

        setFocusable(false);
        setFont(table.getFont());
        // Cell height matches the table's row height so each header entry lines up with its row.
        setFixedCellHeight(table.getRowHeight());
        setCellRenderer(new RowHeaderCellRenderer(this));
        setBorder(new RowHeaderBorder(this));

        setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

        syncRowCount();

        table.getModel().addTableModelListener( this );
    }

    private void syncRowCount()
    {
        if (table.getRowCount() != model.getSize()) {
            // At least one entry is kept. A table with 0 rows still gives a header size of 1.
            model.setRowCount(Math.max(1, table.getRowCount()));
        }
    }

    @Override
    public void tableChanged( TableModelEvent tableModelEvent )
    {
        syncRowCount();
    }

}
