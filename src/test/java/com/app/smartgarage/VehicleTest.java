/*
 * Covers the user's vehicles. It tests the picker on first start and how the choice persists
 * across a restart. It tests adding and switching vehicles from the home page's vehicle box, and
 * add, edit, view and delete from the profile. It also tests due dates that raise a warning marker
 * and are renewed from the pending-actions page. The helpers pick a make and model, set dates on
 * the date picker and format dates the way the app stores them. vehicle looks records up by model
 * id, so each test finds its rows without relying on their order.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.view.ViewGroup;

import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.Brand;
import com.app.smartgarage.ui.activities.SGLogInActivity;
import com.app.smartgarage.ui.activities.SGVehicleBrandActivity;
import com.app.smartgarage.ui.fragments.HomeFragment;
import com.app.smartgarage.ui.fragments.NearBySmartGarageFragment;
import com.app.smartgarage.ui.fragments.PendingActionsFragment;
import com.app.smartgarage.ui.fragments.ProfileFragment;
import com.app.smartgarage.ui.fragments.VehicleDetailFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Choose and switch the vehicle, manage my vehicles, act on their pending actions. */
@Config(qualifiers = "h800dp") // a phone tall enough to show two vehicle rows
public class VehicleTest extends AppTest {

    /** Taps the make, then the model, on the vehicle picker's pages. */
    private static void pick(String make, String model) {
        // Makes and models are both Brand items matched by name. The make is tapped first because
        // the models are listed only after it.
        AppHost.clickItem(item -> item instanceof Brand && make.equals(((Brand) item).name));
        AppHost.clickItem(item -> item instanceof Brand && model.equals(((Brand) item).name));
    }

    /** Sets the date on the date picker showing and confirms it. */
    private static void pickDate(LocalDate date) {
        ((DatePickerDialog) AppHost.dialog()).getDatePicker().updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The month set above is one less than LocalDate's because DatePicker counts months from
        // 0. OK then confirms the dialog.
        AppHost.click("OK");
    }

