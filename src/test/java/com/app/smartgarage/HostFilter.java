package com.app.smartgarage;

import android.widget.Filter;

import org.robolectric.annotation.Implements;

/**
 * Android's own Filter, which filters on a worker thread and publishes on the caller's. It takes the place of
 * Robolectric's shadow, which filters on the caller's thread: there the app's place search may not wait for its task.
 */
@Implements(Filter.class)
public class HostFilter {
}
