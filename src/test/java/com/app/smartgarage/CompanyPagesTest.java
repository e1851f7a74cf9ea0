/*
 * Drives the drawer's contact, franchise and privacy pages as a registered user, checking what
 * each sends to the store or launches outside the app. Outside effects are seen through
 * Robolectric shadows. The package manager decides whether WhatsApp is present, the telephony
 * manager whether the device can call, and the web view records the URL it loaded. AppHost
 * collects the intents that leave the app. Each test opens its page through openMenu after
 * registering.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.android.foundation.ui.model.FNUIEntity;
import com.app.smartgarage.ui.fragments.FranchiseFormFragment;
import com.app.smartgarage.ui.fragments.FranchiseFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The drawer's company pages of a logged-in user: contact us (form, WhatsApp, call), franchise (page and
 * enquiry form) and the privacy policy. A tall screen shows every drawer row.
 */
@Config(qualifiers = "h800dp")
public class CompanyPagesTest extends AppTest {

    private static void openMenu(String row) {
        // Opens the drawer with the slider button, then taps the row by its text.
        AppHost.click(R.id.sliderBtn);
        AppHost.click(row);
    }

    private static void installWhatsApp() {
        // Adds a package with WhatsApp's package name to Robolectric's package manager, so the app
        // finds it installed.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(AppHost.application().getPackageManager()).installPackage(whatsApp);
    }

    private static Intent lastOutsideIntent() {
        // The most recent intent the app sent outside itself; the test must have sent at least
        // one, since get(size - 1) on an empty list throws.
        List<Intent> intents = AppHost.outsideIntents();
        return intents.get(intents.size() - 1);
    }

    /** Picks the drop-down's item with this text, as a tap in its list would. */
    private static void choose(int dropDown, String text) {
        // The drop-down is a composite view, and its Spinner is found by the foundation library's
        // spinner1 id.
        Spinner spinner = AppHost.<View>view(dropDown).findViewById(com.android.foundation.R.id.spinner1);
        int position = 0;
        // Walks the items from position 0, comparing each item's detail text, so the text must be
        // among the items.
        while (!text.equals(((FNUIEntity) spinner.getItemAtPosition(position)).getDetail1())) {
            position++;
        }
        spinner.setSelection(position);
        // Settles AppHost after the selection, as a tap would, before the next step.
        AppHost.settle();
    }

    private static String loadedUrl() {
        // Reads the last URL the page's web view was asked to load, as Robolectric's shadow
        // records it.
        return shadowOf(AppHost.<WebView>view(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void contactFormIsSentAndClearedThenWhatsAppAndACallOpen() {
        installWhatsApp();
        LoginTest.register("9876543210", "Asha", "Rao");
        openMenu("Contact Us");
        AppHost.type(R.id.first_name, "Ravi");
        AppHost.type(R.id.last_name, "Kumar");
        AppHost.type(R.id.phone_no, "9123456789");
        AppHost.type(R.id.email_id, "ravi@example.com");
        AppHost.type(R.id.message, "Do you service scooters?");
        AppHost.click("Submit");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Thank you, we will get back to you soon"));
        AppHost.click("OK");
        // The exact list holds only the page's labels, so none of the typed values remain after OK
        // and the form was cleared.
        assertEquals("[Menu, Contact Us, Call Us, WhatsApp, Reset, Submit]", AppHost.texts().toString());
        // The store keeps the sent form as an enquiry of type contact with the typed fields.
        JsonObject enquiry = AppHost.store().enquiries().get(0);
        assertEquals("contact", enquiry.get("type").getAsString());
        assertEquals("Ravi", enquiry.get("firstName").getAsString());
        assertEquals("Do you service scooters?", enquiry.get("message").getAsString());

        AppHost.click("WhatsApp");
        // WhatsApp opens through an outside intent whose data is a send link carrying the contact
        // number.
        assertEquals("https://api.whatsapp.com/send?phone=+915550100000", lastOutsideIntent().getDataString());

        AppHost.click("Call Us");
        // Call Us asks for the call permission; granting it lets the app start an ACTION_CALL
        // intent with a tel: URI.
        AppHost.answerPermission(true);
        assertEquals(Intent.ACTION_CALL, lastOutsideIntent().getAction());
        assertEquals("tel:5550100000", lastOutsideIntent().getDataString());
    }

    @Test
    public void contactSaysWhenWhatsAppIsGoneOrTheDeviceCannotCall() {
        installWhatsApp();
        LoginTest.register("9876543210", "Asha", "Rao");
        openMenu("Contact Us");
        // The package is removed after the page is open, so the check happens at the tap and a
        // toast reports it.
        shadowOf(AppHost.application().getPackageManager()).removePackage("com.whatsapp");
        AppHost.click("WhatsApp");
        assertEquals("WhatsApp is not installed on this device", ShadowToast.getTextOfLatestToast());

        TelephonyManager telephony = (TelephonyManager) AppHost.application().getSystemService(Context.TELEPHONY_SERVICE);
        // A phone type of none leaves the device unable to call: even with the permission granted,
        // the app shows a message and sends no ACTION_CALL intent.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        AppHost.click("Call Us");
        AppHost.answerPermission(true);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Calling is not available on this device"));
        assertFalse(AppHost.outsideIntents().stream().anyMatch(intent -> Intent.ACTION_CALL.equals(intent.getAction())));
    }

    @Test
    public void franchisePageOpensTheEnquiryFormWhichIsSent() {
        LoginTest.register("9876543210", "Asha", "Rao");
        openMenu("Franchise");
        // The franchise page first loads its web page, and Fill Form then opens the enquiry form.
        assertEquals("https://www.franchise-portal.example/new-franchise", loadedUrl());
        AppHost.click("Fill Form");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof FranchiseFormFragment);
        AppHost.type(R.id.name_editText, "Ravi Kumar");
        AppHost.type(R.id.email_editText, "ravi@example.com");
        AppHost.type(R.id.phone_editText, "9123456789");
        AppHost.type(R.id.address_editText, "12 MG Road");
        // State and city are drop-downs, picked by item text rather than typed.
        choose(R.id.state_editText, "Karnataka");
        choose(R.id.city_editText, "Mysuru");
        AppHost.type(R.id.pincode_editText, "570001");
        AppHost.type(R.id.country_editText, "India");
        AppHost.type(R.id.investment_amount, "500000");
        AppHost.type(R.id.hear_view, "Newspaper");
        AppHost.type(R.id.comment_editText, "I run a workshop");
        AppHost.click("Submit");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Thank you for your interest, our team will contact you"));
        AppHost.click("OK");

        // After OK the app returns to the franchise page. The store holds a franchise enquiry with
        // the chosen state and city and the investment as text.
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof FranchiseFragment);
        JsonObject enquiry = AppHost.store().enquiries().get(0);
        assertEquals("franchise", enquiry.get("type").getAsString());
        assertEquals("Ravi Kumar", enquiry.get("name").getAsString());
        assertEquals("Karnataka", enquiry.get("state").getAsString());
        assertEquals("Mysuru", enquiry.get("city").getAsString());
        assertEquals("500000", enquiry.get("investmentAmount").getAsString());
    }

    @Test
    public void privacyPolicyPageShowsThePolicy() {
        LoginTest.register("9876543210", "Asha", "Rao");
        openMenu("Privacy Policy");
        // The privacy page loads its own URL and, unlike the franchise page, has no Fill Form
        // button.
        assertEquals("https://www.autoshop-portal.example/privacy-policy", loadedUrl());
        assertFalse(AppHost.screen(), AppHost.texts().contains("Fill Form"));
    }
}
