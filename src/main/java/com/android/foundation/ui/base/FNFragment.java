/*
 * Acts as the shared base for every screen fragment. onCreateView inflates fragmentLayout() and
 * then runs the loadView, setClickListeners, dataToView and setAccessibility hooks in that order.
 * A page supplies its request through getRequest(). makeServerCommunication sends that request
 * with this fragment as the callback, and the HTTP callbacks pass a response on only when its
 * action id matches the page's current request. A selected date (global or local, with an optional
 * end date) drives the header text, the prev/next arrows, and the calendar and month-year pickers.
 * Those pickers report back through onActivityResult with request code 101, which reloads the
 * page. A background scheduler is paused in onPause, resumed in onResume and shut down in
 * onDestroyView.
 */
package com.android.foundation.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.foundation.FNDate;
import com.android.foundation.R;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.bg.FNScheduler;
import com.android.foundation.helper.FNLocaleHelper;
import com.android.foundation.helper.IApplicationHelper;
import com.android.foundation.helper.IObjectHelper;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.logger.FNUncaughtExceptionHandler;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.adapter.FNExpandableListAdapter;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNListView;
import com.android.foundation.ui.component.FNMonthYearPicker;
import com.android.foundation.ui.component.FNOptionChooser;
import com.android.foundation.ui.component.FNSwipeRefreshLayout;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.fragment.CalenderFragment;
import com.android.foundation.ui.helper.FNListViewImpl;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNEnum;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.android.foundation.util.IDateTimePicker;
import com.google.android.material.snackbar.Snackbar;
import com.razorpay.PaymentData;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A object defined here are accessible in every projects and every pages which is called as screens
 * Each page (fragments) inherits FNFragment which has generalized functions for all the screens
 * Below defined attributes are easily accessible by child classes.
 */

public abstract class FNFragment extends Fragment implements IObjectHelper, IApplicationHelper, FNOnClickListener, FNListViewImpl, FNExpandableListAdapter.ExpandableListCreator, FNListView.SwipeRefreshListener, IDateTimePicker, IHttpCallback {

    //common key to retrieve the data from arguments
    public static final String ARG_NOTIFICATION = "notification";
    public FNMenuComp menuComp;
    /**
     * Root view set in onCreateView and cleared in onDestroyView; findViewById and getView read
     * it, so they see null outside that window.
     */
    protected View mView;
    /**
     * Assigned by addDateRangeComp; until then both setDateOnHdr overloads do nothing.
     */
    protected FNTextView selectedDateTextView;
    protected int onBackPressed = 111;
    /**
     * willReloadBackScreen makes onBackPressed hand a result to the target fragment;
     * willPopBackOnResume is set by popBackStack while the app is in the background and is
     * consumed in onResume.
     */
    protected boolean willReloadBackScreen, willPopBackOnResume;
    /**
     * Kept so that a second showOptionChooser call is ignored while a chooser is still showing.
     */
    private FNOptionChooser altaOptionChooser;
    //time of the last back press, used to detect a second press
    private long previousTime;
    /**
     * Future of the most recent request only; startHttpWorker overwrites it, so abortHttpWorker
     * can reach only the latest call.
     */
    private Future<?> httpWorker;
    /**
     * Created by initBackgroundTask, paused in onPause, resumed in onResume and shut down in
     * onDestroyView.
     */
    private FNScheduler backgroundScheduler;
    /**
     * Set only by enablePullToRefresh; onStopRefresh checks it for null before touching it.
     */
    private FNSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read and written only when isGlobalDateSelection() is false; otherwise the date goes through
     * getGlobalDate/setGlobalDate.
     */
    private FNDate selectedDate;
    /**
     * End of a date range; it is set from calendar results that carry an endDate and used by
     * setDateOnHdr when isDateRange() is true.
     */
    private FNDate selectedEndDate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //TODO Handling UI exception here only and not in base activity, try to move it in application
        Thread.setDefaultUncaughtExceptionHandler(new FNUncaughtExceptionHandler(application().getActivity()));

        //Assign current page name at application level
        application().setLastPageID(this.getClass().getSimpleName());
        // Hides any keyboard left open by the previous screen as soon as this page is attached.
        hideSoftKeyboard();

