/*
 * Logs out a registered user from the drawer and checks that the session and the saved login are
 * gone, both at once and after a restart.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.ui.activities.SGLogInActivity;
import com.app.smartgarage.ui.fragments.HomeFragment;
import com.example.smargarage.R;

import org.junit.Test;

/** The drawer's logout, once confirmed, ends the session and forgets the saved login. */
public class LogoutTest extends AppTest {

    @Test
    public void confirmedLogoutShowsTheGuestHomeNowAndOnTheNextStart() {
        LoginTest.register("9876543210", "Asha", "Rao");
        AppHost.click(R.id.sliderBtn);
        AppHost.click("Logout");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Are you sure you want to logout?"));
        AppHost.click("OK");

        SGApplication app = (SGApplication) AppHost.application();
        assertNull(app.getCurrentUser());
        // The saved login may be cleared either to null or to an empty value; both pass.
        assertTrue(app.getSavedLoginInfo() == null || app.getSavedLoginInfo().isEmpty());
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment && AppHost.texts().contains("Login"));

        AppHost.restart();
        // With no saved login the restart stays in the login activity, whose guest home still
        // shows the chosen vehicle.
        assertEquals(SGLogInActivity.class, AppHost.activity().getClass());
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof HomeFragment && AppHost.texts().contains("Login"));
        assertTrue(AppHost.texts().contains("Activa 6G"));
    }
}
