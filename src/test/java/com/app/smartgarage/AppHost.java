package com.app.smartgarage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNFragment;
import com.app.smartgarage.backend.GarageBackend;
import com.app.smartgarage.backend.GarageStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the app in its host, Robolectric, as Android would: starts the manifest's launcher activity, keeps the main
 * looper and its clock running, follows each activity that the app starts and reads what is on the screen.
 */
public final class AppHost {

    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private static final List<Intent> outsideIntents = new ArrayList<>();

    /** When set, each screen the app reaches is printed. */
    public static boolean printScreens;

    private static GarageBackend backend;

    /** Starts the backend stand-in where the app's SSO config points (127.0.0.1:8089), with its seeded store. */
    public static GarageBackend startBackend() {
        try {
            backend = GarageBackend.start(8089);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /** The store of the running backend stand-in. */
    public static GarageStore store() {
        return backend.store();
    }

    private AppHost() {
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes the package manager report Google Play as the app's installer (the host's part, for tests). */
    public static void installedFromPlayStore() {
        application().getPackageManager().setInstallerPackageName(application().getPackageName(), "com.android.vending");
    }

    /**
     * The device stands here: the app is allowed the location, and the GPS and network providers report it (as their
     * last known location, and to the listeners registered now); then lets the app run.
     */
    public static void deviceAt(double latitude, double longitude) {
        shadowOf(application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) application().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(location);
        }
        settle();
    }

    /** The host's geocoder knows these addresses (with their coordinates). */
    public static void geocodes(Address... addresses) {
        HostGeocoder.addresses.addAll(List.of(addresses));
    }

    /** Starts the launcher activity of the manifest and lets the app run until it waits for the user. */
    public static Activity launch() {
        open();
        settle();
        return activity();
    }

    /** Starts the launcher activity of the manifest, as the home screen does. */
    public static void open() {
        controllers.clear();
        start(application().getPackageManager().getLaunchIntentForPackage(application().getPackageName()));
    }

    /** The activities started so far, in order. */
    public static List<Class<?>> startedActivities() {
        List<Class<?>> types = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : controllers) {
            types.add(controller.get().getClass());
        }
        return types;
    }

    /** Starts the app again as after its process ended: saved data stays, the in-memory session goes. */
    public static Activity restart() {
        endActivities();
        launch();
        return activity();
    }

