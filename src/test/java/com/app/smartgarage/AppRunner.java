package com.app.smartgarage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the backend stand-in and the program in its host (Robolectric) and prints each screen it reaches until it waits for the user.
 * Not a test (surefire leaves it out by its name); run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() {
        AppHost.startBackend();
        // Set before launch, so the screens reached while launching are printed as well.
        AppHost.printScreens = true;
        AppHost.launch();
        AppHost.reset();
    }
}
