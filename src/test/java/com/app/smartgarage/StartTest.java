/*
 * Checks how the app starts. A launch that is not marked as installed from Google Play stops on
 * the splash screen with a refusal. When the install is marked, the splash shows its pages on a
 * timer and then starts the login activity.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.foundation.ui.activities.FNSplashScreen;
import com.app.smartgarage.ui.activities.SGLogInActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * Starting is driven by hand with launch, open and advance, so each assertion follows a known
 * amount of elapsed time.
 */
public class StartTest extends AppTest {

    @Test
    public void copyNotFromPlayStoreIsRefused() {
        // installedFromPlayStore is not called here, so the splash shows the refusal as its first
        // text.
        AppHost.launch();
        assertTrue(AppHost.activity() instanceof FNSplashScreen);
        assertTrue(AppHost.texts().toString(), AppHost.texts().get(0).startsWith("This app was not installed from Google Play"));
    }

    @Test
    public void behindPlayCheckSplashShowsItsPagesThenTheLoginActivity() {
        // The Play install is marked before open, so the check passes and the splash goes on to
        // its pages.
        AppHost.installedFromPlayStore();
        AppHost.open();
        // The first page shows after one second, and the second after three more.
        AppHost.advance(Duration.ofSeconds(1));
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("TRUST"));
        AppHost.advance(Duration.ofSeconds(3));
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("BEST SERVICES"));
        AppHost.settle();
        // Index 1 is the second activity started, the one that follows the splash.
        assertEquals(SGLogInActivity.class, AppHost.startedActivities().get(1));
    }
}
