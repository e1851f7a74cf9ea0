/*
 * Drives the app as a guest in Baner through the nearby-garage list, a garage's tabs and the
 * service and package detail pages. Each test starts from guestHome, clicks by visible text or
 * view id, then checks the current fragment, the screen texts and the application's cart. The
 * tests cover adding from the Add On tab, the flush when moving to another garage, Directions with
 * and without a maps app, and a cart built from a home service, an add-on and two packages.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.EOCart;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.ui.fragments.GarageDetailFragment;
import com.app.smartgarage.ui.fragments.HomeFragment;
import com.app.smartgarage.ui.fragments.NearBySmartGarageFragment;
import com.app.smartgarage.ui.fragments.ServiceDetailFragment;
import com.app.smartgarage.ui.fragments.ServicePackageDetailFragment;
import com.example.smargarage.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.List;

/** Nearby garages and a garage's tabs; a service or package put in the cart, or booked at a chosen garage. */
public class GarageTest extends AppTest {

    static EOCart cart() {
        // Reads the cart from the application on every call rather than keeping it, so each
        // assertion sees the cart as the latest click left it, including after a garage switch.
        return ((SGApplication) AppHost.application()).eoCart();
    }

    /** A guest's home page, the device in Baner. */
    static void guestHome() {
        // Location first, then the vehicle, so the device is placed before chooseVehicle launches
        // the app.
        HomeTest.atBaner();
        LoginTest.chooseVehicle("Honda", "Activa 6G");
    }

    @Test
    public void garageShowsItsTabsAndSwitchingGarageFlushesTheCart() {
        guestHome();
        AppHost.click(R.id.book_now);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof NearBySmartGarageFragment);
        AppHost.click("Smart Garage Baner");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof GarageDetailFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("14 Baner Road, Baner, Pune", "4.50", "1.19 km",
                "Quick service and fair price", "General Service", "Rs.899.0")));

        AppHost.click("Add On");
        assertEquals(11L, (long) cart().majorService.id);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Remove", "Rs. 899.00")));
        AppHost.click("Spares");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Oil Filter"));
        AppHost.click("AMC");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Gold AMC", "₹ 2499.0")));
        AppHost.click("Packages");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Monsoon Care Package"));

        AppHost.back();
        AppHost.type(R.id.search_editText, "Kothrud");
        AppHost.settle();
        AppHost.click("Smart Garage Kothrud");
        // With a service already in the Baner cart, opening another garage asks to flush it; after
        // OK the total reads Rs. 0.00, the major service is gone and the cart belongs to service
        // centre 72.
        assertTrue(AppHost.screen(), AppHost.texts().contains("Switching Garage! Flush your previously added services."));
        AppHost.click("OK");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("22 Paud Road, Kothrud, Pune", "Rs. 0.00")));
        assertTrue(AppHost.screen(), AppHost.texts().stream().noneMatch(text -> text.equals("0.00 km")));
        assertNull(cart().majorService);
        assertEquals(72L, (long) cart().serviceCenterId);
    }

    @Test
    public void directionsStartGoogleMapsOrSayTheAppIsMissing() {
        guestHome();
        AppHost.click(R.id.book_now);
        AppHost.click("Smart Garage Baner");
        AppHost.click("Directions");
        assertTrue(AppHost.screen(), AppHost.texts().contains("App Not present!"));

        // Registers a maps activity for exactly this intent, so the second Directions click
        // resolves; filterEquals matches action, data and package of what the app sent outside,
        // ignoring extras.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=18.559,73.7868&mode=d"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "com.google.android.maps.MapsActivity";
        shadowOf(AppHost.application().getPackageManager()).addResolveInfoForIntent(navigation, maps);
        AppHost.click("Directions");
        assertTrue(AppHost.outsideIntents().toString(), AppHost.outsideIntents().stream().anyMatch(navigation::filterEquals));
    }

    @Test
    public void serviceFromHomeIsBookedAtTheChosenGarageWhereMoreIsAdded() {
        guestHome();
        AppHost.clickItem(item -> item instanceof ServiceType && "General Service".equals(((ServiceType) item).name));
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof ServiceDetailFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Every 3000 km or 3 months", "Chain lubrication", "Next")));
        AppHost.click("Next");
        AppHost.click("Smart Garage Baner");
        assertEquals(11L, (long) cart().majorService.id);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Rs. 899.00"));

        // Worked totals: 899 for the major service, 1198 once Wash & Polish is added (so it adds
        // 299), then 1697 once the Monsoon package is added (adding 499).
        AppHost.click("Wash & Polish");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof ServiceDetailFragment);
        AppHost.click("Add To Cart");
        assertEquals(13L, (long) cart().bookingServices.get(0).id);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Remove", "Rs. 1198.00")));

        AppHost.back();
        AppHost.click("Packages");
        AppHost.click("Monsoon Care Package");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof ServicePackageDetailFragment);
        AppHost.click("ADD TO CART");
        assertEquals(21L, (long) cart().bookingPackages.get(0).id);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Remove", "Rs. 1697.00")));

        while (!(AppHost.fragment() instanceof HomeFragment)) AppHost.back();
        AppHost.click("Complete Care Package");
        AppHost.click("Next");
        AppHost.click("Smart Garage Baner"); // a package opens the garage on Packages, with the package in the cart
        // Tab index 3 must be selected when the garage opens; the second package lands at index 1
        // of bookingPackages, so the Monsoon package added earlier stays in the cart.
        assertEquals(AppHost.screen(), 3, ((TabLayout) AppHost.view(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals(22L, (long) cart().bookingPackages.get(1).id);
        assertTrue(AppHost.screen(), AppHost.texts().contains("1.19 km"));
    }
}