        // getArgs runs only when arguments exist, because the getArgs* helpers below dereference
        // getArguments() without a null check.
        if (getArguments() != null) {
            getArgs();
        }
    }

    /**
     * Returns the fully qualified name, unlike the simple name stored as the last page id.
     */
    public String getClassName() {
        return this.getClass().getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mView = inflater.inflate(fragmentLayout(), container, false);
        loadPageView();
        return mView;
    }

    /**
     * Public so that a page can rebuild its content later; it returns at once if the view was
     * never created or has been destroyed.
     */
    public void loadPageView() {
        if (mView == null) return;

        // loadView runs outside the try, so its exceptions reach the caller. An exception in any
        // of the next three hooks is logged, and the hooks after it are skipped; for example, a
        // throw in setClickListeners means dataToView and setAccessibility never run.
        loadView();
        try {
            setClickListeners();

            dataToView();

            setAccessibility();
        } catch (Exception e) {
            FNExceptionUtil.logException(e, true);
        }
    }

    /**
     * Requires the inflated layout to contain the view with swipeRefreshLayoutID(), so call it
     * after onCreateView.
     */
    protected void enablePullToRefresh() {
        FNListView.SwipeRefreshListener listener = this;
        mSwipeRefreshLayout = findViewById(swipeRefreshLayoutID());
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(FNUIUtil.getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Touch is disabled for the whole refresh and turned back on in onStopRefresh. The
        // listener is this fragment, so a pull ends in onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            FNUIUtil.disableTouch();
            listener.onRefresh();
        });
    }

    /**
     * Override this when the page's layout uses a different id for the refresh layout.
     */
    protected int swipeRefreshLayoutID() {
        return R.id.activity_main_swipe_refresh_layout;
    }

    /**
     * Searches only inside mView, so calling it before onCreateView or after onDestroyView throws
     * a NullPointerException.
     */
    protected final <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    /**
     * Override this method to handle the mobile back feature if required.
     */

    public boolean onBackPressed() {
        // reloadBackScreen always returns false, so this returns false when the flag is set and
        // true otherwise.
        if (willReloadBackScreen) {
            return reloadBackScreen();
        }
        return true;
    }

    public boolean reloadBackScreen() {
        return reloadBackScreen(null);
    }

    public boolean reloadBackScreen(Intent data) {
        // 102 is the default result code passed to the target fragment.
        return reloadBackScreen(data, 102);
    }

    public boolean reloadBackScreen(Intent data, Integer resultCode) {
        // Uses this fragment's own target first, then falls back to the target of the host
        // activity's current page fragment.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment == null) {
            Fragment fragment = getHostActivity().getPageFragment();
            targetFragment = fragment != null ? fragment.getTargetFragment() : null;
        }
        if (targetFragment != null) {
            // Request code 101 is the code FNFragment.onActivityResult reacts to, so the target
            // reloads its data before this page is popped. When no target is found, nothing is
            // delivered and nothing is popped.
            targetFragment.onActivityResult(101, resultCode, data);
            popBackStack();
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Passes false for the progress bar because the swipe spinner is already showing.
        this.makeServerCommunication(false);
    }

    @Override
    public void onStopRefresh() {
        stopListViewRefresh();
        // Pull-to-refresh may never have been enabled; only then is there touch to restore and a
        // spinner to stop.
        if (mSwipeRefreshLayout != null) {
            FNUIUtil.enableTouch();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            application().setLastPageID(this.getClass().getSimpleName());
            this.makeServerCommunication(willProgressBarVisible());
        } else {
            abortHttpWorker();
        }
    }


    /**
     * When this is true, in every server communication search view is auto reset
     *
     * @return
     */
    protected boolean resetSearchOnServerCommunication() {
        // Resets search when either the activity search or the fragment-based search is in use.
        return this.isSearchEnable() || isFragmentBasedSearch();
    }

    /*
    Controls the data sent to the server to load content in List view
     */
    public void makeServerCommunication(boolean wantProgressBar) {

        // The header is refreshed even when no request is sent.
        setDateOnHdr();
        FNHttpRequest request = getRequest();
        // A null request or an empty action id means nothing to load; the base getRequest returns
        // null, so pages that do not override it never call the server.
        if (request == null || isEmptyStr(request.actionId())) return;

        // Passing this as the callback routes the response to onHttpSuccess, onHttpFailure and
        // onHttpMsgDlgDismiss below.
        this.startHttpWorker(this, request, wantProgressBar);
    }

    /**
     * Override this method to supply the request for the page
     */

    public FNHttpRequest getRequest() {
        return null;
    }

    /**
     * Function to enable/disable Swapping of Menu options
     */

    public void enableSwaping(boolean enableSwaping) {
        // Guarded because getHostActivity can fall back to the application's activity, which may
        // be null.
        if (getHostActivity() != null) {
            getHostActivity().setSwapEnable(enableSwaping);
        }
    }

    public boolean isSwapingEnable() {
        return false;
    }

    public FNActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        // When detached, falls back to the activity held by the application. A host activity that
        // is not an FNActivity causes a ClassCastException.
        return activity != null ? (FNActivity) activity : application().getActivity();
    }

    /**
     * Function to Create Date Layout on Top
     */

    public void addDateRangeComp(LinearLayout rangeDateLayout, String title) {
        // Defaults are a day calendar rather than a month-year picker, prev/next arrows enabled,
        // the built-in click listener and the dropdown enabled.
        addDateRangeComp(rangeDateLayout, title, false);
    }

    public void addDateRangeComp(LinearLayout rangeDateLayout, String title, boolean isMonthYearPickerRequire) {
        addDateRangeComp(rangeDateLayout, title, isMonthYearPickerRequire, false);
    }

    public void addDateRangeComp(LinearLayout rangeDateLayout, String title, boolean isMonthYearPickerRequire, boolean isPrevNextDayNavigationDisable) {
        addDateRangeComp(rangeDateLayout, title, isMonthYearPickerRequire, isPrevNextDayNavigationDisable, null, true);
    }

    public void addDateRangeComp(LinearLayout rangeDateLayout, String title, boolean isMonthYearPickerRequire, boolean isPrevNextDayNavigationDisable, FNOnClickListener calenderListener, boolean isDropDownEnable) {
        rangeDateLayout.setVisibility(View.VISIBLE);

        // The two-argument inflate attaches the component to rangeDateLayout, so the lookups below
        // find its children there.
        LayoutInflater.from(getActivity()).inflate(R.layout.date_range_comp, rangeDateLayout);

        View dateRangeLay = rangeDateLayout.findViewById(R.id.dateRangeContainer);
        // Subclasses can hide the whole date part through isDatePartVisible() while keeping the
        // rest of the component.
        dateRangeLay.setVisibility(isDatePartVisible() ? View.VISIBLE : View.GONE);

        selectedDateTextView = rangeDateLayout.findViewById(R.id.dateView);
        FNFontViewField prevDateBtn = rangeDateLayout.findViewById(R.id.prevDateIcon);
        FNFontViewField nextDateBtn = rangeDateLayout.findViewById(R.id.nextDateIcon);

        View divider = rangeDateLayout.findViewById(R.id.imageButton1);
        divider.setVisibility(View.VISIBLE);

        //make drop down expandable if required
        View calenderLay = rangeDateLayout.findViewById(R.id.calendarLayout);
        // A caller-supplied calendarListener takes precedence. Without one, a tap opens the
        // month-year picker or the calendar page, depending on isMonthYearPickerRequire.
        if (isDropDownEnable) {
            rangeDateLayout.findViewById(R.id.dropDownIcon).setVisibility(View.VISIBLE);
            calenderLay.setClickable(true);
            if (calenderListener != null) {
                calenderLay.setOnClickListener(calenderListener);
            } else {
                calenderLay.setOnClickListener(v -> {
                    if (isMonthYearPickerRequire) {
                        showMonthYearPicker();
                    } else {
                        showCalendar(title);
                    }
                });
            }

        } else {
            rangeDateLayout.findViewById(R.id.dropDownIcon).setVisibility(View.GONE);
            calenderLay.setClickable(false);
        }
        // The dividers next to the arrows follow the same flag as the arrows themselves.
        rangeDateLayout.findViewById(R.id.prevDateIconDevidor).setVisibility(isPrevNextDayNavigationDisable ? View.GONE : View.VISIBLE);
        rangeDateLayout.findViewById(R.id.nextDateIconDevidor).setVisibility(isPrevNextDayNavigationDisable ? View.GONE : View.VISIBLE);

        if (!isPrevNextDayNavigationDisable) {
            prevDateBtn.setVisibility(View.VISIBLE);
            nextDateBtn.setVisibility(View.VISIBLE);

            //set drawable color
            prevDateBtn.setTextColor(FNUIUtil.getColor(R.color.text_color));
            nextDateBtn.setTextColor(FNUIUtil.getColor(R.color.text_color));

            //set click listeners
            prevDateBtn.setOnClickListener((FNOnClickListener) view -> {
                // Starts from the unadjusted selected date, so stepping is applied to the exact
                // stored date.
                FNDate date = getActSelectedDate();
                // showMsg is true here so that an overriding isSelectedDateNavAllowed can tell the
                // user why the step was refused.
                if (!isPrevDayNavAllowed(date, true)) {
                    return;
                }
                // The size of the step is decided by prevDateForIID for the current
                // getDateTypeIID().
                FNDate prevDate = date.prevDateForIID(getDateTypeIID());
                setSelectedDate(prevDate);
                setDateOnHdr();
                // The header text is updated before the reload, so the new date shows while the
                // request runs.
                FNFragment.this.makeServerCommunication(willProgressBarVisible());
            });

            nextDateBtn.setOnClickListener((FNOnClickListener) view -> {
                FNDate date = getActSelectedDate();
                if (!isNextDayNavAllowed(date, true)) {
                    return;
                }
                FNDate nextDate = date.nextDateForIID(getDateTypeIID());
                setSelectedDate(nextDate);
                setDateOnHdr();
                FNFragment.this.makeServerCommunication(willProgressBarVisible());
            });
        } else {
            // INVISIBLE keeps the arrows' space in the layout, so the date text stays in the same
            // position.
            prevDateBtn.setVisibility(View.INVISIBLE);
            nextDateBtn.setVisibility(View.INVISIBLE);
        }

        // Shows the current selection as soon as the component is built.
        setDateOnHdr();

        //hide search on date layout
        rangeDateLayout.findViewById(R.id.searchIcon).setVisibility(View.GONE);

    }

    protected void setDateOnHdr() {
        if (selectedDateTextView != null) {
            // A range is shown as start and end only when range mode is on and both dates are set;
            // otherwise the single date is formatted for the current date type.
            if (isDateRange() && !isEmpty(getSelectedDate()) && !isEmpty(getSelectedEndDate())) {
                selectedDateTextView.setText(getSelectedDate().toDateSelection() + " - " + getSelectedEndDate().toDateSelection());
            } else {
                selectedDateTextView.setText(getSelectedDate().dateString(getDateTypeIID()));
            }
        }
    }

    //set custom text on the calendar header
    protected void setDateOnHdr(String dateSelection) {
        // Lets a page show its own header text in place of the formatted date.
        if (selectedDateTextView != null) {
            selectedDateTextView.setText(dateSelection);
        }
    }


    /**
     * Clear all fragments from the back stack
     */

    public void clearBackStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // With an empty back stack there is nothing to pop.
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
            try {
                // Popping up to and including the first entry empties the whole stack; any
                // exception thrown by the pop is swallowed.
                fm.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Get Saved Arguments
     */

    protected void getArgs() {

    }

    /**
     * Getters for arguments
     */
    protected String getArgsString(String key) {
        // Like the other getters below, this assumes arguments were set; a missing key yields the
        // Bundle default, such as null here or 0 for numbers.
        return getArguments().getString(key);
    }

    protected boolean getArgsBoolean(String key) {
        return getArgsBoolean(key, false);
    }

    protected boolean getArgsBoolean(String key, boolean defaultValue) {
        // Returns defaultValue when the key is absent; the one-argument overload uses false.
        return getArguments().getBoolean(key, defaultValue);
    }

    protected int getArgsInt(String key) {
        return getArguments().getInt(key);
    }

    protected double getArgsDouble(String key) {
        return getArguments().getDouble(key);
    }

    protected float getArgsFloat(String key) {
        return getArguments().getFloat(key);
    }

    protected long getArgsLong(String key) {
        return getArguments().getLong(key);
    }

    protected <T extends Parcelable> T getParcelable(String key) {
        return getArguments().<T>getParcelable(key);
    }

    protected <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        return getArguments().getParcelableArrayList(key);
    }

    protected Parcelable[] getParcelableArray(String key) {
        return getArguments().getParcelableArray(key);
    }

    /**
     * Function To return Layout Id
     */

    protected abstract int fragmentLayout();

    /**
     * Function To find and set controls values
     */

    protected abstract void loadView();

    /**
     * Function To set data to views
     */

    protected abstract void dataToView();

    /**
     * Function to set click listeners on controls
     */

    protected abstract void setClickListeners();

    /**
     * Function to set accessibility
     */

    protected abstract void setAccessibility();

    public float getDimension(int dimenId) {
        return FNUIUtil.getDimension(dimenId);
    }

    public int getDimensionInt(int dimenId) {
        return FNUIUtil.getDimensionInt(dimenId);
    }

    /*
    To set and move on other site
     */

    public void changeSite(long siteId) {
        // The base implementation does not read siteId; it only reloads the current request.
        this.makeServerCommunication(willProgressBarVisible());
    }

    public void reloadPage() {
        this.makeServerCommunication(willProgressBarVisible());
    }

    /**
     * Function to handle action in Sub fragments
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // The range result (endDate present) is checked first. Both ends must pass
        // isSelectedDateNavAllowed, or the method returns without storing anything and without
        // reloading.
        if (data != null && data.getParcelableExtra("endDate") != null) {
            //this code is used for date which are passed from calendar page, update selected date and trigger server call
            FNDate startDate = data.getParcelableExtra("startDate");
            FNDate endDate = data.getParcelableExtra("endDate");
            if (isSelectedDateNavAllowed(startDate, true) && isSelectedDateNavAllowed(endDate, true)) {
                setSelectedDate(startDate);
                setSelectedEndDate(endDate);
            } else {
                return;
            }
        } else if (data != null && data.getParcelableExtra("date") != null) {
            //this code is used for date which are passed from calendar page, update selected date and trigger server call
            FNDate date = data.getParcelableExtra("date");
            // The date is checked after it is converted to the page's date type, but the
            // unconverted date is what gets stored.
            if (isSelectedDateNavAllowed(FNDateUtil.dateForIID(date, getDateTypeIID()), true)) {
                setSelectedDate(date);
            } else {
                return;
            }
        }
        // When the response code is 403 and the data is flagged as filter data, the page stays as
        // it is and no request is sent.
        if (responseCode == 403 && data != null && data.getBooleanExtra("isFilterData", false)) {
            //no server communication when filter data is returned
            return;
        }
        // Only request code 101 reloads; that code is used by reloadBackScreen, the month-year
        // picker and the calendar.
        if (requestCode == 101) {
            this.makeServerCommunication(willProgressBarVisible());
        }
    }

    /**
     * Function to get/ set selected date from child screens
     */

    public FNEnum getDateTypeIID() {
        // Pages that step by another period override this; it drives formatting, stepping and date
        // conversion throughout.
        return FNEnum.DAILY;
    }

    public FNDate getSelectedDate() {
        return getSelectedDate(getDateTypeIID());
    }

    /**
     * In global mode the value goes to setGlobalDate, which stores nothing in this class, so the
     * date read back comes from getGlobalDate.
     */
    public void setSelectedDate(FNDate aSelectedDate) {
        if (isGlobalDateSelection()) {
            setGlobalDate(aSelectedDate);
        } else {
            this.selectedDate = aSelectedDate;
        }
    }

    protected void setGlobalDate(FNDate date) {

    }

    public FNDate getSelectedDate(FNEnum dateType) {
        if (isGlobalDateSelection()) {
            // Global mode: a date that can no longer be reached by navigation on the side away
            // from today is replaced by today and written back.
            FNDate date = getGlobalDate(dateType);

            //Handle change in timezone
            if (isTimezoneDiffInDateSelection(date)) {
                date = currentDate();
                setGlobalDate(date);
            }
            return date;
        } else {
            // Local mode: the date is created lazily as today and reset under the same rule. A
            // null dateType returns the stored date unconverted.
            if (selectedDate == null || isTimezoneDiffInDateSelection(selectedDate)) {
                selectedDate = currentDate();
            }
            return dateType != null ? FNDateUtil.dateForIID(selectedDate, dateType) : selectedDate;
        }
    }

    public FNDate getSelectedEndDate() {
        return selectedEndDate;
    }

    public void setSelectedEndDate(FNDate enDate) {
        selectedEndDate = enDate;
    }

    protected boolean isTimezoneDiffInDateSelection(FNDate date) {
        // True when the date lies before today and one more step back is refused, or after today
        // and one more step forward is refused. With the base isSelectedDateNavAllowed allowing
        // everything, it is always false.
        return (!isPrevDayNavAllowed(date, false) && date.before(currentDate())) || (!isNextDayNavAllowed(date, false) && date.after(currentDate()));
    }

    protected FNDate getGlobalDate(FNEnum dateType) {
        // Base global date is derived from the date type alone.
        return FNDateUtil.dateForIID(dateType);
    }

    /**
     * This method will return actual selected date, not adjusted to the date type
     *
     * @return @{@link FNDate}
     */
    public FNDate getActSelectedDate() {
        return getSelectedDate(null);
    }

    /**
     * This method takes care of showing the toast on the back press screen.
     */

    protected void moveTaskToBack() {
        if (getActivity() == null) return;

        // Two presses within 2000 ms send the task back. Example: previousTime 0 and a press at
        // 10000 give 2000, which is below 10000, so the snackbar shows. A press at 11500 gives
        // 12000, which is above 11500, so the task moves back.
        long currentTime = System.currentTimeMillis();
        long diff = previousTime + 2000;
        previousTime = currentTime;

        if (diff > currentTime) {
            getActivity().moveTaskToBack(true);
        } else {
            Snackbar.make(mView, R.string.press_back_again, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Used to show the different types of option chooser (eg : RadioButton/Check box) on the particular page
     * from one place (You need to pass the ArrayList of the data which converted as a choosable options)
     *
     * @param arrayList
     */

    protected void showOptionChooser(ArrayList<?> arrayList, FNOptionChooser.OnItemSelectionChangeListener onItemSelectionChangeListener, String title, int previousIndex) {
        showOptionChooser(arrayList, onItemSelectionChangeListener, title, previousIndex, false);
    }

    protected void showOptionChooser(ArrayList<?> arrayList, FNOptionChooser.OnItemSelectionChangeListener onItemSelectionChangeListener, String title, int previousIndex, boolean isMultiSel) {
        // Ignores the call while a chooser is open, so repeated taps do not stack dialogs.
        if (altaOptionChooser != null && altaOptionChooser.isShowing()) return;

        altaOptionChooser = new FNOptionChooser(getActivity(), onItemSelectionChangeListener, isMultiSel);
        altaOptionChooser.setDisplayArray(arrayList);
        // previousIndex is the option shown as already chosen.
        altaOptionChooser.setSelectedIndex(previousIndex);
        altaOptionChooser.show(title);
    }

    protected void showOptionChooser(String[] arrayList, FNOptionChooser.OnItemSelectionChangeListener onItemSelectionChangeListener, String title, int previousIndex) {
        showOptionChooser(arrayList, onItemSelectionChangeListener, title, previousIndex, false);
    }

    protected void showOptionChooser(final String[] arrayList, final FNOptionChooser.OnItemSelectionChangeListener onItemSelectionChangeListener, final String title, final int previousIndex, boolean isMultiSel) {
        if (altaOptionChooser != null && altaOptionChooser.isShowing()) return;

        altaOptionChooser = new FNOptionChooser(getActivity(), onItemSelectionChangeListener, isMultiSel);
        altaOptionChooser.setDisplayArray(arrayList);
        altaOptionChooser.setSelectedIndex(previousIndex);
        altaOptionChooser.show(title);
    }

    /**
     * Method to hide soft keyboard on currently focused view
     */

    public void hideSoftKeyboard() {
        FNUIUtil.hideSoftKeyboard(getHostActivity());
    }

    /*
    Init the scheduler when you want to start task in background ( add only once in your project usually in dataTOView method)
     */
    protected final void initBackgroundTask() {
        // Wraps doBackgroundTask so subclasses only override that method.
        initBackgroundTask(new FNRunnable() {
            @Override
            protected void execute() {
                FNFragment.this.doBackgroundTask();
            }
        });
    }

    /*
   Override the below method to perform your background operation
    */
    public void doBackgroundTask() {

    }

    protected void initBackgroundTask(FNRunnable runnable) {
        // An existing live scheduler is reused, so a later call with a different runnable keeps
        // the first runnable until the scheduler is shut down.
        if (backgroundScheduler == null || backgroundScheduler.isShutDown)
            backgroundScheduler = new FNScheduler(runnable);

        resumeBackgroundTask();
    }

    protected void resumeBackgroundTask() {
        // Schedules only a paused scheduler; by default the first run comes after one interval of
        // 1 second.
        if (backgroundScheduler != null && backgroundScheduler.isPause())
            backgroundScheduler.schedule(bgTaskInitialDelaySeconds(), bgTaskIntervalSeconds(), TimeUnit.SECONDS);
    }

    protected int bgTaskInitialDelaySeconds() {
        return bgTaskIntervalSeconds();
    }

    protected int bgTaskIntervalSeconds() {
        return 1;
    }

    /*
    To stop the background task after the fragment removed or on dataPause of the fragment
     */

    /**
     * Pauses or shuts down the background task
     */
    public void stopBackgroundTask(boolean pauseNotShutdown) {
        if (backgroundScheduler == null) return;

        // Pausing keeps the scheduler for onResume; shutting down makes the next
        // initBackgroundTask create a new one.
        if (pauseNotShutdown) backgroundScheduler.pause();
        else backgroundScheduler.shutDown();
    }

    /**
     * The view is set to null helping the GC to clear its memory
     */
    @Override
    public void onDestroyView() {
        // Shuts the scheduler down before the view is released, so no task runs against a cleared
        // view.
        stopBackgroundTask(false);
        mView = null;
        super.onDestroyView();
    }

    protected void setReadOnlyViews(View... views) {
        // Each view must be non-null; a null entry throws.
        for (View v : views) {
            v.setEnabled(false);
        }
    }

    public boolean isSelectedDateNavAllowed(FNDate aSelectedDate, boolean showMsg) {
        // Hook for date limits, consulted by the arrows, calendar results, month-year results and
        // the timezone check; the base allows every date.
        return true;
    }

    public boolean isGlobalDateSelection() {
        return true;
    }

    private boolean isPrevDayNavAllowed(FNDate aSelectedDate, boolean showMsg) {
        FNDate selectedDate;

        // A null date is treated as today converted to the page's date type.
        if (aSelectedDate == null) {
            selectedDate = FNDateUtil.dateForIID(currentDate(), getDateTypeIID());

        } else {
            selectedDate = FNDateUtil.dateForIID(aSelectedDate, getDateTypeIID());
        }

        // Asks about the date one step back, not the current one.
        return isSelectedDateNavAllowed(selectedDate.prevDateForIID(getDateTypeIID()), showMsg);
    }

    private boolean isNextDayNavAllowed(FNDate aSelectedDate, boolean showMsg) {
        FNDate selectedDate;

        if (aSelectedDate == null) {
            selectedDate = FNDateUtil.dateForIID(currentDate(), getDateTypeIID());

        } else {
            selectedDate = FNDateUtil.dateForIID(aSelectedDate, getDateTypeIID());
        }

        // Same rule forward: allowed only if the next step's date passes isSelectedDateNavAllowed.
        return isSelectedDateNavAllowed(selectedDate.nextDateForIID(getDateTypeIID()), showMsg);
    }

    protected void showNoPrevNavToast() {
        showErrorIndicator(R.string.noPrevNavigate);
    }

    protected void showNoFutureNavToast() {
        showErrorIndicator(R.string.noFutureNavigate);
    }

    protected boolean isDateRange() {
        return false;
    }

    protected int dateRangeOffSet() {
        return 0;
    }

    private void showMonthYearPicker() {
        FNMonthYearPicker picker = new FNMonthYearPicker();
        // Target code 101 makes the picked date flow into onActivityResult and reload this page.
        picker.setTargetFragment(this, 101);
        Bundle bundle = new Bundle();
        bundle.putParcelable("date", getSelectedDate());
        picker.setArguments(bundle);
        picker.show(getFragmentManager(), "FNMonthYearPicker");
    }

    protected boolean isDatePartVisible() {
        return true;
    }

    protected void showCalendar(String title) {
        CalenderFragment calenderFragment = new CalenderFragment();
        // The result goes to the host's current page fragment rather than to this fragment, so a
        // nested fragment's calendar reloads the page that owns it.
        calenderFragment.setTargetFragment(getHostActivity().getPageFragment(), 101);
        Bundle bundle = new Bundle();
        bundle.putParcelable("date", getActSelectedDate());
        bundle.putBoolean("isDateRange", isDateRange());
        if (isDateRange()) {
            bundle.putInt("dateRangeOffSet", dateRangeOffSet());
            // In range mode an unset end date starts as today.
            bundle.putParcelable("endDate", isEmpty(getSelectedEndDate()) ? currentDate() : getSelectedEndDate());
        }
        bundle.putString("headerTxt", title);
        // The calendar opens as a full page through the host activity, not as a dialog.
        updateFragment(calenderFragment, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Performs the pop that popBackStack deferred while the app was in the background; the
        // flag is cleared either way.
        if (willPopBackOnResume) {
            getFragmentManager().popBackStack();
        }
        willPopBackOnResume = false;
        resumeBackgroundTask();
    }

    @Override
    public void onPause() {
        // The scheduler is paused before the fragment stops, and resumed in onResume.
        stopBackgroundTask(true);
        super.onPause();
    }

    protected void popBackStack() {
        // Fragment transactions are deferred until the app is back in the foreground; onResume
        // then pops.
        if (!application().isAppInForground()) {
            //We are putting flag to pop back stack once app comes in forground
            willPopBackOnResume = true;
            return;
        }

        // A nested fragment pops through its parent's manager.
        FragmentManager fragmentManager = getParentFragment() != null ? getParentFragment().getFragmentManager() : getFragmentManager();

        // The last remaining entry is never popped, so the page always has something to show.
        if (fragmentManager == null || fragmentManager.getBackStackEntryCount() == 1) return;

        suitablePopBackStack(fragmentManager);
    }

    /**
     * Hook for pages that need a different pop, such as to a named entry.
     */
    protected void suitablePopBackStack(FragmentManager fragmentManager) {
        fragmentManager.popBackStack();
    }

    protected void showErrorIndicator(int stringId, Object... objects) {
        // The message is shown against the host activity's header view.
        FNUIUtil.showErrorIndicator(FNStringUtil.getStringForID(stringId, objects), getHostActivity().headerView());
    }

    //this method is useful for changing language during runtime
    protected boolean checkUserLanguage(String userLang) {
        // Switches only when runtime language change is enabled and the language is non-empty and
        // differs from the default locale's language, ignoring case. It returns true after
        // switching.
        if (application().changeLanguageEnabled() && !FNObjectUtil.isEmptyStr(userLang) && !userLang.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            FNLocaleHelper.setLocale(getContext(), userLang);
            // Date and time utilities are reset after the locale changes.
            FNDateUtil.reset();
            FNTimeUtil.reset();
            if (getHostActivity() != null && getHostActivity() instanceof FNMainActivity) {
                FNMainActivity activity = (FNMainActivity) getHostActivity();
                // On the main activity the slider, title and page are refreshed and the user is
                // sent to the home menu.
                activity.notifySliderItemChange();
                activity.updateTitleOnHeader();
                activity.redirectToHomeMenu();
                activity.reloadPage();
            }
            return true;
        }
        return false;

    }

    /**
     * Function to update next fragment page
     */
    public void updateFragment(final FNFragment fragment, final Bundle args) {
        getHostActivity().updateFragment(fragment, args);
    }

    /*
   Overrinse the method if you want to change the talkbuttion icon visibility state
    */
    public boolean showVoiceSearch() {
        return false;
    }

    /**
     * Method used to override and do necessary server calls as per requirement and when the searchView is being open
     */
    public void fragmentBasedSearch() {

    }

    /**
     * Method used to override and do necessary server calls (Replica of fragmentBasedSearch())
     * and when the searchView is enable/disable
     *
     * @return true if enable
     */
    public boolean isFragmentBasedSearch() {
        return false;
    }

    /**
     * Used to listen the callback returned from the server communication
     */
    @Override
    public void onHttpSuccess(IHTTPReq httpRequest, FNHttpResponse httpResponse) {

        // getRequest is called again here, so a response counts only if its action id matches the
        // page's current request; responses for other or outdated actions are ignored.
        FNHttpRequest request = getRequest();
        if (isEmpty(request)) return;

        if (httpRequest.actionId().equals(request.actionId())) {

            enableSearch();
            onStopRefresh();
            // Search and refresh state are restored even when detached; the search reset and the
            // result hooks run only while the fragment is added.
            if (isAdded()) {
                if (resetSearchOnServerCommunication()) {
                    resetListViewSearch();
                }
                onServerCommunicationComplete(httpResponse);
                doProjectBaseOps(httpResponse);
            }
        }
    }

    @Override
    public void onHttpFailure(IHTTPReq httpRequest, FNHttpResponse httpResponse) {

        FNHttpRequest request = getRequest();
        if (isEmpty(request)) return;

        // The failure path restores search and refresh state and calls the error hook without
        // checking isAdded.
        if (httpRequest.actionId().equals(request.actionId())) {
            enableSearch();
            onStopRefresh();
            onServerCommunicationError(httpResponse);
        }
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq httpRequest, FNHttpResponse httpResponse) {
        if (isEmpty(getRequest())) return;
        // Only error responses for this page's own action trigger onErrorDialogDismiss.
        if (httpResponse.isError() && httpRequest.actionId().equals(getRequest().actionId())) {
            onErrorDialogDismiss();
        }
    }

    /**
     * Method called when onSuccess called form Http callback
     *
     * @param httpResponse
     */
    public void onServerCommunicationComplete(FNHttpResponse httpResponse) {

    }

    /**
     * Method called for doing some project base operations after successful server communication
     *
     * @param httpResponse
     */
    protected void doProjectBaseOps(FNHttpResponse httpResponse) {

    }

    /**
     * Method called when onError called form Http callback
     *
     * @param httpResponse
     */
    public void onServerCommunicationError(FNHttpResponse httpResponse) {

    }

    /**
     * Method called when onError dialog box dismissed
     */
    protected void onErrorDialogDismiss() {

    }

    /*
    Starts the Http wroker
     */
    protected void startHttpWorker(IHttpCallback callback, FNHttpRequest httpRequest) {
        // Shows the progress bar by default.
        startHttpWorker(callback, httpRequest, true);
    }

    protected void startHttpWorker(IHttpCallback callback, FNHttpRequest httpRequest, boolean wantProgressBar) {
        // A previous worker still running is not aborted here; its future is replaced.
        httpWorker = FNHttpUtil.doRequest(callback, httpRequest, wantProgressBar);
    }

    /*
    Abort the http worker
     */
    protected void abortHttpWorker() {
        FNHttpUtil.abort(httpWorker);
    }

    protected boolean isDoneOnEnter(KeyEvent event, int keyCode) {
        return FNUtil.isDoneOnEnter(event, keyCode);
    }

    /**
     * Update screen data
     */
    public void updateFramentData(Object object) {
    }

    protected boolean willProgressBarVisible() {
        return true;
    }

    public void saveChanges() {

    }

    public void updateOnResult(int resultCode, int requestCode, Intent data) {

    }

    public void askUserToChangePermission(int requestCode) {

    }

    @Override
    public FNListView.SwipeRefreshListener getSwipeRefreshListener() {
        return FNFragment.this;
    }

    @Override
    public int getListViewResId() {
        return R.id.altaListView;
    }

    //Triggers enableSearch only if list view items are non empty
    @Override
    public void enableSearch() {
        // Search is offered only while visible, and only when the page has no list view or its
        // list has items.
        enableSearch(this.getUserVisibleHint() && (getListView() == null || !isEmpty(listViewItems())));
    }

    @Override
    public void enableSearch(boolean enable) {
        // The page must also opt in through isSearchEnable.
        getHostActivity().enableSearch(enable && isSearchEnable());
    }

    @Override
    public void resetSearch() {
        getHostActivity().resetSearch();
    }

    public boolean isSearchEnable() {
        return false;
    }

    @Override
    public View getView() {
        // Returns the same view field as findViewById, so it is null after onDestroyView.
        return mView;
    }

    @Override
    public void createChildRow(View parentView, Object childDto) {
    }

    @Override
    public void createHeaderRow(View parentView, FNUIEntity headerDto, boolean expandOrCollapse) {
        //TODO Don't place any method or code here
    }

    public boolean isTimedOutScreen() {
        return false;
    }

    public void onScreenTimedOut() {
    }

    @Override
    public boolean onDatePickerResult(Object pickerResult) {
        // Base picker handlers accept every result by returning true.
        return true;
    }

    @Override
    public boolean onTimePickerResult(int hourOfDay, int minute, FNDateTimePicker picker) {
        return true;
    }

    public int cartItemsCount() {
        return 0;
    }

    public void openCartFragment() {

    }

    /**
     * Method will be called, if we are getting extra data from activity.
     */
    public void setExtraParam(Object data) {

    }

    /**
     * Call this method after completion of payment.
     */
    public void paymentSuccess(String razorpayPaymentID, PaymentData paymentData) {

    }

    /**
     * Call this method on error while doing payment.
     */
    public void paymentFailed(int code, String description, PaymentData paymentData) {

    }

    public void permissionGranted(int requestCode) {

    }

    public void permissionDenied(int requestCode) {

    }

    public String subTitle() {
        return null;
    }

    public void onClearText() {

    }

    public boolean showCameraSearch() {
        return false;
    }
}
