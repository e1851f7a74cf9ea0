/*
 * Shows search results as tappable tiles and narrows them as the user types. getArgs must run
 * first: it reads the result list into items and copies it once into searchItems, which serves as
 * the unfiltered master list. dataToView draws up to five tiles from items into the flexbox and
 * hooks the search bar to the Filter. The Filter matches against searchItems, puts the matches
 * back into items and calls dataToView again, which redraws the tiles. Tapping a tile opens the
 * detail screen for its type: service, garage, product or AMC.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.app.smartgarage.bean.CartItem;
import com.app.smartgarage.entity.EOCart;
import com.app.smartgarage.entity.SearchObject;
import com.app.smartgarage.helper.SGSearchBar;
import com.facebook.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Search View for Searching Services, Products, All Garage, AMCs</br>
 */
public class SGSearchFragment extends SGFragment implements Filterable {

    private FlexboxLayout flexboxLayout;
    private SGSearchBar searchBar;
    private double latitude, longitude;
    private ArrayList<SearchObject> items, searchItems;
    private FNListFilter mListViewFilter;

    @Override
    protected void getArgs() {
        items = getParcelableArrayList("searchItems");
        latitude = getArgsDouble("latitude");
        longitude = getArgsDouble("longitude");
        getSearchItems();
    }

    @Override
    protected void loadView() {
        searchBar = (SGSearchBar) findViewById(R.id.search_bar);
        flexboxLayout = (FlexboxLayout) findViewById(com.example.smargarage.R.id.related_services);

    }

    private void getSearchItems() {
        // The copy is made only while searchItems is empty, so later calls keep the full list even
        // after publishResults has shrunk items.
        if (FNObjectUtil.isEmpty(searchItems)) {
            searchItems = new ArrayList<>();
            searchItems.addAll(items == null ? new ArrayList<>() : items);
        }
    }

