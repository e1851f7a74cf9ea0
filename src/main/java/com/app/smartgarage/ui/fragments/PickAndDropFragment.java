/*
 * Lets the user choose a pickup and drop address from a map, a place search or saved addresses,
 * then books the current cart. Device location fixes, map taps, map drags and picked search
 * results all lead to getAddress, which reverse-geocodes a point off the main thread and rebuilds
 * the address rows through loadAddresses. The saved addresses and banners come from the pickDrop
 * request built in getRequest, whose BNEAddress result onHttpSuccess stores. The shared fields
 * latitude, longitude, selectedAddress and googleMap link these paths. Tapping a pay button sends
 * a createCart request, which ends in a menu page or the payment screen.
 */
package com.app.smartgarage.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNAutocompleteTextView;
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNEAddress;
import com.app.smartgarage.bean.CartItem;
import com.app.smartgarage.bean.PlaceSearchResult;
import com.app.smartgarage.entity.EOAddress;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.services.GooglePlacesApiService;
import com.example.smargarage.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PickAndDropFragment extends SGFragment implements LocationListener,
							                                   GooglePlacesApiService.IPlaceSearchCallback,
							                                   OnCompleteListener<FetchPlaceResponse>, OnMapReadyCallback {


	/**
	 * Null until the map is ready; onLocationChanged ignores every fix that arrives before then.
	 */
	private GoogleMap                googleMap;
	private LocationManager          locationManager;
	/**
	 * Location provider chosen in onStart with coarse-accuracy criteria; location updates are
	 * requested from it.
	 */
	String                           provider;
	/**
	 * pickDrop response: its address list is appended after the geocoded entry, and its bannerList
	 * feeds the banner strip.
	 */
	private BNEAddress               bneAddress;
	private LinearLayout             addressLayoutContainer;
	private FNViewPager              bannerViewPager;
	private LinearLayout             bannerLayout;
	/**
	 * Address sent as "address" when booking; execute refuses to book while it is null.
	 */
	private EOAddress                selectedAddress;
	private FNFontViewField			 clearLocation;
	private FNTextView               payNow, payLater;
	/**
	 * Last device fix, stored only when no searched place is pending; getCurrentLocation
	 * re-centres on it when the fragment resumes.
	 */
	private Location                 currentLocation;
	private SupportMapFragment		 mapFragment;
	private LinearLayout 			 searchContainer;
	private LinearLayout 			 disableMapLayout;
	private FrameLayout 			 mapLayoutView;
	private FNAutocompleteTextView   storeAddress;
	private String 					 googlePlaceID;

	/**
	 * Coordinates of a place picked from search, set in onComplete; onLocationChanged uses them
	 * instead of the device fix only when both are above zero, then resets both to 0.
	 */
	double latitude;
	double longitude;
	private       float                  scaleFactor = 1;
	/**
	 * Backs the search dropdown adapter; each search result clears and refills this same list
	 * instance.
	 */
	final private ArrayList<PlaceSearchResult> placeList   = new ArrayList<PlaceSearchResult>();


	/*==========Pass Fields===*/
	String bookingDate;
	String selectedTime;
	/*==========Pass Fields for Payment===*/
	Long bookingId;
	Long cartId;
	String resourceType;
	/**
	 * Rows shown to the user: the newly geocoded address first, then any saved addresses.
	 */
	ArrayList<EOAddress> list;
	ArrayList<Integer> resAmcIds;

	@Override
	protected int fragmentLayout() {
		return R.layout.fragment_pick_n_drop_layout;
	}

	@Override
	protected void getArgs() {
		bookingDate = getArgsString("bookingDate");
		selectedTime = getArgsString("selectedTime");
	}

	@Override
	protected void loadView() {
		makeServerCommunication(true);
		storeAddress   = findViewById(R.id.storeAddress);
		searchContainer = findViewById(R.id.search_container);
		disableMapLayout = findViewById(R.id.disableMapLayout);
		mapLayoutView = findViewById(R.id.addressLayoutView);
		clearLocation = findViewById(R.id.clearSearchBox);
		bannerLayout = findViewById(R.id.banner_layout);
		addressLayoutContainer = findViewById(R.id.address_layout);
		payLater = findViewById(R.id.pay_later);
		payNow = findViewById(R.id.pay_now);
		// Rounded button backgrounds; dataToView repaints payLater once it knows the payable
		// amount.
		FNUIUtil.setBackgroundRect(payNow, R.color.orange, getDimensionInt(R.dimen._10dp));
		FNUIUtil.setBackgroundRect(payLater, com.android.foundation.R.color.black_color, getDimensionInt(R.dimen._10dp));
	}


	@Override
	protected void setClickListeners() {
		// The fragment itself handles the clicks, and execute tells them apart by view id.
		payNow.setOnClickListener(this);
		payLater.setOnClickListener(this);
		clearLocation.setOnClickListener(this);
		storeAddress.addTextChangedListener(searchTxtWatcher);
	}

	@Override
	protected void setAccessibility() {

	}

	@Override
	protected void dataToView() {
		FNUIUtil.setBackgroundRect(searchContainer, android.R.color.white, com.android.foundation.R.color.gray_new, FNUIUtil.getDimensionInt(R.dimen._1dp), 10f);

		// A payable amount of exactly zero leaves a single orange button relabelled to place the
		// order; any other amount shows both buttons and keeps payLater black.
		if (sgApplication().eoCart().payAbleAmount() == 0d) {
			payLater.setText(R.string.place_order);
			payNow.setVisibility(View.GONE);
			FNUIUtil.setBackgroundRect(payLater, R.color.orange, getDimensionInt(R.dimen._10dp));

		}else {
			payNow.setVisibility(View.VISIBLE);
			payLater.setText(R.string.pay_later);
			FNUIUtil.setBackgroundRect(payLater, com.android.foundation.R.color.black_color, getDimensionInt(R.dimen._10dp));
		}
		// Before the pickDrop response arrives bneAddress is null, so banners are skipped;
		// onHttpSuccess calls this method again once the data is in.
		if(isEmpty(bneAddress)){
			return;
		}
		if(isNonEmpty(bneAddress.bannerList)){
			loadBanners(bneAddress.bannerList, bannerLayout);
		}
	}

	@Override
	public void execute(View view) {
		// The address check comes before the id checks, so while nothing is selected every click,
		// including the clear-search icon, only shows the warning.
		if(selectedAddress == null){
			new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning){
				@Override
				public void onWarningDismiss() {
					dismiss();
				}
			}.show("Please select Address");
		}else if(view.getId() == R.id.pay_now){
			// Pay now opens the payment screen after the cart is created, while pay later flushes
			// the cart and opens a menu page.
			bookService(false);
		}else if(view.getId() == R.id.pay_later){
			bookService(true);
		}else if(view.getId() == R.id.clearSearchBox){
			storeAddress.setText("");
		}
	}

	/**
	 * Starts location updates and sets up the map when location permission is granted
	 */
	@Override
	public void onStart() {
		super.onStart();
		mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
		// Without permission the map stays unconfigured and the disabled overlay is shown; the
		// permission is checked again on every start.
		if (isMapPermissionGranted()) {
			disableMapLayout.setVisibility(View.GONE);
			locationManager = (LocationManager) getHostActivity().getSystemService(Context.LOCATION_SERVICE);
			locationManager = (LocationManager)FNApplicationHelper.application().getContext().getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			// With enabledOnly set to false, getBestProvider can return a provider that is
			// currently disabled. A minimum time of 0 and a distance of 1 metre mean any move of a
			// metre or more reaches onLocationChanged.
			provider = locationManager.getBestProvider(criteria, false);
			locationManager.requestLocationUpdates(provider, 0, 1, PickAndDropFragment.this);
			// The map loads asynchronously, so early location fixes can be dropped before this
			// callback stores googleMap.
			mapFragment.getMapAsync(p_googleMap -> {
				googleMap = p_googleMap;
				UiSettings uiSettings = googleMap.getUiSettings();
				uiSettings.setMapToolbarEnabled(false);
				uiSettings.setRotateGesturesEnabled(false);
				uiSettings.setCompassEnabled(false);
			});
		}else {
			disableMapLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onLocationChanged(Location location) {
		if(FNObjectUtil.isEmpty(googleMap)){
			return;
		}
		googleMap.clear();
		LatLng latLng;
		// Example: after a search result at 12.9, 77.6 both values are positive, so the marker
		// goes there and the device fix is not stored.
		if(latitude > 0 && longitude > 0){
			latLng = new LatLng(latitude, longitude);
		}else {
			currentLocation = location;
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.title("You are here");
		markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		googleMap.addMarker(markerOptions).showInfoWindow();
		// Zoom 15 on the chosen point; moveCamera jumps there at once and animateCamera then
		// animates to the same position.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(15).build());
		googleMap.moveCamera(cameraUpdate);
		googleMap.animateCamera(cameraUpdate);
		// Adds the address for this point as the first selectable row.
		getAddress(latLng);
		// Whenever the camera settles, including after the animation above or a user drag, the
		// centre of the map is geocoded. The search coordinates are also cleared here, so the next
		// fix goes back to the device position.
		googleMap.setOnCameraIdleListener(() -> {
			googleMap.clear();
			latitude = 0;
			longitude = 0;
			getAddress(googleMap.getCameraPosition().target);
		});
		// A tap geocodes the tapped point without moving the camera.
		googleMap.setOnMapClickListener(latLng1 -> {
			googleMap.clear();
			getAddress(latLng1);
		});
		// Cleared so that a searched place is used for only one location update.
		latitude = 0;
		longitude = 0;

	}

	/**
	 * Re-centres on the stored device fix without a marker; it does nothing until both the map and
	 * a first fix exist.
	 */
	private void getCurrentLocation(){
		if (googleMap == null || currentLocation == null){
			return;
		}
		LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(15).build());
		googleMap.moveCamera(cameraUpdate);
		googleMap.animateCamera(cameraUpdate);
		getAddress(latLng);
	}

	private void getAddress(LatLng latLng){
		// Geocoder lookups block, so the lookup runs on a new thread and only the UI work is
		// posted back to the main thread.
		Geocoder geocoder = new Geocoder(getHostActivity(), Locale.getDefault());
		new Thread(() -> {
			try {
				// Asks for at most one match; an empty result leaves the map and rows unchanged.
				List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
				FNExecutorProvider.instance().executeMainThreadTask(() -> {
					if(isNonEmpty(addressList)){
						Address address = addressList.get(0);
						EOAddress eoAddress = new EOAddress();
						// address1 and subLocality both take the geocoder's sub-locality.
						eoAddress.address1 = address.getSubLocality();
						eoAddress.subLocality = address.getSubLocality();
						eoAddress.fullAddress = address.getAddressLine(0);
						eoAddress.pincode = address.getPostalCode();
						eoAddress.city = address.getLocality();
						eoAddress.state = address.getAdminArea();
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(latLng);
						markerOptions.title(eoAddress.fullAddress);
						googleMap.addMarker(markerOptions).showInfoWindow();
						// Rebuilt on every lookup, so only the latest geocoded point appears,
						// ahead of the saved addresses.
						list = new ArrayList<>();
						list.add(eoAddress);
						if(isNonEmpty(bneAddress)){
							list.addAll(bneAddress.address);
						}
						loadAddresses(list);
					}
				});



			} catch (IOException ioException) {
				// A lookup failure is only printed, and the previous rows stay on screen.
				ioException.printStackTrace();
			}
		}).start();
	}


	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onStart, so this recheck keeps the map and the overlay in step with
		// the current permission.
		if (isMapPermissionGranted()) {
			getCurrentLocation();
			mapLayoutView.setVisibility(View.VISIBLE);
			disableMapLayout.setVisibility(View.GONE);
		} else {
			mapLayoutView.setVisibility(View.GONE);
			disableMapLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Checks whether the fine location permission is granted
	 * @return true when granted
	 */
	private boolean isMapPermissionGranted() {
		return ContextCompat.checkSelfPermission(FNApplicationHelper.application().getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
	}
	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}
	@Override
	public void permissionDenied(int requestCode) {
		super.permissionDenied(requestCode);
	}

	@Override
	public FNHttpRequest getRequest() {
		// POST to the pickDrop action with the user's token and id; the result type is set to
		// BNEAddress so onHttpSuccess can cast it.
		FNHttpRequest req = FNHttpUtil.initPostRequest("pickDrop", sgApplication().actionURLs("pickDrop"));
		req.addHeader("Authorization", currentUser().authToken);
		req.addToObjectHash("customerId", currentUser().id);
		req.setResultEntityType(BNEAddress.class);
		return req;
	}

	@Override
	public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
		super.onHttpSuccess(request, response);
		bneAddress =  (BNEAddress) response.resultObject();
		// A null result keeps whatever the screen already shows.
		if(isEmpty(bneAddress)){return;}
		dataToView();
		setAccessibility();
	}

	@Override
	public void onProviderDisabled(String s) {

	}
	@Override
	public void onProviderEnabled(String s) {
	}

	/**
	 * Here we load address data
	 * @param addressList
	 */
	private void loadAddresses(ArrayList<EOAddress> addressList) {
		// Rows are rebuilt from scratch on each call. The selection falls back from the current
		// choice, to the application's stored address, to the first entry. The list must therefore
		// be non-empty, which getAddress ensures because it always adds the geocoded entry.
		addressLayoutContainer.removeAllViews();
		if(selectedAddress == null){
			selectedAddress = sgApplication().address();
		}
		if(selectedAddress == null){
			selectedAddress = addressList.get(0);
		}
		for (EOAddress address : addressList) {
			View addressView = LayoutInflater.from(getHostActivity()).inflate(R.layout.pick_drop_address_row, addressLayoutContainer,false);
			FNCheckedTextView fnCheckedTextView = addressView.findViewById(R.id.address_radio_btn);

			if(selectedAddress != null){
				// When neither the selected address nor this row has an id, the row becomes the
				// selection and is checked.
				if((selectedAddress.id == null && address.id == null)){
					selectedAddress = address;
					address.setChecked(true);
				}
			}
			// Any checked row takes over the selection, so the last checked row in the list wins.
			if(address.isChecked()){
				selectedAddress = address;
			}
			fnCheckedTextView.setChecked(address.isChecked());
			FNTextView addressTV = addressView.findViewById(R.id.row_location_tv);
			FNTextView addressSubLocality = addressView.findViewById(R.id.locality);
			FNFontViewField deleteIcon = addressView.findViewById(R.id.fnFontViewField);
			fnCheckedTextView.selectionType(true);
			FNUIUtil.setBackgroundRect(addressView, R.color.bg_color, com.android.foundation.R.color.gray_new, FNUIUtil.getDimensionInt(R.dimen._1dp), 10f);
			FNUIUtil.setBackgroundRect(deleteIcon, R.color.smg_orange, 10f);

			/*
			 * Selecting a row makes it the chosen address and redraws the list
			 * */
			fnCheckedTextView.setOnClickListener(v -> {
				if(selectedAddress != null){
					selectedAddress.setChecked(false);
				}
				address.setChecked(address.isChecked() != true);
				selectedAddress = address;
				loadAddresses(addressList);
			});
			addressTV.setText(address.fullAddress);
			addressSubLocality.setText(address.subLocality());
			addressLayoutContainer.addView(addressView);
		}
	}

	/**
	 * Booking a Pick and Drop service
	 * @param isPayLater
	 */
	private void bookService(boolean isPayLater) {
		// Builds the createCart POST from the application's cart, vehicle and user; optional parts
		// such as isPayLater, majorService, the booking date and time and the item collections are
		// sent only when present.
		FNHttpRequest req = FNHttpUtil.initPostRequest("createCart", sgApplication().actionURLs("createCart"));
		Vehicle vehicle = sgApplication().getVehicle();
		req.addHeader("Authorization", currentUser().authToken);
		req.addToObjectHash("customerId", currentUser().id);
		req.addToObjectHash("serviceCenterId", sgApplication().eoCart().serviceCenterId);
		req.addToObjectHash("vehicle", vehicle);
		if(isPayLater){
			req.addToObjectHash("isPayLater", true);
		}
		req.addToObjectHash("firstName", currentUser().firstName);
		req.addToObjectHash("lastName", currentUser().lastName);
		if(sgApplication().eoCart().majorService != null){
			req.addToObjectHash("majorService", sgApplication().eoCart().majorService);
		}
		req.addToObjectHash("address", selectedAddress);
		req.addToObjectHash("isPickDropSettled", sgApplication().eoCart().isPickDropSettled);
		req.addToObjectHash("pickup", sgApplication().eoCart().pickup);
		req.addToObjectHash("drop", sgApplication().eoCart().drop);
		if(isNonEmptyStr(bookingDate)){
			req.addToObjectHash("bookingDate", bookingDate);
		}
		if(isNonEmptyStr(selectedTime)){
			req.addToObjectHash("time", selectedTime);
		}
		// Each amount goes through FNObjectUtil.to2Decimal and is parsed back to a double before
		// being sent.
		req.addToObjectHash("actualAmt", Double.parseDouble(FNObjectUtil.to2Decimal(sgApplication().eoCart().cartActAmount(),1.0)));
		req.addToObjectHash("discountAmt", Double.parseDouble(FNObjectUtil.to2Decimal(sgApplication().eoCart().discount,1.0)));
		req.addToObjectHash("taxAmt", Double.parseDouble(FNObjectUtil.to2Decimal(sgApplication().eoCart().tax,1.0)));
		req.addToObjectHash("payableAmt", Double.parseDouble(FNObjectUtil.to2Decimal(sgApplication().eoCart().payAbleAmount(),1.0)));
		req.addToObjectHash("itemCount", Double.parseDouble(FNObjectUtil.to2Decimal(sgApplication().eoCart().itemCount(),1.0)));


		if(FNObjectUtil.isNonEmpty(sgApplication().eoCart().needToPurchaseAMCs)){
			req.addToObjectHash("needToPurchaseAmc", sgApplication().eoCart().needToPurchaseAMCs);
		}
		if(FNObjectUtil.isNonEmpty(sgApplication().eoCart().bookingServices)){
			req.addToObjectHash("addOnServices", sgApplication().eoCart().bookingServices);
		}
		if(FNObjectUtil.isNonEmpty(sgApplication().eoCart().bookingPackages)){
			req.addToObjectHash("bookingPackages", sgApplication().eoCart().bookingPackages);
		}
		// The product maps are flattened to lists of their values in key-set order and sent only
		// when non-empty.
		ArrayList<CartItem> listServiceProduct = new ArrayList<>();
		if(FNObjectUtil.isNonEmpty(sgApplication().eoCart().bookingProducts)){
			Set<Long> objectKeySet = sgApplication().eoCart().bookingProducts.keySet();
			for(Long productId: objectKeySet){
				listServiceProduct.add(sgApplication().eoCart().bookingProducts.get(productId));
			}
		}
		if(isNonEmpty(listServiceProduct)){
			req.addToObjectHash("products", listServiceProduct);
		}
		ArrayList<CartItem> listEcomProduct = new ArrayList<>();
		if(FNObjectUtil.isNonEmpty(sgApplication().eoCart().globalProducts)){
			Set<Long> objectKeySet = sgApplication().eoCart().globalProducts.keySet();
			for(Long productId: objectKeySet){
				listEcomProduct.add(sgApplication().eoCart().globalProducts.get(productId));
			}
		}
		if(isNonEmpty(listEcomProduct)){
			req.addToObjectHash("eComProducts", listEcomProduct);
		}
		// The response is read as a generic Map of keys.
		req.setResultEntityType(Map.class);

		FNHttpUtil.doRequest(new IHttpCallback() {
			@Override
			public void onHttpSuccess(IHTTPReq p_req, FNHttpResponse resp) {
				Map<String, Object> dataMap = (Map) resp.resultObject();
				resourceType = FNObjectUtil.stringValue(dataMap.get("resourceType"));
				if(dataMap.get("bookingId") != null){
					bookingId = FNObjectUtil.longValue(dataMap.get("bookingId"));
				}
				if(dataMap.get("cartId") != null){
					cartId = FNObjectUtil.longValue(dataMap.get("cartId"));
				}
				if(dataMap.get("resAmcIds") != null){
					resAmcIds = (ArrayList) dataMap.get("resAmcIds");
				}
				// For pay later the cart is flushed before navigating, so the payable amount
				// matters only on the pay-now path, where it is read for the bundle.
				if(isPayLater){
					sgApplication().eoCart.flushCart();
					openPage();
				}else {
					Bundle paramBundle = new Bundle();
					String orderID = FNObjectUtil.stringValue(dataMap.get("orderId"));
					paramBundle.putFloat("amount", sgApplication().eoCart().payAbleAmount());
					paramBundle.putString("orderId", orderID);
					paramBundle.putString("resourceType", resourceType);
					paramBundle.putBoolean("isMasterCart", true);
					paramBundle.putLong("bookingId", FNObjectUtil.longValue(dataMap.get("bookingId")));
					paramBundle.putLong("cartId", cartId);
					paramBundle.putString("headerTxt", "Payment");
					// Payment details go to RazorPayFragment; bookingId is read again straight
					// from the response map here.
					getHostActivity().updateFragment(new RazorPayFragment(),paramBundle,true);
				}
			}
		}, req,true);
	}

	/**
	 * "booking" opens the bookings menu, "ecom" opens orders, and any other resourceType opens the
	 * AMC menu.
	 */
	private void openPage() {
		if (resourceType.equals("booking")) {
			getHostActivity().navigateToMenu("MENU_BOOKINGS", true);
		} else if (resourceType.equals("ecom")) {
			getHostActivity().navigateToMenu("MENU_ORDER", true);
		} else {
			getHostActivity().navigateToMenu("MENU_AMC", true);
		}
	}

	@Override
	public void onPlaceSearchResult(ArrayList<PlaceSearchResult> p_placeList) {
		// Each search result replaces the previous list and gets a new adapter.
		placeList.clear();
		if(!isEmpty(p_placeList)){
			placeList.addAll(p_placeList);
		}
		storeAddress.setAdapter(new FNListAdapter(getHostActivity(), placeList, this, R.layout.site_search_item));
		((FNListAdapter)storeAddress.getAdapter()).notifyDataSetChanged();
		storeAddress.showDropDown();
		// Choosing a result sets the box text, and that text change starts another search; this
		// check closes the dropdown once the tagged result matches the text, so it does not
		// reopen.
		if (!isEmpty(storeAddress.getTag())) {
			if(((PlaceSearchResult)storeAddress.getTag()).fullAddress.equalsIgnoreCase(getTextFromView(storeAddress))){
				storeAddress.dismissDropDown();
			}
		}
	}

	@Override
	public void createRow(View view, Object object, int position) {
		final PlaceSearchResult placeSearchResult = (PlaceSearchResult)object;
		FNTextView title = (FNTextView)view.findViewById(R.id.mainText);
		FNTextView secondaryView = (FNTextView)view.findViewById(R.id.secondaryText);
		title.setText(placeSearchResult.primaryAddress);
		secondaryView.setText(placeSearchResult.secondaryAddress);
		view.findViewById(R.id.rowDivider).setVisibility(position == placeList.size() - 1 ? View.GONE : View.VISIBLE);
		view.setOnClickListener(new FNOnClickListener() {
			@Override
			public void execute(View view) {
				FNUIUtil.hideSoftKeyboard(getHostActivity());
				// The tag is set before the text, so the search that setText triggers already sees
				// the chosen result and closes its dropdown.
				storeAddress.setTag(placeSearchResult);
				storeAddress.setText(placeSearchResult.fullAddress);
				if (!isEmpty(storeAddress.getTag())) {
					if(((PlaceSearchResult)storeAddress.getTag()).fullAddress.equalsIgnoreCase(getTextFromView(storeAddress))){
						storeAddress.dismissDropDown();
					}
				}
				// Puts the cursor at the start so a long address shows from its beginning.
				storeAddress.setSelection(0);
				googlePlaceID = placeSearchResult.placeId;
				// Fetches the place's coordinates; the response arrives in onComplete.
				GooglePlacesApiService.service().findPlace(googlePlaceID,PickAndDropFragment.this);
			}
		});
	}

	@Override
	public void onComplete(Task<FetchPlaceResponse> task) {
		// A failed or empty fetch leaves the map as it is.
		if (!task.isSuccessful() || task.getResult() == null) {
			return;
		}
		FetchPlaceResponse result = task.getResult();
		// requireNonNull throws if the place has no coordinates.
		latitude = (Objects.requireNonNull(result.getPlace().getLatLng())).latitude;
		longitude = result.getPlace().getLatLng().longitude;

		// The marker and camera move to the place. If onLocationChanged has already installed the
		// idle listener, it clears latitude and longitude again once the camera settles and
		// geocodes the map centre.
		googleMap.clear();
		LatLng addOnLatLang = new LatLng(latitude, longitude);

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(addOnLatLang);
		markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		googleMap.addMarker(markerOptions).showInfoWindow();

		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(addOnLatLang).zoom(15).build());
		googleMap.moveCamera(cameraUpdate);
		googleMap.animateCamera(cameraUpdate);
		getAddress(addOnLatLang);

	}

	/**
	 * Only onTextChanged does any work; it runs on every edit, including programmatic setText
	 * calls such as clearing the box.
	 */
	private final TextWatcher searchTxtWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence keyword, int i, int i1, int i2) {

			// Skips the search while the host activity is finishing.
			if(getHostActivity().isFinishing()){
				return;
			}
			// The cursor goes to the end of the text, or to 0 when the box is empty, and the clear
			// icon shows only while there is text.
			storeAddress.setSelection(isNonEmptyStr(keyword.toString()) ? keyword.length() : 0);
			clearLocation.setVisibility(isEmpty(keyword.toString()) ? View.GONE : View.VISIBLE);
			// Every keyword, including an empty one, is passed to the places service, which
			// answers through onPlaceSearchResult.
			GooglePlacesApiService.service().filter(keyword, PickAndDropFragment.this);
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	@Override
	public void onStop() {
		super.onStop();
		// Stops the updates requested in onStart; locationManager is null when permission was
		// missing.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		// Clearing the box also runs onTextChanged and so starts one more search.
		storeAddress.setText("");
	}

	@Override
	public void onMapReady(GoogleMap p_googleMap) {
			googleMap = p_googleMap;
	}
}
