package com.app.smartgarage.ui.activities;

/**
 * The activity the splash opens: logs in by itself with a saved login, asks for the vehicle when none is chosen
 * yet, else shows the home page to a guest (see {@link SGMainActivity#loadPage()}).
 */
public class SGLogInActivity extends SGMainActivity {
}
