/*
 * Sets the home location by searching a place, confirming it on the map and then choosing it again
 * from the saved list. Two addresses are registered with the geocoder, Baner for the device and
 * Kothrud for the searched place, so the map can name the pinned spot.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.smartgarage.ui.fragments.AddressMapFragment;
import com.app.smartgarage.ui.fragments.HomeFragment;
import com.app.smartgarage.ui.fragments.SelectLocationFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** Set the home location from a searched place pinned on the map, then from the saved addresses. */
public class LocationTest extends AppTest {

    /**
     * The full Kothrud address line: it must show on the map, in the saved list, and on home once
     * chosen from that list.
     */
    private static final String KOTHRUD = "22 Paud Road, Kothrud, Pune, Maharashtra 411038, India";

    @Test
    public void searchedPlaceIsPinnedOnTheMapConfirmedAsTheAddressAndThenListedAsSaved() {
        HomeTest.atBaner();
        AppHost.geocodes(HomeTest.address(KOTHRUD, "Kothrud", "411038", 18.5074, 73.8077));
        LoginTest.register("9876543210", "Asha", "Rao");
        AppHost.click(R.id.current_loc_view);
        AppHost.type(R.id.storeAddress, "kothrud");
        AppHost.settle();
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Kothrud", "City Pride Kothrud")));
        AppHost.click("Kothrud");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof AddressMapFragment);

        AppHost.deviceAt(18.5642, 73.7769); // the next fix: the map centres on the searched place, not the device
        assertTrue(AppHost.screen(), AppHost.texts().contains(KOTHRUD));
        AppHost.click(R.id.confirm_location);
        // The stored address must keep the searched place's sub-locality and latitude, not the
        // device's, and be flagged as a map address.
        JsonObject saved = AppHost.store().addresses().get(0);
        assertEquals("Kothrud", saved.get("subLocality").getAsString());
        assertEquals(18.5074, saved.get("latitude").getAsDouble(), 0);
        assertTrue(saved.get("isMapAddress").getAsBoolean());
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment && AppHost.texts().contains("Kothrud"));

        AppHost.click(R.id.current_loc_view);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof SelectLocationFragment);
        AppHost.click(KOTHRUD);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment && AppHost.texts().contains(KOTHRUD));
    }
}
