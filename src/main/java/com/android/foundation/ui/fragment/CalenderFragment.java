/*
 * Shows a calendar for picking either one date or a start/end range, then returns the choice
 * through reloadBackScreen in an Intent. Input arguments seed the start and end dates, with today
 * as the default for each. In range mode, isStart decides which end a calendar tap edits. Tapping
 * the from or to header switches sides, and the date-change listener keeps start no later than
 * end. changeHeaderView redraws the two headers from startDate and endDate after each change.
 */
package com.android.foundation.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import com.android.foundation.FNDate;
import com.android.foundation.R;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.helper.FNAnimation;
import com.android.foundation.util.FNDateUtil;

/**
 * A {@link FNFragment} subclass.
 */
public class CalenderFragment extends FNFragment {
    CalendarView calendarView;
    LinearLayout dateRangeContainer;
    LinearLayout fromDateContainer;
    LinearLayout toDateContainer;
    private FNTextView fromViewDate;
    private FNTextView toViewDate;
    private FNTextView fromViewMonth;
    private FNTextView toViewMonth;
    private View fromDateViewDivider;
    private FNTextView fromViewDay;
    private FNTextView toViewDay;
    /**
     * Current selection; in single mode only startDate is returned.
     */
    private FNDate startDate;
    private FNDate endDate;
    private FNDate inputDate;
    private boolean isEndDate;
    private boolean isDateRange;
    /**
     * Maximum allowed range length in days; zero or negative turns the check off.
     */
    private int dateRangeOffSet;
    private View toDateViewDivider;
    /**
     * True while calendar taps edit the start date; false while they edit the end date.
     */
    private boolean isStart = true;
    FNButton submitButton;
    private FNDate inputEndDate;

    @Override
    protected void getArgs() {
        // Arguments are read only while inputDate is still null, so a date already set here is not
        // overwritten on a later call.
        if (getArguments() != null && (inputDate == null)) {
            inputDate = (FNDate) getParcelable("date");
            isEndDate = getArguments().getBoolean("isEndDate");
            isDateRange = getArguments().getBoolean("isDateRange");
            if (isDateRange) {
                dateRangeOffSet = getArgsInt("dateRangeOffSet");
                inputEndDate = (FNDate) getParcelable("endDate");
            }
        }
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.calender_fragment;
    }

