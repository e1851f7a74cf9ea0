/*
 * Base activity that hosts a page fragment in a data container, an optional header fragment and a
 * side drawer, and passes lifecycle events, activity results and permission results on to them.
 * onCreate stops early when shouldAbortActivityLaunch says so. Otherwise it registers with the
 * application helper, reads saved state and arguments, and then inflates the layout through
 * initView. Every page change goes through updateFragment, which builds one transaction and
 * commits it through commitTransation. Permission requests map an integer code to a platform
 * permission and to a stored "already asked" flag. A repeating background task is paused in
 * onPause, resumed in onResume and shut down in onDestroy, while FNDialog instances register in
 * mOpenDialogs under their class name.
 */
package com.android.foundation.ui.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.foundation.R;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.bg.FNScheduler;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.helper.FNLocaleHelper;
import com.android.foundation.helper.IApplicationHelper;
import com.android.foundation.helper.IObjectHelper;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.logger.FNUncaughtExceptionHandler;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class FNActivity extends AppCompatActivity implements IObjectHelper, IApplicationHelper,
        FNOnClickListener, FNListAdapter.FNListRowCreator, IHttpCallback {

    /**
     * Scheduler for the repeating background task; it stays null until initBackgroundTask runs,
     * and it is replaced only when absent or already shut down.
     */
    private FNScheduler backgroundScheduler;
    protected View mainView;
    /**
     * One-shot listener for the next permission result; it is cleared right after it fires, and
     * again in onDestroy.
     */
    private IPermissionCallback mPermissionCallback;
    /**
     * Open FNDialog instances keyed by the dialog's class name, so at most one dialog per class is
     * tracked at a time; setDialogShowing fills it, and setDialogDismiss or dismissAllDialogs
     * empties it.
     */
    protected final Map<String, FNDialog> mOpenDialogs = new HashMap<>();
    /**
     * Alert dialog handed in through setAlertDialog; isShowingDialog counts it whenever the field
     * is set, whether or not it is still on screen.
     */
    private FNAlertDialog mAlertDialog;

    protected abstract int layoutResID();

    /**
     * Called right after setContentView, and again by getMainLayout while mainView is still null,
     * so implementations are expected to assign mainView.
     */
    protected abstract void setMainLayout();

    /**
     * Reads launch arguments; onCreate calls it after any saved state has been restored and before
     * the layout is inflated.
     */
    protected abstract void getArgs();

    /**
     * Only called when the system passes a non-null saved-state bundle.
     */
    protected void getSavedInstance(Bundle savedInstanceState) {
    }

    /**
     * Returning true makes onCreate finish the activity before any handler, registration or layout
     * is set up.
     */
    protected boolean shouldAbortActivityLaunch() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldAbortActivityLaunch()) {
            finish();
            return;
        }

        // Threads with no handler of their own send uncaught exceptions to a handler bound to this
        // activity; each new instance replaces the previous default.
        Thread.setDefaultUncaughtExceptionHandler(new FNUncaughtExceptionHandler(this));

        // Reports this instance and the result of checkAppRequirements to the application helper;
        // onResume repeats this, so the helper follows whichever activity came to the front last.
        application().setActivity(this, checkAppRequirements());

        hideKeyBoard();

        // Both hooks run before setContentView, so neither of them can rely on views yet.
        if (savedInstanceState != null) {
            getSavedInstance(savedInstanceState);
        }
        getArgs();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        application().setActivity(this, checkAppRequirements());
        // Only reschedules when the scheduler exists and reports itself paused, which is the state
        // onPause leaves it in.
        resumeBackgroundTask();
    }

    protected boolean checkAppRequirements() {
        return true;
    }

    protected void initView() {
        // Inflation errors are logged and swallowed, so the activity stays open without content
        // instead of crashing.
        try {
            setContentView(layoutResID());
            setMainLayout();
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
    }

    /*
     *get main parent layout
     */
    public View getMainLayout() {
        if (mainView == null) {
            setMainLayout();
        }
        return mainView;
    }

    public void hideKeyBoard() {
        FNUIUtil.hideKeyboard(this);
    }


    /**
     * The row index is ignored by default; subclasses that need it override this three-argument
     * form.
     */
    @Override
    public <T> void createRow(View row, T item, int index) {
        createRow(row, item);
    }

    @Override
    public <T> void createHeader(View convertView, T item) {

    }

    @Override
    public <T> void createRow(View row, T item) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through FNLocaleHelper, so every resource this activity loads
        // goes through the returned context.
        super.attachBaseContext(FNLocaleHelper.onAttach(base));
    }

    /**
     * Two-argument form does nothing by default.
     */
    public void updateFragment(FNFragment fragment, Bundle data) {
    }

    /**
     * update navigation fragment with the default animation.
     *
     * @param fragment  to be set.
     * @param data      if any extra data to set.
     * @param addHeader whether the header fragment is replaced too.
     */
    public boolean updateFragment(FNFragment fragment, Bundle data, boolean addHeader) {
        // Animation defaults to on.
        return updateFragment(fragment, data, addHeader, true);
    }

    /**
     * update navigation fragment.
     * <p>
     * A fragment with which this information will be associated.
     *
     * @param fragment  to be set.
     * @param data      if any extra data to set.
     * @param addHeader whether the header fragment is replaced too.
     * @param animate   whether the transition is animated when no menu tag is given.
     */
    public boolean updateFragment(FNFragment fragment, Bundle data, boolean addHeader, boolean animate) {
        try {
            // runOnUiThread runs the call at once when already on the main thread and posts it
            // otherwise, so callers on other threads still hide the keyboard.
            runOnUiThread(this::hideKeyBoard);

            FNFragment headerFragment = null;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // When the application helper asks, the transaction is marked as never added to the
            // back stack, so isAddToBackStackAllowed below returns false; the same flag also skips
            // linking a target fragment.
            boolean allowStateLoss = application().disallowAddToBackStack();
            if (allowStateLoss) {
                transaction.disallowAddToBackStack();
            }

            if (addHeader) {
                headerFragment = headerFragmentInstance();
            }

            String tag = null;
            // The same bundle becomes the arguments of both the page and the header fragment, and
            // its "menu_id" string, when present, becomes the back-stack name and fragment tag.
            if (data != null) {
                fragment.setArguments(data);

                if (headerFragment != null) {
                    headerFragment.setArguments(data);
                }

                tag = data.getString("menu_id", null);
            }

            if (transaction.isAddToBackStackAllowed()) {
                transaction.addToBackStack(tag);
            }

            // A tagged page is replaced under that tag without animation so findFragmentByTag can
            // locate it, and untagged pages get the slide animations when animate is true.
            if (isNonEmptyStr(tag)) {
                transaction.replace(this.dataContainerResID(), fragment, tag);
            } else {
                if (animate) {
                    transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                }

                // Links the new page to the page currently in the container unless a target is
                // already set; the request code 101 is passed through unchanged.
                if (!allowStateLoss && fragment.getTargetFragment() == null) {
                    fragment.setTargetFragment(getPageFragment(), 101);
                }
                transaction.replace(this.dataContainerResID(), fragment);
            }
            // Header replacement happens in the same transaction, so page and header change
            // together or not at all.
            if (headerFragment != null) {
                transaction.replace(headerViewResID(), headerFragment);
            }

            // The last page ID, the fragment's simple class name, is recorded only after a
            // successful commit.
            if (commitTransation(transaction)) {
                application().setLastPageID(fragment.getClass().getSimpleName());
                return true;
            }

        } catch (Exception e) {
            // Any exception while building the transaction is logged and turns into a false
            // result.
            FNExceptionUtil.logException(e, true, true);
        }
        return false;
    }

    /**
     * Commits normally while the helper reports the app in the foreground; otherwise
     * commitAllowingStateLoss avoids the exception a commit after saved state would throw, at the
     * cost of losing that change on restore. It returns false only if the commit or closeDrawers
     * throws.
     */
    protected boolean commitTransation(FragmentTransaction transaction) {
        try {
            if (application().isAppInForground()) {
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }

            // close the side navigation once the page has changed
            closeDrawers();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns no header by default, so addHeader true replaces nothing unless a subclass supplies
     * one.
     */
    protected FNFragment headerFragmentInstance() {
        return null;
    }

    /**
     * Hook for showing a fragment for editing; does nothing by default.
     *
     * @param fragment to be set.
     * @param data     if any extra data to set.
     */
    public void updateEditFragment(FNFragment fragment, Bundle data) {
    }

    /**
     * Example: with willHideSliderOnSingleMenu true and exactly one menu item, enabling still
     * locks the drawer closed; with two items it unlocks. Disabling always locks it closed.
     */
    public void setDrawerState(boolean isEnabled) {
        if (drawerLayout() == null) {
            return;
        }

        if (isEnabled) {
            if (getResources().getBoolean(R.bool.willHideSliderOnSingleMenu)) {
                if (FNMenuFactory.factory().menuCount() == 1) {
                    drawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    drawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            } else {
                drawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        } else {
            drawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public boolean closeDrawers() {
        // Returns true only when a start-side drawer was open and has been told to close.
        if (drawerLayout() != null && drawerLayout().isDrawerOpen(Gravity.START)) {
            drawerLayout().closeDrawers();
            return true;
        }
        return false;
    }

    public boolean isPullToRefreshEnable() {
        return false;
    }

    public void showSideNavigationPanel() {
        if (drawerLayout() == null) {
            return;
        }

        // Toggles the start drawer; the keyboard is hidden only when opening it.
        if (drawerLayout().isDrawerOpen(Gravity.START)) {
            drawerLayout().closeDrawer(Gravity.START);
        } else {
            hideKeyBoard();
            drawerLayout().openDrawer(Gravity.START);
        }
    }

    public FNFragment getPageFragment() {
        return dataContainer();
    }

    /**
     * When the container holds a loader, the loader's own current child is returned instead of the
     * loader.
     */
    public FNFragment getCurrentFragment() {
        FNFragment currentFragment = getPageFragment();
        if (currentFragment instanceof FNFragmentLoader) {
            return ((FNFragmentLoader) currentFragment).getCurrentFragment();
        }
        return currentFragment;
    }

    public Fragment findFragmentById(int navigationViewID) {
        return getSupportFragmentManager().findFragmentById(navigationViewID);
    }

    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * If the R field cannot be resolved at run time, NoSuchFieldError is caught and 0 is returned.
     * The view lookups below treat 0 as no view, and the other id getters follow the same pattern.
     */
    protected int dataContainerResID() {
        try {
            return R.id.dataContainer;
        } catch (NoSuchFieldError e) {
            return 0;
        }
    }

    protected int headerViewResID() {
        try {
            return R.id.headerFragment;
        } catch (NoSuchFieldError e) {
            return 0;
        }
    }

    protected int fragmentLoaderResID() {
        try {
            return R.id.fragmentLoader;
        } catch (NoSuchFieldError e) {
            return 0;
        }
    }

    protected int navigationViewResID() {
        try {
            return R.id.navigationView;
        } catch (NoSuchFieldError e) {
            return 0;
        }
    }

    protected int drawerLayoutResID() {
        try {
            return R.id.drawerLayout;
        } catch (NoSuchFieldError e) {
            return 0;
        }
    }

    /**
     * Returns null when the id is 0 or when the layout has no view with that id.
     */
    public DrawerLayout drawerLayout() {
        if (drawerLayoutResID() != 0) {
            return findViewById(drawerLayoutResID());
        }
        return null;
    }

    public View headerView() {
        if (headerViewResID() != 0) {
            return findViewById(headerViewResID());
        }
        return null;
    }

    public View fragmentLoaderView() {
        if (fragmentLoaderResID() != 0) {
            return findViewById(fragmentLoaderResID());
        }
        return null;
    }

    public View navigationView() {
        if (navigationViewResID() != 0) {
            return findViewById(navigationViewResID());
        }
        return null;
    }

    /**
     * Casts whatever fragment is in the navigation container; a fragment of another type there
     * throws ClassCastException.
     */
    public SlideFragment navigationFragment() {
        Fragment fragment = findFragmentById(navigationViewResID());
        return fragment != null ? (SlideFragment) fragment : null;
    }

    public HeaderFragment headerFragment() {
        // Checks for the header view first, so layouts without a header container return null
        // instead of searching the fragment manager.
        if (headerView() == null) {
            return null;
        }
        return (HeaderFragment) findFragmentById(headerViewResID());
    }

    @Override
    public WeakReference<Fragment> currentFragmentRef() {
        return null;
    }

    public String subTitle() {
        return null;
    }

    public FNFragment dataContainer() {
        Fragment fragment = findFragmentById(dataContainerResID());
        return fragment != null ? (FNFragment) fragment : null;
    }

    public FNFragmentLoader fragmentLoader() {
        Fragment fragment = findFragmentById(fragmentLoaderResID());
        return fragment != null ? (FNFragmentLoader) fragment : null;
    }


    /**
     * Does nothing unless the data container currently holds an FNFragmentLoader.
     */
    public void redirectToTab(int order, Object extra) {
        FNFragment fragment = dataContainer();
        if (fragment instanceof FNFragmentLoader) {
            ((FNFragmentLoader) fragment).navigateToFragment(order, extra);
        }
    }

    public void enableSearch(boolean enable) {
    }

    public void fragmentBasedSearch() {
    }

    public boolean isFragmentBasedSearch() {
        return false;
    }

    public void startSearch(String searchString, boolean isMicClick) {
    }

    public void resetSearch() {
    }

    public boolean isSearchVisible() {
        return false;
    }

    public void onClearText() {
    }

    public void setSwapEnable(boolean isEnable) {
    }

    public int cartItemsCount() {
        return 0;
    }

    public void openCartFragment() {
    }

    public void reloadPage() {
        if (getPageFragment() != null) {
            getPageFragment().reloadPage();
        }
    }

    public void reloadAppData(boolean showLoading) {
    }

    public boolean showVoiceSearch() {
        return false;
    }

    public boolean showCameraSearch() {
        return false;
    }

    /**
     * The index is passed to the menu factory, and the item found there is routed through
     * navigateToMenu.
     */
    public void redirectToMenu(int index, boolean showLoadingDialog) {
        navigateToMenu(FNMenuFactory.factory().menuItemAtIndex(index), showLoadingDialog);
    }

    public void navigateToSettings() {
    }

    public void redirectToHomeMenu() {
    }

    public void logout() {
        logout(true);
    }

    public void logout(boolean showLoading) {
    }

    /**
     * Looks the ID up among both menu items and settings entries.
     */
    public void navigateToMenu(String pageID, boolean showLoadingDialog) {
        navigateToMenu(FNMenuFactory.factory().menuOrSettingForId(pageID), showLoadingDialog);
    }

    public void navigateToMenu(FNMenuItem menu, boolean showLoadingDialog) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the page fragment in the data container, not to nested children.
        if (getPageFragment() != null) {
            getPageFragment().updateOnResult(requestCode, resultCode, data);
        }
    }

    /**
     * If the permission is already granted, it reports at once through permissionGranted. If the
     * platform recommends showing a rationale, it asks again. Otherwise, because that check is
     * also false before the first request, the stored flag separates a first request from a later
     * one, and later ones lead to a settings prompt. Example: code 501 on first use sets
     * "cameraRequested" and shows the system dialog; later calls open askUserToChangePermission
     * with the camera message.
     */
    public void requestPermission(int requestCode, int requestID, boolean openSettings, FNFragment fragment) {
        String permission = permissionForCode(requestCode);

        if (isPermissionGranted(permission)) {
            permissionGranted(requestID);
            return;
        }

        // The system request uses requestID, so onRequestPermissionsResult reports requestID
        // rather than requestCode.
        String[] permissions = new String[]{permission};
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, permissions, requestID);
        } else {
            String preference = permissionPref(requestCode);
            if (!application().isPermissionRequested(preference)) {
                application().setPermissionRequested(preference);
                ActivityCompat.requestPermissions(this, permissions, requestID);
            } else if (!openSettings && fragment != null) {
                fragment.askUserToChangePermission(messageIdForPermission(requestCode));
            } else {
                askUserToChangePermission(messageIdForPermission(requestCode));
            }
        }
    }

    /**
     * Unlike the other form, an already granted permission is reported only to the given fragment,
     * skipping the page fragment and the callback.
     */
    public void requestPermission(int requestCode, int requestID, FNFragment fragment, boolean openSettings) {
        String permission = permissionForCode(requestCode);
        if (isPermissionGranted(permission)) {
            fragment.permissionGranted(requestID);
            return;
        }

        requestPermission(requestCode, requestID, openSettings, fragment);
    }

    /**
     * Uses the same number as both code and ID, with openSettings true and no fragment, so a
     * repeated denial always ends in the activity's dialog.
     */
    public void requestPermission(int requestID) {
        requestPermission(requestID, requestID, true, null);
    }

    public void requestPermission(int requestID, FNFragment fragment) {
        requestPermission(requestID, requestID, fragment, true);
    }

    public void requestPermission(int requestCode, FNFragment fragment, boolean openSettings) {
        requestPermission(requestCode, requestCode, fragment, openSettings);
    }

    /**
     * Codes not listed here give null.
     */
    protected String permissionForCode(int requestCode) {
        switch (requestCode) {
            case 500:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case 501:
                return Manifest.permission.CAMERA;
            case 502:
                return Manifest.permission.WRITE_CALENDAR;
            case 514:
                return Manifest.permission.READ_CALENDAR;
            case 503:
                return Manifest.permission.READ_CONTACTS;
            case 507:
                return Manifest.permission.RECORD_AUDIO;
            case 504:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case 505:
                return Manifest.permission.ACCESS_COARSE_LOCATION;
            case 506:
                return Manifest.permission.READ_PHONE_STATE;
            case 508:
                return Manifest.permission.CALL_PHONE;
            case 516:
                return Manifest.permission.ACCESS_WIFI_STATE;
            case 515:
                return Manifest.permission.CHANGE_NETWORK_STATE;
            default:
                return null;
        }
    }

    /**
     * Key for the stored "already requested" flag; codes not listed get a generated key, for
     * example 999 becomes "PERMISSION_REQ_999".
     */
    private String permissionPref(int reqCode) {
        switch (reqCode) {
            case 500:
                return "readExternalRequested";
            case 501:
                return "cameraRequested";
            case 502:
                return "writeCalendarRequested";
            case 514:
                return "readCalendarRequested";
            case 503:
                return "readContactsRequested";
            case 507:
                return "recordAudioRequested";
            case 504:
                return "fineLocationRequested";
            case 505:
                return "coarseLocationRequested";
            case 506:
                return "readPhoneStateRequested";
            case 508:
                return "callPhoneRequested";
            case 516:
                return "accessWifiStateRequested";
            case 515:
                return "changeNetworkStateRequested";
            default:
                return "PERMISSION_REQ_" + reqCode;
        }
    }

    public boolean isPermissionGranted(int requestCode) {
        return isPermissionGranted(permissionForCode(requestCode));
    }

    public boolean isPermissionGranted(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void askUserToChangePermission(int messageForPermissionRequest) {
        // The positive button opens the system app-details settings page for this package through
        // the application helper, and the negative button only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.PermissionDialogTheme)
                .setPositiveButton(R.string.openSett, (dialog1, which) -> {
                            dialog1.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            application().startActivity(intent, false, false);
                        }
                )
                .setNegativeButton(R.string.cancel, (dialog12, which) -> dialog12.dismiss())
                .create();
        dialog.setTitle(R.string.access_denied);

        dialog.setMessage(FNStringUtil.getStringForID(messageForPermissionRequest));
        dialog.show();
    }

    /**
     * Only the grant callback must be implemented; the denial callback defaults to doing nothing.
     */
    public interface IPermissionCallback {
        void onPermissionGranted(int permissionCode);

        default void onPermissionDenied(int permissionCode) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array is treated as a denial. Only the first entry is checked, so a
        // request for several permissions is judged by the first one alone.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) { // Permission was denied.
            permissionDenied(requestCode);
        } else { // Permission has been granted.
            permissionGranted(requestCode);
        }
    }

    /**
     * The page fragment is told first, then the one-shot callback, which is cleared so it fires
     * for a single result only.
     */
    public void permissionGranted(int requestCode) {
        if (getPageFragment() != null) {
            getPageFragment().permissionGranted(requestCode);
        }

        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionGranted(requestCode);
            mPermissionCallback = null;
        }
    }

    public void permissionDenied(int requestCode) {
        if (getPageFragment() != null) {
            getPageFragment().permissionDenied(requestCode);
        }

        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionDenied(requestCode);
            mPermissionCallback = null;
        }
    }

    /*
     * Messages for permission
     * */
    protected int messageIdForPermission(int requestID) {
        switch (requestID) {
            case 500:
                return R.string.allow_storage_request;
            case 501:
                return R.string.allow_camera_request;
            case 505:
            case 504:
                return R.string.allow_location_request;
            case 508:
                return R.string.allow_calling_request;
            case 503:
                return R.string.allow_contacts_request;
            case 502:
            case 506:
            case 514:
                return R.string.allow_calendar_request;
            default:
                return R.string.allow_permission_in_settings;
        }
    }

    /**
     * An existing live scheduler is kept, and the task passed in is then ignored. Scheduling
     * happens only if resumeBackgroundTask finds the scheduler paused.
     */
    protected void initBackgroundTask(FNRunnable task) {
        if (backgroundScheduler == null || backgroundScheduler.isShutDown) {
            backgroundScheduler = new FNScheduler(task);
        }
        resumeBackgroundTask();
    }

    /**
     * Final so the default task always delegates to doBackgroundTask.
     */
    public final void initBackgroundTask() {
        initBackgroundTask(new FNRunnable() {
            @Override
            protected void execute() {
                FNActivity.this.doBackgroundTask();
            }
        });
    }

    protected void doBackgroundTask() {
    }

    protected void resumeBackgroundTask() {
        if (backgroundScheduler != null && backgroundScheduler.isPause()) {
            // With the defaults, the first run comes 5 seconds after resume and then every 5
            // seconds.
            backgroundScheduler.schedule(bgTaskInitialDelaySeconds(), bgTaskIntervalSeconds(), TimeUnit.SECONDS);
        }
    }


    /**
     * Defaults to the interval, so the first run waits one full period.
     */
    protected int bgTaskInitialDelaySeconds() {
        return bgTaskIntervalSeconds();
    }

    protected int bgTaskIntervalSeconds() {
        return 5;
    }

    @Override
    protected void onPause() {
        // Pausing rather than shutting down keeps the scheduler so onResume can reschedule it.
        stopBackgroundTask(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Shutting down makes any later initBackgroundTask build a new scheduler; dialogs are
        // closed and held references dropped before the superclass call.
        stopBackgroundTask(false);
        dismissAllDialogs();
        mainView = null;
        mPermissionCallback = null;
        super.onDestroy();
    }

    public void stopBackgroundTask(boolean isPauseOnly) {
        if (backgroundScheduler == null) {
            return;
        }

        if (isPauseOnly) {
            backgroundScheduler.pause();
        } else {
            backgroundScheduler.shutDown();
        }
    }

    public String getClassName() {
        return getClass().getName();
    }

    public void setPermissionCallback(IPermissionCallback callback) {
        mPermissionCallback = callback;
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse response) {
    }

    public boolean isShowingDialog() {
        // True when an alert dialog has been set, even one already dismissed, or when any FNDialog
        // is still registered.
        return mAlertDialog != null || FNObjectUtil.isNonEmpty(mOpenDialogs);
    }

    public void setAlertDialog(FNAlertDialog dialog) {
        mAlertDialog = dialog;
    }

    public boolean isShowingAlertDialog() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse response) {
    }

    @Override
    public void onHttpFailure(IHTTPReq httpReq, FNHttpResponse response) {
    }

    @Override
    public void onHttpCancelled(IHTTPReq httpReq) {
    }

    /**
     * Removes by class name, so dismissing any instance of a class clears that class's entry.
     */
    public void setDialogDismiss(FNDialog dialog) {
        mOpenDialogs.remove(dialog.getClass().getName());
    }

    /**
     * Returns false for null, or when a dialog of the same class is already registered;
     * FNDialog.show then skips showing, so two dialogs of one class cannot be tracked together.
     */
    public boolean setDialogShowing(FNDialog dialog) {
        if (dialog == null) {
            return false;
        }

        String tag = dialog.getClass().getName();
        if (mOpenDialogs.containsKey(tag)) {
            return false; // if already showing
        }

        mOpenDialogs.put(tag, dialog);
        return true;
    }

    public void dismissAllDialogs() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            try {
                mAlertDialog.dismiss(false);
            } catch (Exception e) {
                //ignore
            }
        }

        // Dialogs are dismissed with false so they don't call setDialogDismiss and change the map
        // while it is being iterated; the map is cleared afterwards, and dismissal errors are
        // ignored.
        if (isNonEmpty(mOpenDialogs)) {
            for (FNDialog dialog : mOpenDialogs.values()) {
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss(false);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
            mOpenDialogs.clear();
        }
    }

}
