/*
 * An ArrayAdapter that keeps two independent copies of the caller's list: mItems, which it
 * displays, and mSearchResults, which is the fixed source for filtering. getView inflates the row
 * layout and hands binding to an FNListRowCreator, as a header for FNUIEntityHeader items and as a
 * row for anything else. Every notifyDataSetChanged rebuilds a first-letter-to-position section
 * map for fast scrolling when that is enabled. The filter rewrites mItems in place from
 * mSearchResults, triggers that rebuild, and reports the match count through an optional callback.
 */
package com.android.foundation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import com.android.foundation.ui.component.FNEmpNameComparator;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class FNListAdapter extends ArrayAdapter implements SectionIndexer, Filterable {
    private final int mRowResId;
    private FilterResultCallBack mFilterResultCallBack;
    /**
     * Unfiltered snapshot taken in setItems; filtering reads it but never changes it, so an empty
     * constraint can restore the full list.
     */
    private ArrayList<?> mSearchResults;

    public interface FilterResultCallBack {
        void onFilterComplete(CharSequence constraint, int totalResult);
    }

    private class FNListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence inputSearch) {
            FilterResults results = new FilterResults();
            List<Object> filteredItems = new ArrayList<>();
            if (FNObjectUtil.isEmpty(inputSearch)) {
                // An empty constraint returns a copy of the whole snapshot.
                filteredItems = new ArrayList<>(mSearchResults);
            } else {
                for (Object item : mSearchResults) {
                    // Whole-value equality, decided by the item's own equals against the
                    // constraint object, not a prefix or substring match.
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
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // mItems is cleared in place, so callers holding the list from getItems see the
            // filtered contents.
            getItems().clear();
            int searchSize = 0;
            List<?> searchList =
                    (results.count > 0) ? (List<?>) results.values : new ArrayList<Object>();
            searchSize = FNObjectUtil.size(searchList);
            if (searchSize > 0) getItems().addAll(searchList);
            // This override also rebuilds the section map, so fast-scroll sections follow the
            // filtered list.
            notifyDataSetChanged();
            notifyDataSetInvalidated();
            if (mFilterResultCallBack != null) {
                mFilterResultCallBack.onFilterComplete(constraint, searchSize);
            }
        }
    }

    private ArrayList<?> mItems;
    private final FNListRowCreator mListItemCreator;
    private HashMap<String, Integer> mSectionIndexMap;
    private String[] mSections;
    private final LayoutInflater mInflater;
    private FNListFilter mListViewFilter;
    private final boolean mFastScrollEnabled;
    /**
     * Fixed A to Z order used to fill in letters that have no items.
     */
    private final char[] charArray =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public <T extends Object> FNListAdapter(
            Context context,
            ArrayList<T> listItems,
            FNListRowCreator listItemCreator,
            int rowResId,
            boolean fastScrollEnabled) {
        super(context, rowResId, listItems);
        // Must be assigned before setItems, because setItems notifies, and that rebuilds sections
        // only when this flag is set.
        mFastScrollEnabled = fastScrollEnabled;
        mListItemCreator = listItemCreator;
        mRowResId = rowResId;
        mInflater = LayoutInflater.from(context);
        setItems(listItems);
    }

    public <T extends Object> FNListAdapter(
            Context context, ArrayList<T> listItems, FNListRowCreator listItemCreator, int rowResId) {
        this(context, listItems, listItemCreator, rowResId, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends Object> ArrayList<T> getItems() {
        return (ArrayList<T>) mItems;
    }

    public void setItems(ArrayList<?> listItems) {
        // Both lists are fresh copies, so filtering mItems never shrinks the search source; null
        // becomes two empty lists.
        mItems = listItems != null ? new ArrayList<>(listItems) : new ArrayList<>();
        mSearchResults = listItems != null ? new ArrayList<>(listItems) : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object listItem = getItem(position);
        // A recycled row view is reused as is; only a null one is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(mRowResId, parent, false);
        }
        if (listItem instanceof FNUIEntityHeader) {
            mListItemCreator.createHeader(convertView, listItem);
        } else {
            mListItemCreator.createRow(convertView, listItem, position);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return FNObjectUtil.size(mItems);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Reads mItems rather than the list given to the ArrayAdapter constructor, so getCount,
        // getItem and getView track filtering.
        return mItems.get(position);
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns -1 when sections were never built or the index is past the end; otherwise the
        // position stored for that section letter.
        return mSectionIndexMap != null && FNObjectUtil.size(mSections) > section
                ? FNObjectUtil.intValue(mSectionIndexMap.get(mSections[section]))
                : -1;
    }

    @Override
    public String[] getSections() {
        return mSections;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always 0, whatever the position.
        return 0;
    }

    @Override
    public Filter getFilter() {
        if (mListViewFilter == null) mListViewFilter = new FNListFilter();
        return mListViewFilter;
    }

    private void loadSectionIndexMap() {
        // With fast scroll off, the map and mSections stay null, so getSections returns null.
        if (!mFastScrollEnabled) return;
        if (mSectionIndexMap == null) {
            mSectionIndexMap = new LinkedHashMap<>();
        } else {
            mSectionIndexMap.clear();
        }
        // Build section index
        boolean hasSpecialCharacters = false;
        for (int i = 0; i < getCount(); i++) {
            String item = mItems.get(i).toString();
            // Empty strings get no section.
            if (item.isEmpty()) continue;
            String section;
            // A first character from this accent and punctuation set is grouped under "#"; any
            // other first character is upper-cased with the US locale.
            if (item.substring(0, 1).matches("^[àçÉèêéô.,'`~-]*$")) {
                section = "#";
            } else {
                section = item.substring(0, 1).toUpperCase(Locale.US);
            }
            // Keeps only the first position where each section appears.
            if (!mSectionIndexMap.containsKey(section)) {
                mSectionIndexMap.put(section, i);
            }
        }

        if (mSectionIndexMap.size() > 0) {
            // Create 'fake' section indexes to ensure sections show even if no items in list
            Integer prevIndex = 0;
            // Example: items Adam(0), Beth(1), Dan(2) give A=0, B=1, D=2; at A the search finds B,
            // at B it finds D, so missing C gets 2; D finds nothing after it, so E to Z also get
            // 2.
            for (char c : charArray) {
                if (mSectionIndexMap.containsKey("" + c)) {
                    prevIndex = mSectionIndexMap.get("" + c);
                    // missing letters that follow point at the next present section, searched up to '['
                    for (char d = (char) (c + 1); d <= '['; d++) {
                        if (mSectionIndexMap.containsKey("" + d)) {
                            prevIndex = mSectionIndexMap.get("" + d);
                            break;
                        }
                    }
                } else {
                    mSectionIndexMap.put("" + c, FNObjectUtil.intValue(prevIndex));
                }
            }
        }
        // The sort order comes from FNEmpNameComparator and decides the order of getSections.
        List<String> sectionList = new ArrayList(mSectionIndexMap.keySet());
        Collections.sort(sectionList, new FNEmpNameComparator());
        mSections = new String[sectionList.size()];
        sectionList.toArray(mSections);
        // hasSpecialCharacters is never set, so the flag passed is simply whether any section
        // exists.
        updateSections(sectionList, mSectionIndexMap.size() > 0 ? true : hasSpecialCharacters);
    }

    public void updateSections(List<String> sectionList, boolean hasSpecialCharacters) {
        // subclass can override
    }

    @Override
    public void notifyDataSetChanged() {
        // Sections are rebuilt before observers are told, so the list reads the new index.
        loadSectionIndexMap();
        super.notifyDataSetChanged();
    }

    /**
     * This adapter calls createHeader for FNUIEntityHeader items and the three-argument createRow
     * for everything else; the two-argument createRow is not called here.
     */
    public interface FNListRowCreator {
        <T extends Object> void createRow(View view, T data);

        <T extends Object> void createRow(View view, T data, int position);

        <T extends Object> void createHeader(View view, T data);
    }

    public FilterResultCallBack getFilterResultCallBack() {
        return mFilterResultCallBack;
    }

    public void setFilterResultCallBack(FilterResultCallBack mFilterResultCallBack) {
        this.mFilterResultCallBack = mFilterResultCallBack;
    }
}
