package com.android.foundation.ui.component.table.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface to view objects in a table.
 */
public interface ITableAdapter {
    /**
     * Return type to be used when the item type stays the same.
     */
    public static final int IGNORE_ITEM_VIEW_TYPE = -1;

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /** Row Count */
    int getRowCount();

    /** Column Count */
    int getColumnCount();

    /** Column width */
    int getWidth(int column);

    /** Row height */
    int getHeight(int row);

    /** Tells if data for a particular row, column would be of what type */
    int getItemViewType(int row, int column);

    /** Number of different types of views */
    int getViewTypeCount();

    /** View for the given row and column */
    View getView(int row, int column, View convertView, ViewGroup parent);
}
