/*
 * Shows brands by name in a three-column grid with a search bar, and reports the tapped brand
 * through CallBackListener instead of navigating. loadView starts the "vehicleBrands" request
 * while no list is held, and onHttpSuccess stores the result in items and calls dataToView.
 * dataToView copies the list into searchItems on first use and builds a new adapter over items. A
 * search filters searchItems, refills items in place and calls dataToView again.
 * setCallbackListener must be called before any row is tapped, because row clicks call the
 * listener directly.
 */
package com.app.smartgarage.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Brand;
import com.app.smartgarage.helper.SGSearchBar;
import com.example.smargarage.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BrandFilterFragmentNew extends SGFragment implements Filterable {

    RecyclerView recyclerView;
    /**
     * Brands currently shown; null until the response arrives, then refilled in place by each
     * filter result.
     */
    ArrayList<Brand> items;
    private SGSearchBar searchBar;
    /**
     * Unfiltered snapshot the filter reads from, so a later search can bring back brands a
     * previous one hid.
     */
    private ArrayList<Brand> searchItems;
    private LinearLayout searchContainer;
    private FNListFilter mListViewFilter;

    public void setCallbackListener(CallBackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Receives the brand chosen from the grid; set from outside through setCallbackListener.
     */
    CallBackListener callbackListener;


    @Override
    protected void getArgs() {
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.brand_data_filter_layout;
    }


    @Override
    protected void loadView() {
        // The request is made only while no list is held, so a view rebuilt on the same fragment
        // instance reuses the brands it already has.
        if (items == null) {
            makeServerCommunication(true);
        }
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        searchContainer = findViewById(R.id.search_container);
        searchBar = findViewById(com.facebook.R.id.search_bar);

    }

    @Override
    protected void setClickListeners() {
        searchBar.setContainerFragment(this);
    }


    @Override
    protected void dataToView() {
        // The copy is made only while searchItems is empty, so filtered redraws do not shrink the
        // snapshot.
        getSearchItems();
        FNUIUtil.setBackgroundRect(searchContainer, android.R.color.white, com.android.foundation.R.color.gray_new,
                FNUIUtil.getDimensionInt(R.dimen._1dp), 10);
        searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
            @Override
            public void startSearch(String text, boolean z) {
                // Searches typed before the brands load are ignored.
                if (items != null) {
                    getFilter().filter(text);
                }
            }

            @Override
            public void onBackBtnClicked() {
            }

            @Override
            public void onClearText() {
            }
        });
        if (items != null) {
            // A new adapter is built over the live items list on every call, including after each
            // filter. Both brandName and modelName are set to the brand's name.
            FNRecyclerAdapter<Brand> adapter = new FNRecyclerAdapter<>(getContext(), items, (View holder, Brand item, int position) -> {
                FNTextView textView = holder.findViewById(R.id.brandName);
                textView.setText(item.name);
                FNTextView textView1 = holder.findViewById(R.id.modelName);
                textView1.setText(item.name);
                holder.setOnClickListener(new FNOnClickListener() {
                    @Override
                    public void execute(View view) {
                        // The lambda captures this row's brand, so the listener gets the exact
                        // Brand that was tapped.
                        callbackListener.onFilterSelection(item);
                    }
                });
            }, R.layout.vehicle_model_filter_row_layout);

            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Example: the first call with 20 brands stores 20; after a search shows 4, this keeps the 20.
     * A null items list stores an empty snapshot, so the next call copies again.
     */
    private void getSearchItems() {
        if (FNObjectUtil.isEmpty(searchItems)) {
            searchItems = new ArrayList<>();
            searchItems.addAll(items == null ? new ArrayList<Brand>() : items);
        }
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread.
     */
    public class FNListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            FilterResults results = new FilterResults();
            List<Brand> FilteredArrayNames = new ArrayList<>();
            // Empty text returns every brand in the snapshot.
            if (FNObjectUtil.isEmpty(text)) {
                FilteredArrayNames = new ArrayList<>(searchItems);
            } else {
                // Non-empty text keeps only the brands for which equals(text) returns true.
                for (Brand item : searchItems) {
                    if (item.equals(text)) {
                        FilteredArrayNames.add(item);
                    }
                }
            }
            results.values = FilteredArrayNames;
            results.count = FilteredArrayNames.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence text, FilterResults results) {
            // Refills the same list object that the adapter is built on; with no matches items
            // stays empty and the next adapter shows no rows.
            items.clear();
            List<Brand> matchsBrand = (List<Brand>) results.values;
            if (results.count > 0) {
                items.addAll(matchsBrand);
            }
            dataToView();
        }

    }

    @Override
    public Filter getFilter() {
        // Created once and reused for every search.
        if (mListViewFilter == null) {
            mListViewFilter = new FNListFilter();
        }
        return mListViewFilter;
    }

    /**
     * Clears the flex container, then adds one name row per brand, each tagged with its Brand and
     * sending clicks to this fragment's execute.
     */
    public void loadPosition(FlexboxLayout flexboxLayout, ArrayList<Brand> arrayList) {
        flexboxLayout.removeAllViews();
        FNTextView textView;
        for (Brand item : arrayList) {

            View root = LayoutInflater.from(getContext()).inflate(R.layout.vehicle_model_filter_row_layout, flexboxLayout, false);
            root.setOnClickListener(this);
            textView = root.findViewById(R.id.brandName);
            textView.setText(item.name);
            FNTextView textView1 = root.findViewById(R.id.modelName);
            textView1.setText(item.name);
            root.setTag(item);
            flexboxLayout.addView(root);
        }
    }

    @Override
    public void execute(View view) {
    }

    @Override
    public FNHttpRequest getRequest() {
        // Posts to the "vehicleBrands" action and adds no request fields of its own.
        FNHttpRequest req = FNHttpUtil.initPostRequest("vehicleBrands", sgApplication().actionURLs("vehicleBrands"));
        req.setResultEntityType(new TypeToken<ArrayList<Brand>>() {
        }.getType());
        return req;
    }

    @Override
    public void onHttpSuccess(IHTTPReq http, FNHttpResponse response) {
        super.onHttpSuccess(http, response);
        // Relies on the list-of-Brand result type set in getRequest for this cast.
        items = (ArrayList<Brand>) response.resultObject();
        dataToView();
    }

    @Override
    protected void setAccessibility() {
    }

    /**
     * Implemented by whoever embeds this fragment; called once per row tap with the chosen brand.
     */
    public interface CallBackListener {
        public void onFilterSelection(Brand brand);
    }
}
