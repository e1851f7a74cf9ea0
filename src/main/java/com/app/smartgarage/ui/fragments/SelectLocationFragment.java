/*
 * Lets the user pick an address, either from saved addresses or from a place search. loadView
 * starts a server call; getRequest builds it as a pickDrop POST, and onHttpSuccess stores the
 * BNEAddress result and redraws. dataToView splits the saved addresses by isMapAddress into a map
 * section and a manual section; tapping a row saves that address as JSON and returns home or to
 * the previous screen. Each keystroke in the autocomplete field goes to the places service. Its
 * results fill a dropdown through createRow, and picking one fetches the place details, so
 * onComplete can open the map screen at that place's coordinates.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.json.FNGson;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNAutocompleteTextView;
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNEAddress;
import com.app.smartgarage.bean.PlaceSearchResult;
import com.app.smartgarage.entity.EOAddress;
import com.app.smartgarage.services.GooglePlacesApiService;
import com.example.smargarage.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Select Location Screen functionality & design implementation done here.</br>
 */
public class SelectLocationFragment extends SGFragment implements GooglePlacesApiService.IPlaceSearchCallback, OnCompleteListener<FetchPlaceResponse> {
    private FNFontViewField clearLocation;
    private FNAutocompleteTextView storeAddress;
    private double latitude, longitude;
    private boolean isHomePage;
    private String googlePlaceID;
    private BNEAddress bneAddress;
    private FNTextView mapAddressLbl, manualAddressLbl;
    LinearLayout searchContainer,currentLocationContainer,mapAddressLayout,manualAddressLayout;
    private final TextWatcher searchTxtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips the work while the host activity is finishing.
            if (!getHostActivity().isFinishing()) {
                // Moves the cursor to the end of non-empty text, or to position 0 when the text is
                // empty.
                storeAddress.setSelection(isNonEmptyStr(s.toString()) ? s.length() : 0);
                clearLocation.setVisibility(isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                // Sends every change, including an empty string, to the places service; the
                // matches come back through onPlaceSearchResult.
                GooglePlacesApiService.service().filter(s, SelectLocationFragment.this);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Backing list for the dropdown adapter, cleared and refilled on each result; createRow reads
     * its size to find the last row.
     */
    private final ArrayList<PlaceSearchResult> placeList = new ArrayList<>();


    @Override
    protected void getArgs() {
        latitude = getArgsDouble("latitude");
        longitude = getArgsDouble("longitude");
        isHomePage = getArgsBoolean("isHomePage");
    }

    @Override
    protected void loadView() {
        // Starts the saved-address request before the views are looked up.
        makeServerCommunication(true);
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        currentLocationContainer = (LinearLayout) findViewById(R.id.currentLocationContainer);
        storeAddress = (FNAutocompleteTextView) findViewById(R.id.storeAddress);
        clearLocation = (FNFontViewField) findViewById(R.id.clearSearchBox);
        mapAddressLayout = (LinearLayout) findViewById(R.id.map_address_layout);
        manualAddressLayout = (LinearLayout) findViewById(R.id.manual_address_layout);
        mapAddressLbl = (FNTextView) findViewById(R.id.map_address_lbl);
        manualAddressLbl = (FNTextView) findViewById(R.id.manual_address_lbl);
    }

    @Override
    protected void setClickListeners() {
        currentLocationContainer.setOnClickListener(this);
        clearLocation.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        clearLocation.setVisibility(isEmpty(getTextFromView(storeAddress)) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dataToView() {
        storeAddress.addTextChangedListener(searchTxtWatcher);
        FNUIUtil.setBackgroundRect(searchContainer, android.R.color.white, com.android.foundation.R.color.gray_new, FNUIUtil.getDimensionInt(R.dimen._1dp), 10.0f );
        // bneAddress stays null until the server responds, so the first pass only sets up the
        // search field; the address sections are filled when onHttpSuccess calls this method
        // again.
        if(bneAddress != null){
            // Groups the addresses by their isMapAddress value, so key true holds map addresses
            // and key false holds manual ones. For example, with two map addresses and one manual
            // address, both sections are shown, holding two rows and one row.
            HashMap<Object, ArrayList> homeOfficeHM= FNObjectUtil.arrayToKeyValueList(bneAddress.address, "isMapAddress");
            if (!isEmpty(homeOfficeHM.get(true))){
                mapAddressLayout.setVisibility(View.VISIBLE);
            }else {
                mapAddressLayout.setVisibility(View.GONE);
            }
            if (!isEmpty(homeOfficeHM.get(false))){
                manualAddressLayout.setVisibility(View.VISIBLE);
            }else {
                manualAddressLayout.setVisibility(View.GONE);
            }
            // Each label's visibility follows its section, so an empty group hides both its layout
            // and its heading.
            if (!isEmpty(homeOfficeHM.get(true))){
                mapAddressLbl.setVisibility(View.VISIBLE);
            }else {
                mapAddressLbl.setVisibility(View.GONE);

            }
            if (!isEmpty(homeOfficeHM.get(false))){
                manualAddressLbl.setVisibility(View.VISIBLE);
            }else {
                manualAddressLbl.setVisibility(View.GONE);

            }

            loadAddresses((ArrayList<EOAddress>) homeOfficeHM.get(true),mapAddressLayout);
            loadAddresses((ArrayList<EOAddress>) homeOfficeHM.get(false),manualAddressLayout);

        }
    }

    private void loadAddresses(ArrayList<EOAddress> addressList,LinearLayout Layout){
        // A null or empty group leaves the layout as it is.
        if(isEmpty(addressList))return;
        Layout.removeAllViews();
        for(EOAddress address : addressList){
            View current = LayoutInflater.from(getHostActivity()).inflate(R.layout.pick_drop_address_row,Layout,false);
            FNTextView addressType = current.findViewById(R.id.row_location_tv);
            FNTextView landMark = current.findViewById(R.id.locality);
            FNFontViewField locationIcon = (FNFontViewField) current.findViewById(R.id.fnFontViewField);
            FNCheckedTextView addressBtn = (FNCheckedTextView) current.findViewById(R.id.address_radio_btn);
            // The radio button is hidden, so the whole row acts as a single tap target.
            addressBtn.setVisibility(View.GONE);
            FNUIUtil.setBackgroundRect(current, R.color.bg_color, com.android.foundation.R.color.gray_new, FNUIUtil.getDimensionInt(R.dimen._1dp), 10.0f );
            FNUIUtil.setBackgroundRect(locationIcon, R.color.smg_orange,10.0f);
            addressType.setText(address.fullAddress);
            landMark.setText(address.subLocality());
            current.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    // The chosen address is stored as Gson JSON under ADDRESS_INFO before
                    // navigating away.
                    sgApplication().storeSecuredData("ADDRESS_INFO", FNGson.store().toJson(address));
                    // The isHomePage argument decides whether to jump to the home menu or reload
                    // the previous screen.
                    if (isHomePage) {
                        getHostActivity().navigateToMenu("MENU_HOME", true);
                    } else {
                        reloadBackScreen();
                    }
                }
            });
            Layout.addView(current);
        }
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.currentLocationContainer) {
            Bundle bundle = new Bundle();
            bundle.putString("headerTxt", "Select Location");
            bundle.putBoolean("changeLocation", true);
            bundle.putDouble("latitude", latitude);
            bundle.putDouble("longitude", longitude);
            bundle.putBoolean("isHomePage", isHomePage);
            getHostActivity().updateFragment(new AddressMapFragment(), bundle, true);
        } else if (view.getId() == R.id.clearSearchBox) {
            // Setting empty text fires the watcher, which hides the clear icon and sends an empty
            // query.
            storeAddress.setText("");
        }
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_select_location_layout;
    }

