/*
 * Tests the profile screen and the saved-address screens, both reached from the drawer. The first
 * test creates a booking, which also registers the user, then checks the header and last bookings.
 * It saves a new name and email, then sets a photo through a chooser whose result is fed back by
 * hand. The second test adds, edits and deletes an address through the form's dropdowns. Each step
 * is checked both on screen and in the store's records.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.foundation.ui.component.FNDropDownG;
import com.app.smartgarage.ui.fragments.ProfileFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;

/** My profile (name, email, photo, last bookings) and my saved addresses. */
@Config(qualifiers = "h800dp") // a phone tall enough to show the profile's lists
public class ProfileTest extends AppTest {

    /** A 1×1 PNG, the picture chosen in the gallery. */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** Opens Profile from the drawer. */
    static void openProfile() {
        // Needs the home page's drawer button on screen, so it is called only after a user is
        // registered.
        AppHost.click(R.id.sliderBtn);
        AppHost.click("Profile");
    }

    @Test
    public void showsTheLastBookingsAndSavesNameEmailAndPhoto() throws IOException {
        // booking registers the user itself, so this test does no separate registration.
        long booking = RepairTest.booking(71, "requested");
        openProfile();
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof ProfileFragment);
        // The header shows the initials, the full name and the phone number of the registered
        // user.
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("AR", "Asha Rao", "9876543210")));
        // The booking just created appears among the last bookings, with its id prefixed by #.
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("#" + booking, "NA", "Activa 6G", "General Service")));
        AppHost.click("Edit");
        AppHost.type(R.id.user_name, "Asha Kumari Rao");
        AppHost.type(R.id.user_email, "asha@example.com");
        // Save splits the full name at the first space. A three-word name keeps its first word as
        // the first name and the other two as the last name, as the lastName assertion checks.
        AppHost.click("Save");
        JsonObject user = AppHost.store().users().get(0);
        assertEquals("Kumari Rao", user.get("lastName").getAsString());
        assertEquals("asha@example.com", user.get("email").getAsString());
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Asha Kumari Rao", "asha@example.com", "Edit")));

        AppHost.click(R.id.user_profile_img);
        // The photo tap must start an ACTION_CHOOSER for a result. Its intent is handed back below
        // as the answer.
        ShadowActivity.IntentForResult picker = shadowOf(AppHost.activity()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // the gallery the user chose in hands back the picture's content Uri, as Android delivers a pick
        Uri photo = Uri.parse("content://com.example.gallery/photos/face.png");
        // The bytes are registered on the content resolver before the result is delivered, so
        // reading the returned Uri finds them.
        shadowOf(AppHost.application().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(PHOTO));
        shadowOf(AppHost.activity()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        AppHost.settle();
        assertTrue(AppHost.screen(), AppHost.texts().contains("Profile picture updated"));
        AppHost.click("OK");
        assertTrue(user.get("imageUrl").getAsString().endsWith("face.png"));
        // Once a photo is set, no initials are shown, neither those of the old name nor those of
        // the new one.
        assertFalse(AppHost.screen(), AppHost.texts().contains("AK") || AppHost.texts().contains("AR"));
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        LoginTest.register("9876543210", "Asha", "Rao");
        openProfile();
        AppHost.click("Address");
        AppHost.click("Add Address");
        // The form opens with a state and city already filled in.
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Maharashtra", "Pune")));
        AppHost.type(R.id.house_no_editText, "Flat 4, Lake View");
        AppHost.type(R.id.area_editText, "MG Road");
        AppHost.type(R.id.landmark_editText, "Near Park");
        AppHost.type(R.id.pincode_editText, "570001");
        ((FNDropDownG) AppHost.view(R.id.state_dropdown)).setItemIndex(1); // the user picks Karnataka, then Mysuru
        // Settling after the state change lets the city list follow the new state. The city pick
        // then indexes that list.
        AppHost.settle();
        ((FNDropDownG) AppHost.view(R.id.city_dropdown)).setItemIndex(1);
        AppHost.settle();
        AppHost.click("Submit");
        AppHost.click("OK");
        // The saved address is shown as house, area, landmark, city, state and pincode joined by
        // ", ".
        assertTrue(AppHost.screen(), AppHost.texts().contains("Flat 4, Lake View, MG Road, Near Park, Mysuru, Karnataka, 570001"));
        JsonObject address = AppHost.store().addresses().get(0);
        assertEquals("Mysuru", address.get("city").getAsString());

        // Editing changes the same record, which remains the first address in the store.
        AppHost.click(R.id.edit_address);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Near Park", "Karnataka", "Mysuru")));
        AppHost.type(R.id.landmark_editText, "Opposite Temple");
        ((FNDropDownG) AppHost.view(R.id.state_dropdown)).setItemIndex(2); // the user moves to Gujarat, then Surat
        AppHost.settle();
        ((FNDropDownG) AppHost.view(R.id.city_dropdown)).setItemIndex(1);
        AppHost.settle();
        AppHost.click("Submit");
        AppHost.click("OK");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Flat 4, Lake View, MG Road, Opposite Temple, Surat, Gujarat, 570001"));
        assertEquals("Opposite Temple", AppHost.store().addresses().get(0).get("landmark").getAsString());

        // Delete asks for confirmation. After OK, both the list and the store are empty.
        AppHost.click(R.id.delete_address);
        AppHost.click("OK");
        assertFalse(AppHost.screen(), AppHost.texts().contains("Flat 4, Lake View"));
        assertTrue(AppHost.store().addresses().isEmpty());
    }
}
