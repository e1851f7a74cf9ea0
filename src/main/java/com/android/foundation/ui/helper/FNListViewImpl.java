/*
 * Supplies default list handling for any component that has a root view containing an FNListView.
 * Each helper finds the list again on every call, using getListViewResId inside getView(). When
 * either the view or the list is missing, the helper does nothing or returns a default. The
 * loadAltaListView overloads funnel into one method that attaches the adapter, divider, search,
 * pull-to-refresh and empty view in that order. Search and empty-page hooks are no-op or resource
 * defaults that implementors override.
 */
package com.android.foundation.ui.helper;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNListView;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

public interface FNListViewImpl extends FNListAdapter.FNListRowCreator
{
    View getView();

    default Context getContext()
    {
        // The context comes from the application helper, not from the implementing component.
        return FNApplicationHelper.application().getContext();
    }

    // Update Row data
    @Override
    default <T> void createRow(View item, T obj) { }

    @Override
    default void createRow(View itemView, Object rowData, int position)
    {
        // Every row built through this path also moves the list selection to that row's position.
        createRow(itemView, rowData);

        // List called call back
        setListItemPosition(position);
    }

    /**
     * Header rows and data rows share one layout, so a header shows the header container and hides
     * the row container.
     */
    @Override
    default void createHeader(View view, Object obj)
    {
        // For Header Container
        view.findViewById(R.id.headerContainer).setVisibility(View.VISIBLE);

        // For OtherDataRow Container
        view.findViewById(R.id.rowContainer).setVisibility(View.GONE);
    }

    int getListViewResId();

    default void enableSearch() {}

    default void enableSearch(boolean flag) {}

    default void resetSearch() {}

    default int emptyPageImage()
    {
        return R.drawable.icon_no_data;
    }

    default String emptyPageText()
    {
        return getContext().getString(R.string.noData);
    }

    // If required then override it
    default FNListView.SwipeRefreshListener getSwipeRefreshListener()
    {
        return null;
    }

    // Return list view
    default FNListView getListView()
    {
        // Returns null when there is no root view or the id is not found in it.
        return getView() != null ? (FNListView) getView().findViewById(getListViewResId()) : null;
    }

    // adapter
    default  <T> FNListAdapter setListAdapter(ArrayList<T> items, int resident)
    {
        return setListAdapter(items, resident, false);
    }

    // set list view adapter
    default <T> FNListAdapter setListAdapter(ArrayList<T> items, int resident, boolean allowMultiSelection)
    {
        // Search visibility.
        enableSearch(FNObjectUtil.isNonEmpty(items));

        // Builds a new adapter without attaching it to any list view.
        return new FNListAdapter(getContext(), items, this, resident, allowMultiSelection);
    }

    // Load View
    default <T> void loadAltaListView(int rowResourceId, ArrayList<T> items)
    {
        // This shortest overload turns on both pull-to-refresh and search.
        loadAltaListView(rowResourceId, items, true, true);
    }

    // Load View
    default <T> void loadAltaListView(int rowResourceId, ArrayList<T> items, boolean pullToRefersh, boolean enableSearch)
    {
        loadAltaListView(rowResourceId, items, pullToRefersh, enableSearch, false);
    }

    // Load View
    default <T> void loadAltaListView(int rowResourceId, ArrayList<T> items, boolean pullToRefersh, boolean enableSearch, boolean allowMultiSelection)
    {
        FNListView listView = getListView();

        // Nothing is configured when the list view cannot be found.
        if(listView == null) return;

        // setListViewAdapter ignores null items, so the configuration steps below still run,
        // keeping whatever adapter was already set.
        setListViewAdapter(rowResourceId, items, allowMultiSelection);

        // Default list view divider
        listView.setDefaultDivider();

        // The no-argument enableSearch runs in addition to the enableSearch(boolean) call already
        // made while setting the adapter.
        if(enableSearch) {
            enableSearch();
        }

        // Swipe
        listView.setEnablePullToRefresh(pullToRefersh);

        // The listener is attached only when refresh is on, and getSwipeRefreshListener returns
        // null unless overridden.
        if(pullToRefersh) {
            listView.setSwipeRefreshListener(getSwipeRefreshListener());
        }

        // Empty view updation
        listView.setEmptyViewText(FNUIUtil.getDrawable(emptyPageImage()), emptyPageText());
    }