    /** A date as the app shows and sends it. */
    private static String day(LocalDate date) {
        // For example, 1 March 2024 becomes "01 Mar 2024", and the English locale fixes the
        // month's spelling.
        return date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    private static JsonObject vehicle(long modelId) {
        // Returns the first vehicle with this model id. If there is none, orElseThrow throws
        // NoSuchElementException and the test fails.
        return AppHost.store().vehicles().stream().filter(v -> v.get("modelId").getAsLong() == modelId).findFirst().orElseThrow();
    }

    @Test
    public void theVehicleIsAskedForOnTheFirstStartAndKeptForTheNext() {
        AppHost.installedFromPlayStore();
        AppHost.launch();
        // On a first start the vehicle picker comes before the home page.
        assertTrue(AppHost.screen(), AppHost.activity() instanceof SGVehicleBrandActivity);
        pick("Honda", "Shine");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment && AppHost.texts().contains("Shine"));

        AppHost.restart();
        // After a restart the login activity opens, yet it shows home with the vehicle chosen
        // before, so the choice was kept.
        assertEquals(SGLogInActivity.class, AppHost.activity().getClass());
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment && AppHost.texts().contains("Shine"));
    }

    @Test
    public void homesVehicleBoxAddsAVehicleToTheUserAndSwitchesBetweenThem() {
        LoginTest.register("9876543210", "Asha", "Rao");
        AppHost.click("Activa 6G");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Select Vehicle"));
        AppHost.click("Add Vehicle");
        // A lowercase fragment leaves one make chip, whose tag holds the make's name. A query
        // matching nothing empties the flexbox, so the fragment is typed again before picking.
        AppHost.type(R.id.search_editText, "baj");
        AppHost.settle();
        ViewGroup makes = AppHost.view(R.id.flexbox);
        assertEquals(1, makes.getChildCount());
        assertEquals("Bajaj", makes.getChildAt(0).getTag().toString());
        AppHost.type(R.id.search_editText, "Yamaha");
        AppHost.settle();
        assertEquals(0, makes.getChildCount());
        AppHost.type(R.id.search_editText, "baj");
        AppHost.settle();
        pick("Bajaj", "Pulsar 150");

        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment && AppHost.texts().contains("Pulsar 150"));
        assertTrue(AppHost.screen(), AppHost.texts().contains("Brake Pads (Front)")); // a product for the Pulsar only
        JsonObject user = AppHost.store().users().get(0);
        // The new vehicle is linked both ways: its customerId is the user's id, and the user's
        // vehicleId points back at it.
        assertEquals(user.get("id"), vehicle(201).get("customerId"));
        assertEquals(vehicle(201).get("id"), user.get("vehicleId"));

        AppHost.click("Pulsar 150");
        AppHost.click("Activa 6G");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Activa 6G") && !AppHost.texts().contains("Pulsar 150"));
        assertFalse(AppHost.screen(), AppHost.texts().contains("Brake Pads (Front)"));
        // The application's current vehicle follows the switch back as well.
        assertEquals("Activa 6G", ((SGApplication) AppHost.application()).getVehicle().model.name);
    }

    @Test
    public void myVehiclesAreAddedEditedViewedAndDeletedFromTheProfile() throws IOException {
        // booking registers the user and books for the default vehicle, whose detail page lists
        // that booking later.
        long booking = RepairTest.booking(71, "requested");
        ProfileTest.openProfile();
        AppHost.click("Vehicle");
        AppHost.click("Add Vehicle");
        AppHost.click("Electric");
        pick("Ather", "450X");
        AppHost.type(R.id.vehicle_no, "KA01EV4500");
        AppHost.type(R.id.chassis_no, "CH-77");
        AppHost.type(R.id.rc_no, "RC-12");
        AppHost.click(R.id.purchase_date_container);
        pickDate(LocalDate.of(2024, 3, 1));
        AppHost.click("Add");

        assertTrue(AppHost.screen(), AppHost.fragment() instanceof ProfileFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("450X", "KA01EV4500", "Electric", "6400Watt", "Activa 6G")));
        JsonObject added = vehicle(301);
        assertEquals("CH-77", added.get("chasisNumber").getAsString());
        // The purchase date is stored in the same "dd MMM yyyy" form that day produces.
        assertEquals("01 Mar 2024", added.get("purchasedOn").getAsString());

        AppHost.click(R.id.edit_icon);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Edit Vehicle", "KA01EV4500", "01 Mar 2024")));
        AppHost.type(R.id.vehicle_no, "KA01EV9999");
        AppHost.click("Update");
        assertTrue(AppHost.screen(), AppHost.texts().contains("KA01EV9999") && !AppHost.texts().contains("KA01EV4500"));
        assertEquals("KA01EV9999", vehicle(301).get("vehicleNo").getAsString());

        // Tapping the default vehicle's engine label opens that vehicle's detail page.
        AppHost.click("110CC");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof VehicleDetailFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Vehicle Detail", "Activa 6G", "Honda", "#" + booking)));
        // Deleting on the detail page removes the booking from the vehicle's list.
        AppHost.click(R.id.delete_icon);
        assertFalse(AppHost.screen(), AppHost.texts().contains("#" + booking));
        AppHost.click(R.id.backBtn);

        // This first delete icon belongs to the added vehicle, so the stored count drops from 2 to
        // 1, then to 0 after the second delete.
        AppHost.click(R.id.delete_icon);
        AppHost.click("OK");
        assertFalse(AppHost.screen(), AppHost.texts().contains("450X"));
        assertTrue(AppHost.texts().contains("Activa 6G"));
        assertEquals(1, AppHost.store().vehicles().size());
        AppHost.click(R.id.delete_icon);
        AppHost.click("OK");
        assertFalse(AppHost.screen(), AppHost.texts().contains("Activa 6G"));
        assertEquals(0, AppHost.store().vehicles().size());
    }

    @Test
    public void dueDatesShowTheWarningAndThePendingActionsPageRenewsThem() {
        // Due dates of 5, 10 and 20 days ahead. Before they are set, the vehicle list shows no !
        // marker.
        LocalDate service = LocalDate.now().plusDays(5), insurance = LocalDate.now().plusDays(10), pollution = LocalDate.now().plusDays(20);
        LoginTest.register("9876543210", "Asha", "Rao");
        ProfileTest.openProfile();
        AppHost.click("Vehicle");
        assertFalse(AppHost.texts().contains("!"));
        AppHost.click(R.id.edit_icon);
        AppHost.click(R.id.service_date_container);
        pickDate(service);
        AppHost.click(R.id.insurance_date_container);
        pickDate(insurance);
        AppHost.click(R.id.pollution_date_container);
        pickDate(pollution);
        AppHost.click("Update");

        // The ! marker appears once the dates are saved, and it opens the pending actions for that
        // vehicle.
        AppHost.click("!");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof PendingActionsFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Activa 6G", day(service), day(insurance), day(pollution))));
        AppHost.click(R.id.collapse_icon);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Most services are done the same day; the booking shows the expected duration."));

        LocalDate renewed = LocalDate.now().plusYears(1);
        // Insurance is renewed a year out and pollution a day later. Both are written in day
        // format on vehicle 101, the one made at registration.
        AppHost.click(R.id.insurance_request);
        pickDate(renewed);
        AppHost.click(R.id.pollution_request);
        pickDate(renewed.plusDays(1));
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of(day(renewed), day(renewed.plusDays(1)))));
        assertEquals(day(renewed), vehicle(101).get("insuranceExpiryDate").getAsString());
        assertEquals(day(renewed.plusDays(1)), vehicle(101).get("pollutionExpiryDate").getAsString());

        // Booking a service from pending actions leads to the nearby garages page.
        AppHost.click(R.id.book_service);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof NearBySmartGarageFragment && AppHost.texts().contains("Smart Garage Baner"));
    }
}
