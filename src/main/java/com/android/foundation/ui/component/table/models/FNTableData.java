/*
 * Holds a table's header row and row groups and maps flat row indices onto them. Each group takes
 * one index for its group header, followed by one per row when expanded; a collapsed group takes
 * only its header index. Every index lookup reads searchRowGroups, which starts as the full group
 * list and is replaced when the adapter filters. Sizes come from LayoutParams, whose dp values are
 * turned into pixels once using the display density.
 */
package com.android.foundation.ui.component.table.models;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.ui.model.FNUIEntity;

import java.util.ArrayList;

public class FNTableData extends FNObject {
    private FNTableRow tblHeaderRow;
    public ArrayList<FNTableRowGroup> rowGroups;
    public ArrayList<FNTableRowGroup> searchRowGroups;
    private LayoutParams layoutParams;

    public FNTableData(FNTableRow tblHeaderRow, ArrayList<FNTableRowGroup> rowGroups) {
        this(tblHeaderRow, rowGroups, null);
    }

    public FNTableData(FNTableRow tblHeaderRow, ArrayList<FNTableRowGroup> rowGroups, LayoutParams layoutParams) {
        this.tblHeaderRow = tblHeaderRow;
        this.rowGroups = rowGroups;
        // Both fields start as the same list, so lookups see every group until a filter result is
        // published.
        this.searchRowGroups = rowGroups;
        init();
        setLayoutParams(layoutParams);

    }

    public ArrayList<FNTableRowGroup> getRowGrpItems() {
        return searchRowGroups;
    }

    public void setLayoutParams(LayoutParams layoutParams) {
        if (layoutParams == null) {
            // Defaults in dp: header 40, group header 50, row 40, fixed column 120, moving column
            // 100.
            layoutParams = new LayoutParams(40, 50, 40);
            layoutParams.setColumnWidths(120, 100);
            this.layoutParams = layoutParams;
        } else {
            this.layoutParams = layoutParams;
        }
    }

    public int movingHeaderCount() {
        return tblHeaderRow.cells.size();
    }

    public int totalRowCount() {
        int sum = 0;
        for (FNTableRowGroup rowGrp : getRowGrpItems()) {
            if (rowGrp.isGroupCollapsed)
                continue;
            sum += rowGrp.tableRows.size();
        }
        // One header index per group, collapsed or not; groups of 2 rows, collapsed, and 3 rows
        // give 2 + 3 + 3 = 8.
        sum += getRowGrpItems().size();
        return sum;
    }

    public int widthFor(int column) {
        return column == -1 ? layoutParams.fixColumnWidth : layoutParams.movingColumnWidth;
    }

    public int heightFor(int row) {
        if (row == -1) {
            return layoutParams.headerHeightPx;
        } else {
            if (isRowGroup(row)) {
                FNTableRow headerRow = rowGroupFor(row).grpHeaderRow;
                // A group header only gets height when its first cell has a non-empty title;
                // otherwise it gets 0 and takes no space.
                boolean showHdrRow = headerRow != null && !headerRow.cells.isEmpty() && isNonEmptyStr(headerRow.cells.get(0).getTitle());
                return showHdrRow ? layoutParams.rowGroupHeight : 0;
            } else
                return layoutParams.rowHeightPx;
        }
    }

    public FNUIEntity headerFor(int column) {
        if (column == -1) {
            return tblHeaderRow.fixColCell;
        }
        // Columns past the header's cells yield null.
        return column < tblHeaderRow.cells.size() ? tblHeaderRow.cells.get(column) : null;
    }

    public FNTableRowGroup rowGroupFor(int row) {
        int index = -1, i = row;
        // Subtracts each group's span until the remainder drops below zero; that group holds the
        // row. With spans 3, 1, 4, row 4 leaves 1, then 0, then -4, giving the third group.
        while (i >= 0) {
            index++;
            FNTableRowGroup rowGroup = getRowGrpItems().get(index);
            i -= rowGroup.isGroupCollapsed ? 1 : 1 + rowGroup.tableRows.size();
        }
        return getRowGrpItems().get(index);
    }

    public FNTableRow rowFor(int row) {
        int index = -1, i = row;
        while (i >= 0) {
            index++;
            FNTableRowGroup rowGroup = getRowGrpItems().get(index);
            i -= rowGroup.isGroupCollapsed ? 1 : 1 + rowGroup.tableRows.size();
        }
        ArrayList<FNTableRow> tblRows = getRowGrpItems().get(index).tableRows;
        // The remainder is minus the number of this group's rows from the target to the end, so
        // adding the size gives its index: in the same layout, row 6 ends at -2 with 3 rows,
        // giving row 1.
        return tblRows.get(i + tblRows.size());
    }

    public boolean isRowGroup(int row) {
        int index = -1, i = row;
        // Stops at zero or below; landing exactly on zero means the row is a group's first index,
        // its header. In the layout above, row 4 ends at 0 and row 2 ends at -1.
        while (i > 0) {
            index++;
            FNTableRowGroup rowGroup = getRowGrpItems().get(index);
            i -= rowGroup.isGroupCollapsed ? 1 : 1 + rowGroup.tableRows.size();
        }
        return i == 0;
    }

    public static class LayoutParams {
        /**
         * Read from the application's display metrics when each params object is created.
         */
        private final float density = FNApplicationHelper.application()
                .getResources().getDisplayMetrics().density;
        /**
         * Stay 0 until setColumnWidths is called.
         */
        private int fixColumnWidth, movingColumnWidth;
        int headerHeightPx, rowGroupHeight, rowHeightPx;

        public LayoutParams(int headerHeight, int rowGroupHeight, int rowHeight) {
            // dp to px with rounding: at density 2.0 a 40 dp header becomes 80 px.
            this.headerHeightPx = Math.round(headerHeight * density);
            this.rowGroupHeight = Math.round(rowGroupHeight * density);
            this.rowHeightPx = Math.round(rowHeight * density);
        }

        public void setColumnWidths(int fixedColumnWidth, int movingColumnWidth) {
            this.fixColumnWidth = Math.round(fixedColumnWidth * density);
            this.movingColumnWidth = Math.round(movingColumnWidth * density);
        }
    }
}