    @Override
    public void onPlaceSearchResult(ArrayList<PlaceSearchResult> list) {
        // A null or empty result leaves the dropdown empty. A new adapter is built each time, with
        // this fragment building its rows.
        placeList.clear();
        if (!isEmpty(list)) placeList.addAll(list);
        storeAddress.setAdapter(new FNListAdapter(getHostActivity(), placeList, this, R.layout.site_search_item));
        ((FNListAdapter) storeAddress.getAdapter()).notifyDataSetChanged();
        storeAddress.showDropDown();
        // Picking a row sets the field text, and that change runs a new search that would reopen
        // the dropdown. If the picked result's fullAddress (kept in the tag) matches the current
        // text, ignoring case, the dropdown is closed again.
        if (!isEmpty(storeAddress.getTag()) && ((PlaceSearchResult) storeAddress.getTag()).fullAddress.equalsIgnoreCase(getTextFromView(storeAddress)))
            storeAddress.dismissDropDown();
    }


    @Override
    public void createRow(View view, Object obj, int position) {
        final PlaceSearchResult placeSearchResult = (PlaceSearchResult) obj;

        FNTextView mainText = view.findViewById(R.id.mainText);
        FNTextView secondaryText = view.findViewById(R.id.secondaryText);

        mainText.setText(placeSearchResult.primaryAddress);
        secondaryText.setText(placeSearchResult.secondaryAddress);

        // Hides the divider on the last row; with four results, only position 3 has no divider.
        view.findViewById(R.id.rowDivider).setVisibility(position == placeList.size() - 1 ? View.GONE : View.VISIBLE);


        view.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                FNUIUtil.hideSoftKeyboard(getHostActivity());
                // The tag is set before the text, so the text-change search that follows can
                // already see the picked result when it compares.
                storeAddress.setTag(placeSearchResult);
                storeAddress.setText(placeSearchResult.fullAddress);
                if (!isEmpty(storeAddress.getTag()) && ((PlaceSearchResult) storeAddress.getTag()).fullAddress.equalsIgnoreCase(getTextFromView(storeAddress)))
                    storeAddress.dismissDropDown();
                storeAddress.setSelection(0);

                googlePlaceID = placeSearchResult.placeId;
                // The place lookup reports back to this fragment's onComplete.
                GooglePlacesApiService.service().findPlace(googlePlaceID, SelectLocationFragment.this);

            }
        });
    }

    @Override
    public void onComplete(Task<FetchPlaceResponse> task) {
        // A failed lookup is ignored and the user stays on this screen.
        if (!task.isSuccessful()) return;
        FetchPlaceResponse response = task.getResult();
        // These locals shadow the fields, so the stored latitude and longitude stay the same.
        // requireNonNull throws if the place has no coordinates.
        double latitude = Objects.requireNonNull(response.getPlace().getLatLng()).latitude;
        double longitude = response.getPlace().getLatLng().longitude;
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putString("headerTxt", "Select Location");
        bundle.putBoolean("isHomePage", isHomePage);
        getHostActivity().updateFragment(new AddressMapFragment(), bundle, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the text on stop also fires the watcher, so the clear icon is hidden and an
        // empty query is sent.
        storeAddress.setText("");
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("pickDrop", sgApplication().actionURLs("pickDrop"));
        // The auth header and customerId are added only for a signed-in user; mapAddress is sent
        // as true in every case.
        if (currentUser() != null) {
            request.addHeader("Authorization", currentUser().authToken);
            request.addToObjectHash("customerId", currentUser().id);
        }
        request.addToObjectHash("mapAddress", true);
        request.setResultEntityType(BNEAddress.class);
        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse resp) {
        super.onHttpSuccess(req, resp);
        // A null result leaves the screen as it is. A non-null one redraws the sections and then
        // refreshes the clear icon's visibility.
        bneAddress = (BNEAddress) resp.resultObject();
        if (bneAddress != null) {
            dataToView();
            setAccessibility();
        }
    }
}