    @Override
    protected void loadView() {
        calendarView = findViewById(R.id.calendar);
        dateRangeContainer = findViewById(R.id.dateRangeContainer);
        fromDateContainer = findViewById(R.id.fromDateContainer);
        toDateContainer = findViewById(R.id.toDateContainer);

        fromViewDate = findViewById(R.id.fromViewDate);
        toViewDate = findViewById(R.id.toViewDate);
        fromViewMonth = findViewById(R.id.fromViewMonth);
        toViewMonth = findViewById(R.id.toViewMonth);

        fromDateViewDivider = findViewById(R.id.fromViewDivider);

        fromViewDay = findViewById(R.id.fromViewDay);
        toViewDay = findViewById(R.id.toViewDay);
        toDateViewDivider = findViewById(R.id.toDateViewDivider);
        submitButton = findViewById(R.id.submitButton);
        calendarView.setShowWeekNumber(false);
        calendarView.setSelectedWeekBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    protected void setClickListeners() {
        submitButton.setOnClickListener(this);
        fromDateContainer.setOnClickListener(this);
        toDateContainer.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
        dateRangeContainer.setVisibility(isDateRange ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void dataToView() {
        submitButton.setText(R.string.text_done);
        // Missing input dates fall back to today, so both headers always have a date to show.
        startDate = inputDate == null ? currentDate() : inputDate;
        endDate = inputEndDate == null ? currentDate() : inputEndDate;

        fromViewDate.setText(String.valueOf(startDate.dayOfMonth()));
        fromViewMonth.setText(startDate.monthName());
        fromViewDay.setText(startDate.dayName());

        toViewDate.setText(String.valueOf(endDate.dayOfMonth()));
        toViewMonth.setText(endDate.monthName());
        toViewDay.setText(endDate.dayName());

        calendarView.setFirstDayOfWeek(FNDateUtil.currentWeek().dayOfWeek() + 1);
        // The calendar is moved only when a date was passed in; otherwise it keeps its own initial
        // date.
        if (inputDate != null)
            calendarView.setDate(inputDate.toSqlDate().getTime(), false, true);
        // The side being edited is shown at full opacity and the other dimmed to half.
        toDateContainer.setAlpha(isStart ? 0.5f : 1);
        fromDateContainer.setAlpha(isStart ? 1 : 0.5f);

        calendarView.setOnDateChangeListener(onDateChangeListener);

    }

    /**
     * Handles a calendar tap. Single mode just sets the start. Range mode sets the side being
     * edited, and a start pick hands editing over to the end.
     */
    CalendarView.OnDateChangeListener onDateChangeListener = (view, year, month, day) -> {
        // CalendarView reports months from 0, so one is added for FNDate.
        FNDate date = new FNDate(year, month + 1, day);
        if (!isDateRange) {
            startDate = date;
        } else if (isStart) {
            startDate = date;
            // Example: with end on the 5th, picking the 12th as start moves the end to the 12th as
            // well.
            if (startDate.after(endDate)) {
                endDate = startDate;
            }
            isStart = false;
            FNDate calDate = (endDate == null) ? startDate : endDate;
            calendarView.setDate(calDate.toSqlDate().getTime(), false, true);

            changeHeaderView(true);
        } else {
            endDate = date;
            // Picking an end before the start pulls the start back to the same day.
            if (endDate.before(startDate)) {
                startDate = endDate;
            }
            changeHeaderView(false);
            findViewById(R.id.submitButton).setEnabled(true);

        }
    };

    @Override
    public void execute(View v) {

        if (v.getId() == R.id.submitButton) {
            Intent intent = new Intent();
            if (isDateRange) {
                // Example: with an offset of 30, a range whose daysBetween is 30 or more shows the
                // error and is not returned.
                if (dateRangeOffSet > 0 && dateRangeOffSet <= startDate.daysBetween(endDate)) {
                    showErrorIndicator(R.string.date_range_error, dateRangeOffSet);
                    return;
                }
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
            } else {
                // Single mode stores the date under "endDate" when the caller asked for an end
                // date, else under "date".
                intent.putExtra(isEndDate ? "endDate" : "date", startDate);
            }


            reloadBackScreen(intent);
        } else if (v.getId() == R.id.toDateContainer) {
            this.isStart = false;
            FNDate calDate = (endDate == null) ? startDate : endDate;
            calendarView.setDate(calDate.toSqlDate().getTime(), false, true);
            changeHeaderView(true);
        } else if (v.getId() == R.id.fromDateContainer) {
            isStart = true;
            calendarView.setDate(startDate.toSqlDate().getTime(), false, true);
            changeHeaderView(true);
        }
        // Runs after every click, overriding the divider state set by changeHeaderView so the
        // divider marks the side being edited.
        fromDateViewDivider.setVisibility(isStart ? View.VISIBLE : View.INVISIBLE);
        toDateViewDivider.setVisibility(isStart ? View.INVISIBLE : View.VISIBLE);
    }


    /**
     * Always enables submit and refreshes the header texts for non-null dates; when isHeaderChange
     * is true it also re-dims the headers and animates the calendar.
     */
    private void changeHeaderView(boolean isHeaderChange) {
        submitButton.setEnabled(true);
        if (isHeaderChange) {
            toDateContainer.setAlpha(isStart ? 0.5f : 1f);
            fromDateContainer.setAlpha(isStart ? 1f : 0.5f);
            fromDateViewDivider.setVisibility(View.GONE);
            toDateViewDivider.setVisibility(View.VISIBLE);
            FNAnimation.showViewWithScaleAnimationLtoR(calendarView);
        }
        if (startDate != null) {
            fromViewDate.setText(String.valueOf(startDate.dayOfMonth()));
            fromViewMonth.setText(startDate.monthName());
            fromViewDay.setText(startDate.dayName());
        }
        if (endDate != null) {
            toViewDate.setText(String.valueOf(endDate.dayOfMonth()));
            toViewMonth.setText(endDate.monthName());
            toViewDay.setText(endDate.dayName());
        }
    }
}