    @Override
    protected void dataToView() {

        loadSearchProducts();

        searchBar.setContainerFragment(this);

        searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
            @Override
            public void startSearch(String search_text, boolean conduct_search) {
                // With no argument list there is nothing to filter, so typing does nothing.
                if (items != null) {
                    getFilter().filter(search_text);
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

    @Override
    public Filter getFilter() {
        // The filter is created lazily on first use and the same instance is reused for every
        // query.
        if (mListViewFilter == null) {
            mListViewFilter = new FNListFilter();
        }
        return mListViewFilter;
    }

    @Override
    public void execute(View view) {

    }

    @Override
    protected int fragmentLayout() {
        return com.example.smargarage.R.layout.fragment_search_layout;
    }


    @Override
    protected void setClickListeners() {

    }

    @Override
    protected void setAccessibility() {

    }

    private void loadSearchProducts() {

        // Clears the old tiles first, because dataToView runs again after each filter pass and
        // would otherwise append to the previous tiles.
        flexboxLayout.removeAllViews();

        int itemCnt = 0;

        for (final SearchObject searchObject : items) {

            // Caps the tiles at five; with eight items, only the first five are drawn.
            if (itemCnt == 5) {
                break;
            }

            View currentView = LayoutInflater.from(getContext()).inflate(com.example.smargarage.R.layout.search_products_row_layout, flexboxLayout, false);
            // The listener set further down replaces this one, so the tap routing below is what
            // runs.
            currentView.setOnClickListener(this);

            FNUserImage mServiceImage = (FNUserImage) currentView.findViewById(com.example.smargarage.R.id.image_view);
            mServiceImage.setURL(searchObject.imageUrl, com.example.smargarage.R.drawable.noimage);

            FNTextView mServiceName = (FNTextView) currentView.findViewById(com.example.smargarage.R.id.name);
            mServiceName.setText(searchObject.name);

            itemCnt += 1;

            flexboxLayout.addView(currentView);

            currentView.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {

                    Bundle bundle = new Bundle();

                    // The type flags are checked in the order service, garage, product, AMC, and
                    // the first true one wins; an object with none of them set does nothing when
                    // tapped.
                    if (searchObject.isService) {
                        // Replaces the application's cart with a new one holding this service as
                        // its major service, then sets the cart amount to the service price.
                        EOCart sgCart = new EOCart();
                        CartItem cartItem = new CartItem();
                        cartItem.createServiceItem(searchObject);
                        sgCart.majorService = cartItem;
                        sgApplication().eoCart = sgCart;
                        sgApplication().eoCart().amount = searchObject.price;

                        NearBySmartGarageFragment nearBySmartGarageFragment = new NearBySmartGarageFragment();

                        // The object id is passed under both serviceId and globalId.
                        bundle.putLong("serviceId", searchObject.id);
                        bundle.putLong("globalId", searchObject.id);
                        bundle.putDouble("latitude", latitude);
                        bundle.putDouble("longitude", longitude);
                        bundle.putBoolean("fromHomePage", true);
                        bundle.putBoolean("isMajorService", searchObject.isMajorService);
                        bundle.putString("headerTxt", searchObject.name);
                        ServiceDetailFragment serviceDetailFragment = new ServiceDetailFragment();
                        getHostActivity().updateFragment(serviceDetailFragment, bundle, true);

                    } else if (searchObject.isGarage) {
                        GarageDetailFragment garageDetailFragment = new GarageDetailFragment();
                        // Calls doCartFlush on the current cart with the garage id, then records
                        // that id as the cart's service center before opening the garage screen.
                        sgApplication().eoCart().doCartFlush(searchObject.id);
                        sgApplication().eoCart().serviceCenterId = searchObject.id;
                        bundle.putString("headerTxt", "Smart Garage");
                        bundle.putDouble("latitude", latitude);
                        bundle.putDouble("longitude", longitude);
                        getHostActivity().updateFragment(garageDetailFragment, bundle, true);
                    } else if (searchObject.isProduct) {
                        bundle.putLong("productId", searchObject.id);
                        bundle.putBoolean("isGlobal", true);
                        bundle.putString("headerTxt", "Product Detail");
                        ProductDetailFragment productDetail = new ProductDetailFragment();
                        getHostActivity().updateFragment(productDetail, bundle);
                    } else if (searchObject.isAMC) {
                        bundle.putString("headerTxt", "AMC Detail");
                        bundle.putBoolean("amcPlanForPurchase", true);
                        bundle.putLong("amcId", searchObject.id);
                        AMCDetailFragment amcDetailFragment = new AMCDetailFragment();
                        getHostActivity().updateFragment(amcDetailFragment, bundle);
                    }

                }
            });

        }

    }


    /********************** Custom list filter **********************/
    public class FNListFilter extends Filter {

        /**
         * Android runs this off the UI thread. An empty query returns the whole master list;
         * otherwise it keeps each object whose equals returns true for the query text.
         */
        @Override
        protected FilterResults performFiltering(CharSequence filterQuery) {
            FilterResults filterResults = new FilterResults();
            final List<SearchObject> filterList = new ArrayList<>();

            if (FNObjectUtil.isEmpty(filterQuery)) { //all data display case.
                filterList.addAll(searchItems);
            } else {
                for (SearchObject searchObject : searchItems) {
                    if (searchObject.equals(filterQuery)) {
                        filterList.add(searchObject);
                    }
                }
            }

            filterResults.values = filterList;
            filterResults.count = filterList.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Runs on the UI thread. items is emptied and refilled only when the result count is
            // above zero, so a query with no matches leaves no tiles. dataToView then redraws the
            // tiles and sets the search bar listener again.
            items.clear();
            final List<?> list = (List<?>) filterResults.values;

            if (filterResults.count > 0) {
                items.addAll((Collection<? extends SearchObject>) list);
            }
            dataToView();
        }

    }
}