    private static void endActivities() {
        for (ActivityController<? extends Activity> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        controllers.clear();
        ((com.android.foundation.FNApplication) application()).resetSessionData();
    }

    /**
     * Ends the run as the end of the app's process would, and stops the backend stand-in: the app's activities and
     * in-memory session go, and Picasso's process-wide instance is released (the next test's application sets it).
     */
    public static void reset() {
        endActivities();
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        try {
            java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        HostGeocoder.addresses.clear();
        com.razorpay.Checkout.answerPaid(null);
        printScreens = false;
        outsideIntents.clear();
    }

    private static void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> previous = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
            if (previous != null && !previous.get().isFinishing()) {
                previous.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            controllers.add(controller);
            controller.setup();
            if (previous != null && previous.get().isFinishing()) {
                previous.pause().stop().destroy();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run (main looper, its clock, background threads, started activities) until nothing changes: no
     * activity starts, the screen stays the same and the app's background tasks (AsyncTask's pool) are done.
     */
    public static void settle() {
        String last = null;
        int quiet = 0;
        for (int round = 0; round < 400 && quiet < 8; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            boolean started = followStartedActivity();
            boolean working = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
            String now = screen();
            quiet = (!started && !working && now.equals(last)) ? quiet + 1 : 0;
            if (printScreens && !now.equals(last)) {
                System.out.println("Screen: " + now);
            }
            last = now;
            pause(25);
        }
    }

    /** Draws the top activity's window as the display's next frame would, which moves what slides with frames (the drawer). */
    private static void drawFrame() {
        View decor = activity() == null ? null : activity().getWindow().getDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Advances the app's clock by the given time, running what falls due. */
    public static void advance(Duration duration) {
        for (long step = 0; step < duration.toMillis(); step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static boolean followStartedActivity() {
        Intent next = null;
        for (int i = controllers.size() - 1; i >= 0 && next == null; i--) {
            next = shadowOf(controllers.get(i).get()).getNextStartedActivity();
        }
        if (next == null) {
            next = shadowOf(application()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null
                || !next.getComponent().getPackageName().equals(application().getPackageName())) {
            if (next != null) {
                outsideIntents.add(next);
            }
            return false;
        }
        start(next);
        return true;
    }

    /** The intents the app has sent to other apps (a viewer, maps...), in order. */
    public static List<Intent> outsideIntents() {
        return outsideIntents;
    }

    /** The activity on top: the last one started that is not finishing. */
    public static Activity activity() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isFinishing()) {
                return controllers.get(i).get();
            }
        }
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    public static FNFragment fragment() {
        Activity activity = activity();
        return activity instanceof FNActivity ? ((FNActivity) activity).getCurrentFragment() : null;
    }

    /** The dialog showing on top, if any. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts visible on the activity, then on the dialog showing over it, then on a drop-down showing over them. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (activity() != null) {
            collectTexts(activity().getWindow().getDecorView(), texts);
        }
        if (dialog() != null) {
            collectTexts(dialog().getWindow().getDecorView(), texts);
        }
        if (popup() != null) {
            collectTexts(popup().getContentView(), texts);
        }
        return texts;
    }

    /** The drop-down (popup window) showing, if any; one with no rows is 0 high and shows nothing, as on a device. */
    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(application()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getHeight() != 0 ? popup : null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The visible view with this id on the top drop-down or dialog, or on the activity when neither shows. */
    public static <T extends View> T view(int id) {
        View found = find(root(), v -> v.getId() == id);
        if (found == null) {
            throw new AssertionError("No visible view " + application().getResources().getResourceEntryName(id) + " on " + screen());
        }
        @SuppressWarnings("unchecked") T view = (T) found;
        return view;
    }

    /** Answers the app's last permission request as the user would in the system's dialog, then lets the app run. */
    public static void answerPermission(boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (allow) {
            shadowOf(application()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** Clicks what the user sees as this text (its nearest clickable view), then lets the app run. */
    public static void click(String text) {
        View found = find(root(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()));
        if (found == null) {
            throw new AssertionError("No visible \"" + text + "\" on " + screen());
        }
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        settle();
    }

    /** Clicks the visible view whose tag (the item it shows) passes the test, then lets the app run. */
    public static void clickItem(java.util.function.Predicate<Object> item) {
        View found = find(root(), v -> v.getTag() != null && item.test(v.getTag()));
        if (found == null) {
            throw new AssertionError("No such item on " + screen());
        }
        found.performClick();
        settle();
    }

    /** Clicks the view with this id, then lets the app run. */
    public static void click(int id) {
        view(id).performClick();
        settle();
    }

    /** Presses the device's back button (it goes to the dialog showing, else to the activity), then lets the app run. */
    public static void back() {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            activity().onBackPressed();
        }
        settle();
    }

    /** Types the text into the field with this id, as the keyboard would. */
    public static void type(int id, String text) {
        TextView field = view(id);
        field.requestFocus();
        field.setText(text);
    }

    private static View root() {
        if (popup() != null) {
            return popup().getContentView();
        }
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity() == null ? null : activity().getWindow().getDecorView();
    }

    private static View find(View view, java.util.function.Predicate<View> test) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One line that says what the user sees: activity, page, dialog and the visible texts. */
    public static String screen() {
        Activity activity = activity();
        if (activity == null) {
            return "(no activity)";
        }
        FNFragment fragment = fragment();
        Dialog dialog = dialog();
        return activity.getClass().getSimpleName()
                + (fragment != null ? " > " + fragment.getClass().getSimpleName() : "")
                + " " + texts()
                + (dialog != null ? " [dialog " + dialog.getClass().getName().replaceAll(".*\\.", "") + "]" : "");
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
