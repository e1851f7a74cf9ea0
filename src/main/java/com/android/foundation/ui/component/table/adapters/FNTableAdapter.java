/*
 * Adapts an FNTableData to ITableAdapter's cell-by-cell interface, where row -1 is the header row
 * and column -1 is the fixed column. Counts and sizes come straight from the table data. getView
 * picks one of three cell kinds and passes a recycled or newly inflated view to a caller-supplied
 * FNTableCellCreator. Filtering builds a reduced copy of the row groups and stores it in the
 * data's searchRowGroups, which every row lookup reads. It then notifies registered observers and
 * the optional result callback.
 */
package com.android.foundation.ui.component.table.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;

public class FNTableAdapter implements ITableAdapter, Filterable {
    /**
     * View type constants; getViewTypeCount has to stay equal to the number of them.
     */
    private static final int HEADER = 0;
    private static final int ROW_GROUP = 1;
    private static final int ROW = 2;

    private final DataSetObservable mDataSetObservable = new DataSetObservable();
    private FNTableData tableData;
    private int tableCellRes;
    private Context context;
    /**
     * Fills cell views; when it is null, getView returns the convert view unchanged.
     */
    private FNTableCellCreator frpFixedTableRowCreator;

    private FNListFilter tableViewFilter;
    private FilterResultCallBack filterResultCallBack;

    public FNTableAdapter(Context context, FNTableData tableData, int tableCellRes, FNTableCellCreator frpFixedTableRowCreator) {
        this.context = context;
        this.tableData = tableData;
        this.tableCellRes = tableCellRes;
        this.frpFixedTableRowCreator = frpFixedTableRowCreator;
    }

    @Override
    public int getRowCount() {
        // Group header rows plus rows of expanded groups, counted over the current filtered
        // groups.
        return tableData.totalRowCount() ;
    }

    @Override
    public int getColumnCount() {
        // Only the scrolling columns; the fixed column at index -1 is not counted.
        return tableData.movingHeaderCount();
    }

    @Override
    public int getWidth(int column) {
        return tableData.widthFor(column);
    }

    @Override
    public int getHeight(int row) {
        return tableData.heightFor(row);
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Row -1 is the header for every column, including the fixed one.
        if(row == -1) return HEADER;
        else {
            return tableData.isRowGroup(row) ? ROW_GROUP : ROW;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int row, int column, View convView, ViewGroup parent) {
        if(frpFixedTableRowCreator == null) return convView;

        // Reuses the given view when there is one, otherwise inflates the cell layout without
        // attaching it to the parent.
        View rowView = convView != null ? convView : LayoutInflater.from(context).inflate(tableCellRes, parent, false);

        boolean isFixCol = column == -1;

        switch (getItemViewType(row, column)) {
            case HEADER:
                return frpFixedTableRowCreator.createTblHdrCell(tableData.headerFor(column), rowView, isFixCol, column);
            case ROW_GROUP:
                return frpFixedTableRowCreator.createTblGrpCell(tableData.rowGroupFor(row), rowView, isFixCol, row, column);
            case ROW:
                return frpFixedTableRowCreator.createTblRowCell(tableData.rowFor(row), rowView, isFixCol, row, column);
        }
        return rowView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public void notifyDataSetInvalidated() {
        mDataSetObservable.notifyInvalidated();
    }

    @Override
    public Filter getFilter() {
        if (tableViewFilter == null) {
            // Created lazily once, so every caller shares the same filter instance.
            tableViewFilter = new FNListFilter();
        }
        return tableViewFilter;
    }


    private class FNListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<FNTableRowGroup> rowGroups = new ArrayList<>();
            // An empty constraint keeps every group, copied into a new list.
            if (FNObjectUtil.isEmpty(constraint)) {
                rowGroups = new ArrayList<>(tableData.rowGroups);
            } else {
                for(FNTableRowGroup rowGroup : tableData.rowGroups) {
                    // Each group is copied with the same header row and collapsed state but only
                    // its matching rows, so the source groups are left untouched.
                    FNTableRowGroup fnTableRowGroup = new FNTableRowGroup();
                    fnTableRowGroup.isGroupCollapsed = rowGroup.isGroupCollapsed;
                    fnTableRowGroup.grpHeaderRow = rowGroup.grpHeaderRow;
                    fnTableRowGroup.tableRows = new ArrayList<>();
                    for(FNTableRow tableRow : rowGroup.tableRows) {
                        // Matching goes through FNTableRow.equals, which compares the row's
                        // fixed-column cell with the constraint.
                        if(tableRow.equals(constraint)) {
                            fnTableRowGroup.tableRows.add(tableRow);
                        }
                    }
                    // Groups with no matching rows are dropped entirely, header included.
                    if(FNObjectUtil.isNonEmpty(fnTableRowGroup.tableRows)) {
                        rowGroups.add(fnTableRowGroup);
                    }
                }
            }
            filterResults.values = rowGroups;
            // The count is of groups, not rows; publishResults reads the values only when it is
            // positive.
            filterResults.count = rowGroups.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            ArrayList<FNTableRowGroup> rowGroups = new ArrayList<>();
            // With zero groups the values are ignored and an empty list is published, which brings
            // the row count to zero.
            if (filterResults.count > 0) {
                rowGroups = (ArrayList<FNTableRowGroup>) filterResults.values;
            }
            // Replacing searchRowGroups changes what totalRowCount and the row lookups in
            // FNTableData see.
            tableData.searchRowGroups = rowGroups;
            notifyDataSetChanged();
            notifyDataSetInvalidated();
            if (filterResultCallBack != null) {
                // The callback receives the number of groups kept, not the number of rows.
                filterResultCallBack.onFilterComplete(constraint, rowGroups.size());
            }
        }
    }

    public FilterResultCallBack getFilterResultCallBack() {
        return filterResultCallBack;
    }

    public void setFilterResultCallBack(FilterResultCallBack filterResultCallBack) {
        this.filterResultCallBack = filterResultCallBack;
    }

    /**
     * interface to be used by FNListFilter to return results
     * to whoever implements.
     */
    public interface FilterResultCallBack {
        void onFilterComplete(CharSequence charSequence, int count);
    }

    /**
     * Implemented by the caller to fill a cell view; whatever it returns is what getView returns,
     * with -1 marking the header row and the fixed column.
     */
    public interface FNTableCellCreator {
        View createTblHdrCell(FNUIEntity fnuiEntity, View cellView, boolean fixCol, int column);
        View createTblRowCell(FNTableRow fnTblRow, View cellView, boolean fixCol, int row, int column);
        View createTblGrpCell(FNTableRowGroup fnTblRowGroup, View cellView, boolean fixCol, int row, int column);
    }
}
