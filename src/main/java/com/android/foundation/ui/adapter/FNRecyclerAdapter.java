/*
 * Generic RecyclerView adapter that inflates one row layout per item and hands the row view, item
 * and position to a row-creator callback. It keeps a private copy of all items and a second list
 * of the items now shown. The filter computes the shown list from the full copy, then replaces it
 * and refreshes the views. Android's Filter runs those two steps on a worker thread and the UI
 * thread.
 */
package com.android.foundation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class FNRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public interface FNRecyclerRowCreator<T> {
        void createRecyclerRow(View view, T item, int position);
    }

    private class FNRecyclerFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence inputSearch) {
            FilterResults results = new FilterResults();
            List<T> filteredItems = new ArrayList<>();
            // Null or empty search text restores every item.
            if (FNObjectUtil.isEmpty(inputSearch)) {
                filteredItems.addAll(mAllItems);
            } else {
                for (T item : mAllItems) {
                    // An item is kept only when its own equals returns true for the search text
                    // object. There is no substring or case-insensitive matching.
                    if (item.equals(inputSearch)) {
                        filteredItems.add(item);
                    }
                }
            }
            results.count = filteredItems.size();
            results.values = filteredItems;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mItems.clear();
            // A result with zero items leaves the shown list empty.
            if (results.count > 0) mItems.addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    }

    private final List<T> mAllItems;
    private final List<T> mItems;
    private final FNRecyclerRowCreator<T> mRowCreator;
    private final int mRowResId;
    private final LayoutInflater mInflater;
    private FNRecyclerFilter mFilter;

    public FNRecyclerAdapter(Context context, List<T> items, FNRecyclerRowCreator<T> rowCreator, int rowResId) {
        // The caller's list is copied, so later changes to it do not reach the adapter. A null
        // list gives an empty adapter.
        mAllItems = items != null ? new ArrayList<>(items) : new ArrayList<>();
        mItems = new ArrayList<>(mAllItems);
        mRowCreator = rowCreator;
        mRowResId = rowResId;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(mInflater.inflate(mRowResId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mRowCreator.createRecyclerRow(holder.itemView, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and reused after that.
        if (mFilter == null) mFilter = new FNRecyclerFilter();
        return mFilter;
    }
}
