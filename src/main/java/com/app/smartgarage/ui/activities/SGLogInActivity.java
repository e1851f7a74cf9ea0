/*
 * Login screen activity that takes all of SGMainActivity's behaviour and adds nothing.
 */
package com.app.smartgarage.ui.activities;

public class SGLogInActivity extends SGMainActivity {
}