    // Change list view background
    default void changeListBgColor(int resColor)
    {
        FNListView listView = getListView();

        if(listView != null) {
            listView.changeBgColor(resColor);
        }
    }

    // Notify list view
    default void notifyListItemDateSetChanged()
    {
        FNListView listView = getListView();

        if(listView != null) {
            listView.notifyDataSetChanged();
        }
    }

    default int getListFirstVisiblePosition()
    {
        FNListView listView = getListView();

        // Returns 0 when there is no list view.
        return listView != null ? listView.getFirstVisibleItemPosition() : 0;
    }

    // List view adapter
    default <T> void setListViewAdapter(int rowResourceId, ArrayList<T> items)
    {
        setListViewAdapter(rowResourceId, items, false);
    }

    // List view adapter
    default FNListAdapter getListViewAdapter()
    {
        FNListView listView = getListView();

        return listView != null ? listView.getAdapter() : null;
    }

    // List view adapter
    default <T> void setListViewAdapter(int rowResourceId, ArrayList<T> items, boolean allowMultiSelection)
    {
        FNListView listView = getListView();

        // Null items leave the current adapter in place.
        if(listView != null && items != null) {
            // Search visibility.
            enableSearch(FNObjectUtil.isNonEmpty(items));

            // Empty view configuration
            listView.setEmptyViewText(FNUIUtil.getDrawable(emptyPageImage()), emptyPageText());

            listView.setAdapter(rowResourceId, items, this, allowMultiSelection);
        }
    }

    default <T> ArrayList<T> listViewItems()
    {
        ArrayList<T> items = new ArrayList<T>();

        FNListView listView = getListView();

        // A new empty list is returned when there is no list view.
        return listView != null ? listView.getItems() : items;
    }

    default void resetListViewSearch()
    {
        FNListView listView = getListView();

        if(listView != null) {
            // The implementor's resetSearch below runs even when no list view exists.
            listView.resetSearch();
        }

        // Reset search
        resetSearch();
    }

    // Set divider, with both color and height
    default void setListViewDivider(int color, int height)
    {
        FNListView listView = getListView();

        if(listView != null) {
            listView.setDivider(color, height);
        }
    }

    // List view items
    default <T> void setListViewItems(ArrayList<T> items)
    {
        FNListView listView = getListView();

        // Unlike setListViewAdapter, there is no null check on items here before setItems.
        if(listView != null) {
            // Search visibility.
            enableSearch(FNObjectUtil.isNonEmpty(items));

            // Empty view configuration
            listView.setEmptyViewText(FNUIUtil.getDrawable(emptyPageImage()), emptyPageText());

            listView.setItems(items);
        }
    }

    // List view choice mode
    default void setListViewChoiceMode(int mode)
    {
        FNListView listView = getListView();

        if(listView != null) {
            listView.setChoiceMode(mode);
        }
    }

    // List item position
    default void setListItemPosition(int position)
    {
        FNListView listView = getListView();

        // Negative positions are ignored, so the selection stays where it was.
        if(listView != null && position >= 0) {
            listView.setSelection(position);
        }
    }

    // Click listener
    default void setListItemClickListener(AdapterView.OnItemClickListener  navigationClickListener)
    {
        FNListView listView = getListView();

        if(listView != null) {
            listView.setOnItemClickListener(navigationClickListener);
        }
    }

    // Extra component
    default void setListViewExtraComp(View extraComp)
    {
        FNListView listView = getListView();

        if(listView != null) {
            listView.setExtraComp(extraComp);
        }
    }

    // Stop pull to refresh
    default void stopListViewRefresh()
    {
        FNListView listView = getListView();

        if(listView != null) {
            listView.stopRefeshing(true);
        }
    }

    // Start Search
    default void startSearch(final String searchText, boolean isFooter)
    {
        FNListView listView = getListView();

        if(listView != null) {
            // Example: null or empty search text restores the default empty page; text such as
            // "abc" with no matches shows the no-result image and the no_data_search message.
            boolean isEmptySearchTxt = FNObjectUtil.isEmptyStr(searchText);

            // Set appropriate image and message
            listView.setEmptyViewText(FNUIUtil.getDrawable(isEmptySearchTxt ? emptyPageImage() : R.drawable.icon_no_result),
                    isEmptySearchTxt ? emptyPageText() : getContext().getString(R.string.no_data_search));

            // Perform search listener
            listView.filterTxt(searchText);
        }
    }
}
