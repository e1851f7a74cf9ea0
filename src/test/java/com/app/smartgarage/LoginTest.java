package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.smartgarage.entity.Brand;
import com.app.smartgarage.ui.activities.SGMainActivity;
import com.app.smartgarage.ui.fragments.HomeFragment;
import com.app.smartgarage.ui.fragments.RegistrationFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Log in with a phone number and register the name; the saved login logs in by itself on the next start. */
public class LoginTest extends AppTest {

    /** First start: the vehicle picker, then the guest home page loaded from the backend. */
    static void chooseVehicle(String make, String model) {
        // Must come before launch, which starts the app.
        AppHost.installedFromPlayStore();
        AppHost.launch();
        // Make and model are both Brand items, picked one after the other from the same picker.
        AppHost.clickItem(item -> item instanceof Brand && make.equals(((Brand) item).name));
        AppHost.clickItem(item -> item instanceof Brand && model.equals(((Brand) item).name));
    }

    /** Logs a phone number in through the home header's login sheet. */
    static void logIn(String phone) {
        AppHost.click("Login");
        AppHost.type(R.id.contactNumber, phone);
        AppHost.click(R.id.login_btn);
    }

    /** A new number: vehicle, guest home, login sheet, registration, then the main activity. */
    static void register(String phone, String firstName, String lastName) {
        chooseVehicle("Honda", "Activa 6G");
        logIn(phone);
        AppHost.type(R.id.first_name_edittext, firstName);
        AppHost.type(R.id.last_name_edittext, lastName);
        AppHost.click(R.id.register_btn);
    }

    /**
     * The whole first run, then a restart that must go straight to the main activity without
     * logging in.
     */
    @Test
    public void newNumberRegistersThenTheSavedLoginLogsInByItself() {
        chooseVehicle("Honda", "Activa 6G");
        assertTrue(AppHost.screen(), AppHost.activity() instanceof SGMainActivity && AppHost.fragment() instanceof HomeFragment);
        assertTrue(AppHost.texts().contains("Activa 6G"));

        AppHost.click("Login");
        // An empty number is refused with a message and no request.
        AppHost.click(R.id.login_btn);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Mobile field can't be empty"));

        AppHost.type(R.id.contactNumber, "9876543210");
        AppHost.click(R.id.login_btn);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof RegistrationFragment);
        AppHost.type(R.id.first_name_edittext, "Asha");
        AppHost.type(R.id.last_name_edittext, "Rao");
        AppHost.click(R.id.register_btn);

        JsonObject user = AppHost.store().users().get(0);
        assertEquals("Asha", user.get("firstName").getAsString());
        // Registering with a name alone leaves the personal info flag false.
        assertFalse(user.get("registerPersonaInfo").getAsBoolean());
        assertTrue(AppHost.screen(), AppHost.activity() instanceof SGMainActivity && AppHost.fragment() instanceof HomeFragment);

        AppHost.restart();
        // A saved login starts in SGMainActivity; after logout the start is SGLogInActivity.
        assertEquals(SGMainActivity.class, AppHost.activity().getClass());
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment);
        assertEquals("Asha", ((com.app.smartgarage.application.SGApplication) AppHost.application()).getCurrentUser().firstName);
    }
}
