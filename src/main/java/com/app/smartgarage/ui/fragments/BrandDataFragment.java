/*
 * Shows vehicle brands as tappable image tiles in a wrapping flex container, lets the search bar
 * narrow them, and opens a model-selection screen for the tapped brand. Brands come from a
 * "vehicleBrands" POST request that carries the isElectric flag. onHttpSuccess stores the result
 * in items and calls dataToView, which draws the tiles and, on first use, copies the full list
 * into searchItems. Filtering reads searchItems, refills items in place and calls dataToView
 * again, so items holds what is shown while searchItems keeps the unfiltered list.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Brand;
import com.app.smartgarage.helper.SGSearchBar;
import com.example.smargarage.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BrandDataFragment extends SGFragment implements Filterable {

    FlexboxLayout   sourceBubbleContainer;
    /**
     * Brands currently shown; null until the response arrives, and afterwards refilled in place by
     * each filter result.
     */
    ArrayList<Brand> items;
    private SGSearchBar searchBar;
    /**
     * Unfiltered snapshot taken by getSearchItems; the filter always reads from it, so brands
     * hidden by one search come back on the next.
     */
    private ArrayList<Brand> searchItems;
    private LinearLayout searchContainer;
    private FNListFilter mListViewFilter;
    private boolean isElectric;
    private int pageOpenType;


    @Override
    protected void getArgs() {
        isElectric = getArgsBoolean("isElectric");
        pageOpenType = getArgsInt("pageOpenType");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.brand_data_layout;
    }


    @Override
    protected void loadView() {
        sourceBubbleContainer = findViewById(R.id.flexbox);
        searchContainer = findViewById(R.id.search_container);
        searchBar = findViewById(com.facebook.R.id.search_bar);

    }

    @Override
    protected void setClickListeners() {
        searchBar.setContainerFragment(this);
    }

    @Override
    protected void dataToView() {
        // items stays null until onHttpSuccess, so tiles are drawn only once data exists.
        if(items != null){
            loadPosition(sourceBubbleContainer,items);
        }
        // Runs after the tiles are drawn; because the copy is made only while searchItems is
        // empty, later calls with a filtered items list leave the snapshot intact.
        getSearchItems();
        FNUIUtil.setBackgroundRect(searchContainer, android.R.color.white, com.android.foundation.R.color.gray_new,
                FNUIUtil.getDimensionInt(R.dimen._1dp), 10);
        searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
            @Override
            public void startSearch(String text, boolean z) {
                // Searches typed before the brands load are ignored rather than filtering a null
                // list.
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
    }

    /**
     * Example: the first call with 12 loaded brands stores 12; after a search leaves items at 3,
     * this call keeps the 12. With items still null, an empty list is stored, so the next call
     * copies again.
     */
    private void getSearchItems() {
        if (FNObjectUtil.isEmpty(searchItems)) {
            searchItems = new ArrayList<>();
            searchItems.addAll(items == null ? new ArrayList<Brand>() : items);
        }
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so only publishResults touches items and the views.
     */
    public class FNListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            FilterResults results = new FilterResults();
            List<Brand> FilteredArrayNames = new ArrayList<>();
            // Empty text returns a copy of the whole snapshot, restoring every brand.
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
            // Clears and refills the same list object rather than replacing it, so items keeps its
            // identity; a count of 0 leaves it empty and dataToView removes every tile.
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
     * Removes old tiles first so repeated redraws do not stack up. Each tile is tagged with its
     * Brand and sends clicks to this fragment, where execute reads the tag back; the image is set
     * to wrap its width, fill the height and sit centred.
     */
    public void loadPosition(FlexboxLayout flexboxLayout, ArrayList<Brand> arrayList) {
        flexboxLayout.removeAllViews();
        FNImageView fnImageView;
        for (Brand item : arrayList) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.vehicle_model_row_layout, flexboxLayout, false);
            root.setOnClickListener(this);
            fnImageView = root.findViewById(R.id.brand_img);
            fnImageView.setURL(item.imageUrl, com.android.foundation.R.drawable.add_image);
            root.setTag(item);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imgParams.gravity = Gravity.CENTER;
            fnImageView.setLayoutParams(imgParams);
            flexboxLayout.addView(root);
        }
    }

    @Override
    public void execute(View view) {
        // The tag was set in loadPosition, so the cast holds for any tile view.
        Brand item = (Brand) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putParcelable("brand",item);
        bundle.putInt("pageOpenType", pageOpenType);
        bundle.putString("headerTxt", "Select Model");
        // VehicleModelFragment receives the brand, the forwarded pageOpenType and its header text
        // through the bundle.
        updateFragment(new VehicleModelFragment(), bundle);
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest req = FNHttpUtil.initPostRequest("vehicleBrands", sgApplication().actionURLs("vehicleBrands"));
        // isElectric comes from the arguments read in getArgs and is sent in the request body.
        req.addToObjectHash("isElectric", isElectric);
        // Sets the expected result type to a list of Brand, which is what lets onHttpSuccess cast
        // resultObject to ArrayList<Brand>.
        req.setResultEntityType(new TypeToken<ArrayList<Brand>>() {}.getType());
        return req;
    }

    @Override
    public void onHttpSuccess(IHTTPReq http, FNHttpResponse response) {
        super.onHttpSuccess(http, response);
        // Replaces the list wholesale with the server result; the snapshot in searchItems is
        // refreshed only if it is still empty.
        items  = (ArrayList<Brand>) response.resultObject();
        dataToView();
    }

    @Override
    protected void setAccessibility() {}
}
