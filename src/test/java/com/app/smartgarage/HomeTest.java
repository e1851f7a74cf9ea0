/*
 * Checks the home page of a guest and of a registered user standing in Baner, and the search
 * reached from it. The address helper builds geocoder answers, and atBaner registers one and puts
 * the device at the same spot; tests then launch the app through LoginTest's helpers. The first
 * test walks a table of labels to the fragment each must open, going back after each one, while
 * the second types queries and checks which home items remain and which page each opens.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;

import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.ui.fragments.AMCDetailFragment;
import com.app.smartgarage.ui.fragments.CartFragment;
import com.app.smartgarage.ui.fragments.CategoryFragment;
import com.app.smartgarage.ui.fragments.DashboardFragment;
import com.app.smartgarage.ui.fragments.GarageDetailFragment;
import com.app.smartgarage.ui.fragments.HomeFragment;
import com.app.smartgarage.ui.fragments.LoginFragment;
import com.app.smartgarage.ui.fragments.OnGoingRepairSummaryFragment;
import com.app.smartgarage.ui.fragments.ProductDetailFragment;
import com.app.smartgarage.ui.fragments.SGSearchFragment;
import com.app.smartgarage.ui.fragments.SelectLocationFragment;
import com.app.smartgarage.ui.fragments.ServiceDetailFragment;
import com.app.smartgarage.ui.fragments.ServicePackageDetailFragment;
import com.app.smartgarage.ui.fragments.VehicleSummaryFragment;
import com.example.smargarage.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

/** Home page and search from home. */
public class HomeTest extends AppTest {

    /** An address as the host's geocoder answers it. */
    static Address address(String line, String subLocality, String postalCode, double latitude, double longitude) {
        // Locality and admin area are fixed to Pune and Maharashtra; only the line, sub-locality,
        // postal code and coordinates vary, and HostGeocoder ranks registered addresses by these
        // coordinates, nearest first.
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setSubLocality(subLocality);
        address.setLocality("Pune");
        address.setAdminArea("Maharashtra");
        address.setPostalCode(postalCode);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** The device stands in Baner, Pune, with the app allowed its location. */
    static void atBaner() {
        // The address and the device fix share the same coordinates, so geocoding that fix finds
        // this address nearest, at distance zero.
        AppHost.geocodes(address("Baner Road, Baner, Pune, Maharashtra 411045, India", "Baner", "411045", 18.5642, 73.7769));
        AppHost.deviceAt(18.5642, 73.7769);
    }

    @Test
    public void homeShowsTheVehiclesOffersNearTheDeviceAndItsTilesAndItemsOpenTheirPages() {
        atBaner();
        LoginTest.chooseVehicle("Honda", "Activa 6G");
        List<String> texts = AppHost.texts();
        // The distances 1.19 km and 16.88 km are the ones expected from the Baner fix; EV Care
        // Package must stay off the home page.
        assertTrue(AppHost.screen(), texts.containsAll(List.of("Baner", "Activa 6G", "Smart Garage Baner", "1.19 km",
                "Smart Garage Hadapsar", "16.88 km", "General Service", "Full Face Helmet", "17% OFF", "Silver AMC",
                "Monsoon Care Package")));
        assertFalse(AppHost.screen(), texts.contains("EV Care Package"));

        // A guest tapping Dashboard gets the login sheet instead of the page; registering returns
        // to home, and the table below is walked as that user.
        AppHost.click("Dashboard");
        assertTrue(AppHost.screen(), AppHost.dialog() instanceof LoginFragment);
        AppHost.type(R.id.contactNumber, "9876543210");
        AppHost.click(R.id.login_btn);
        AppHost.type(R.id.first_name_edittext, "Asha");
        AppHost.type(R.id.last_name_edittext, "Rao");
        AppHost.click(R.id.register_btn);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment);

        // Each row pairs a visible text with the fragment class it must open; Spares and Browse
        // More both lead to CategoryFragment, and a service offer's text leads to the garage page.
        Object[][] pages = {{"Dashboard", DashboardFragment.class}, {"Services", OnGoingRepairSummaryFragment.class},
                {"Spares", CategoryFragment.class}, {"Vehicles", VehicleSummaryFragment.class}, {"Cart", CartFragment.class},
                {"Browse More", CategoryFragment.class}, {"Search", SGSearchFragment.class},
                {"Smart Garage Kothrud", GarageDetailFragment.class}, {"Silver AMC", AMCDetailFragment.class},
                {"Monsoon Care Package", ServicePackageDetailFragment.class}, {"ISI certified", ProductDetailFragment.class},
                {"Brake inspection, cleaning and adjustment", GarageDetailFragment.class}};
        // Each back must land on home again, because the next row's label is clicked there.
        for (Object[] page : pages) {
            AppHost.click((String) page[0]);
            assertEquals(AppHost.screen(), page[1], AppHost.fragment().getClass());
            AppHost.back();
        }
        // Clicked once more outside the loop to check the tab: a service offer opens on index 0,
        // where a package in GarageTest opens on index 3.
        AppHost.click("Brake inspection, cleaning and adjustment"); // a service offer opens the garage on Services
        assertEquals(AppHost.screen(), 0, ((TabLayout) AppHost.view(R.id.tab_layout)).getSelectedTabPosition());
        AppHost.back();
        // These clicks choose an item by its type rather than its text.
        AppHost.clickItem(item -> item instanceof ServiceType);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof ServiceDetailFragment);
        AppHost.back();
        AppHost.clickItem(item -> item instanceof EOProduct);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof ProductDetailFragment);
        AppHost.back();
        AppHost.click(R.id.current_loc_view);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof SelectLocationFragment);
    }

    @Test
    public void searchKeepsTheHomeItemsWhoseNameHoldsTheTextAndEachKindOpensItsPage() {
        atBaner();
        LoginTest.register("9876543210", "Asha", "Rao");
        AppHost.click("Search");
        Object[][] searches = {{"smart garage k", "Smart Garage Kothrud", GarageDetailFragment.class},
                {"general", "General Service", ServiceDetailFragment.class}, {"gold", "Gold AMC", AMCDetailFragment.class},
                {"helmet", "Full Face Helmet", ProductDetailFragment.class}};
        for (Object[] search : searches) {
            // Each query replaces the search text; settle lets the filter, which HostFilter runs
            // on a worker thread, publish before the texts are read.
            AppHost.type(R.id.search_editText, (String) search[0]);
            AppHost.settle();
            assertTrue(AppHost.screen(), AppHost.texts().contains((String) search[1]));
            // Baner's garage must be filtered out by every query, including "smart garage k",
            // which matches "Smart Garage Kothrud" but not "Smart Garage Baner".
            assertFalse(AppHost.screen(), AppHost.texts().contains("Smart Garage Baner"));
            AppHost.click((String) search[1]);
            assertEquals(AppHost.screen(), search[2], AppHost.fragment().getClass());
            // Opening General Service from search also makes it the cart's major service, id 11,
            // as adding it from a garage does in GarageTest.
            if (search[2] == ServiceDetailFragment.class) {
                assertEquals(11L, (long) ((SGApplication) AppHost.application()).eoCart().majorService.id);
            }
            AppHost.back();
        }
    }
}
