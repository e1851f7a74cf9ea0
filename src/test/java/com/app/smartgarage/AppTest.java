package com.app.smartgarage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: each test starts the app afresh, as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        AppHost.startBackend();
    }

    @After
    public void endProcess() {
        // Runs after every test, so nothing from one test carries into the next.
        AppHost.reset();
    }
}
