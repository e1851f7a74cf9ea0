/*
 * A compound layout that shows a start date plus either an end date or a time slot, and opens a
 * chooser when one of them is tapped. init inflates the layout and routes taps through onClick
 * into execute. execute opens a date selector (dialog, option list or calendar page) or a time
 * picker (time dialog or index range picker). Date dialog and time dialog results are written
 * straight into the fields. Option chooser and range picker results first go to the host
 * FNFragment, so setFragment must be called before those paths or the calendar page are used.
 * setEndDate hides the time row, and setTime hides the end date row.
 */
package com.android.foundation.ui.component;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.R;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.fragment.CalenderFragment;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.android.foundation.util.IDateTimePicker;

import java.util.ArrayList;

public class FNDateTimePicker extends LinearLayout implements View.OnClickListener,
        IDateTimePicker {
    /**
     * When false, the calendar page opened for a start date gets today as its minimum date.
     */
    boolean isBackDateSelectionAllowed = true;

    protected FNDate _startDate, _endDate;
    /**
     * Only the selected item reaches onDatePickerResult; the index and dialog arguments are
     * dropped.
     */
    FNOptionChooser.OnItemSelectionChangeListener dateSelectotListener = (index, item, dialog) -> onDatePickerResult(item);

    protected LinearLayout timePickerLayout;

    private FNTextView sDateView, eDateView, totalHoursView, timeInterval, _txtStartDate, _txtEndDate;

    private FNFragment _fragment;
    /**
     * Items shown by the option chooser; the chooser opens on _customStartDatePos or
     * _customEndDatePos.
     */
    ArrayList<?> _customDateArray;

    private FNTextView onedayView;

    private Object object;

    private View fnDatePickerView;
    protected LinearLayout startDateContainer, endDateContainer;
    private boolean _showOneDayView;

    protected boolean _isReadOnly;
    /**
     * Slot indexes for the range picker; _endTimeIndex is stored with endIndexIncValue() added,
     * and that amount is subtracted again before an end index is reported back.
     */
    protected int _startTimeIndex;
    private int _endTimeIndex;
    private int _customStartDatePos;
    private int _customEndDatePos;
    /**
     * Set together with totalMinutes; while it is null, getSelectedTime reports the current time
     * instead of totalMinutes.
     */
    private FNTimestamp startTime;
    private int totalMinutes;

    private boolean isSingleDate;
    private FNTimeRangePicker timePicker;

    private int mntsToDeductFrmDuration;

    /**
     * Store opening slot passed to the range picker and the overnight check; setTime with a null
     * value resets it to the application's value.
     */
    private Integer _storeOpenIndex = FNApplicationHelper.application().storeOpenIndex();

    DateChooserType calenderType = DateChooserType.CalenderPage;
    TimePickerType timePickerType = TimePickerType.TimeRange;
    private boolean _isDatePickerReadOnly;
    private boolean _isTimePickerReadonly;
    private FNDate _maxDate;

    public FNDateTimePicker(Context context) {
        this(context, null);
    }

    public FNDateTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNDateTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * The attribute is read before the edit-mode check, but the layout is inflated and the fields
     * are found only at run time, so in the layout editor every view field stays null.
     */
    private void init(AttributeSet attrs) {

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FNDateTimePicker);
        if (a.hasValue(R.styleable.FNDateTimePicker_isBackDateSelectionAllowed)) {
            this.isBackDateSelectionAllowed = a.getBoolean(R.styleable.FNDateTimePicker_isBackDateSelectionAllowed, true);

        }
        // TypedArray must be recycled once its values are read.
        a.recycle();
        if (isInEditMode()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this layout itself, so later lookups through
        // fnDatePickerView search this view's children.
        this.fnDatePickerView = inflater.inflate(R.layout.fn_date_time_picker, this, true);
        this.startDateContainer = fnDatePickerView.findViewById(R.id.startDateContainer);
        this.endDateContainer = fnDatePickerView.findViewById(R.id.endDateContainer);
        this.timePickerLayout = fnDatePickerView
                .findViewById(R.id.timePickerLayout);
        this.sDateView = fnDatePickerView.findViewById(R.id.startDateView);
        this.eDateView = fnDatePickerView.findViewById(R.id.endDateView);
        this.totalHoursView = fnDatePickerView.findViewById(R.id.totalHoursView);
        this.timeInterval = fnDatePickerView.findViewById(R.id.timeInterval);
        this.onedayView = fnDatePickerView.findViewById(R.id.onedayView);
        this._txtStartDate = fnDatePickerView.findViewById(R.id.txtStartDate);
        this._txtEndDate = fnDatePickerView.findViewById(R.id.txtEndDate);

        startDateContainer.setOnClickListener(this);
        endDateContainer.setOnClickListener(this);
        timePickerLayout.setOnClickListener(this);
    }

    public void setFragment(FNFragment fragment) {
        _fragment = fragment;
    }

    /**
     * Switches date selection to the option chooser; a later setCalenderType call overrides this.
     */
    public void setCustomDateArray(ArrayList<?> arrayList) {
        calenderType = DateChooserType.OptionChooser;
        this._customDateArray = arrayList;
    }

    public void setIsShowDuration(boolean isShow) {
        if (isShow) {


            float r = FNUIUtil.getDimension(R.dimen._5dp);
            FNUIUtil.setBackgroundRound(totalHoursView, R.color.appThemeColor,
                    new float[]{0f, 0f, 0f, 0f, r, r, r, r});

            totalHoursView.setTextColor(FNUIUtil.getColor(android.R.color.white));
            this.totalHoursView.setVisibility(VISIBLE);
        } else {
            this.totalHoursView.setVisibility(GONE);
        }
    }

    public void setIsShowOneDayView(boolean isShow) {
        this._showOneDayView = isShow;
    }

    public void setIsReadOnly(boolean isReadOnly) {
        this._isReadOnly = isReadOnly;
    }

    public void setIsDatePickerReadOnly(boolean isReadOnly) {
        this._isDatePickerReadOnly = isReadOnly;
    }

    public void setIsTimePickerReadOnly(boolean isReadOnly) {
        this._isTimePickerReadonly = isReadOnly;
    }

    /**
     * pos is the chooser index preselected when the start date chooser is reopened.
     */
    public void setStartDate(FNDate date, int pos) {
        this._customStartDatePos = pos;
        setStartDate(date);
    }

    public void setStartDate(FNDate date) {
        this._startDate = date;
        sDateView.setText(FNDateUtil.formatedDate(date, "EEE, MMM dd, yyyy"));
    }

    public void setEndDate(FNDate date, int pos) {
        this._customEndDatePos = pos;
        setEndDate(date);
    }

    /**
     * Puts the view in date-range mode: the time row is hidden and loses its click listener, and
     * the end date row becomes visible and clickable.
     */
    public void setEndDate(FNDate date) {
        this.timePickerLayout.setVisibility(GONE);
        this.timePickerLayout.setOnClickListener(null);
        this.endDateContainer.setVisibility(VISIBLE);
        _txtStartDate.setText(getResources().getString(R.string.startDate));
        this.endDateContainer.setOnClickListener(this);
        this._endDate = date;
        eDateView.setText(FNDateUtil.formatedDate(date, "EEE, MMM dd, yyyy"));
    }

    /**
     * Looks the views up again by their real ids, which undoes the swap made by hideEndDate.
     */
    public void showEndDate() {
        startDateContainer = fnDatePickerView.findViewById(R.id.startDateContainer);
        endDateContainer = fnDatePickerView.findViewById(R.id.endDateContainer);
        sDateView = fnDatePickerView.findViewById(R.id.startDateView);
        eDateView = fnDatePickerView.findViewById(R.id.endDateView);
        _txtStartDate = fnDatePickerView.findViewById(R.id.txtStartDate);
        _txtEndDate = fnDatePickerView.findViewById(R.id.txtEndDate);

        startDateContainer.setVisibility(VISIBLE);
        _txtStartDate.setText(R.string.startDate);
        _txtEndDate.setText(R.string.endDate);

        isSingleDate = false;

    }

    /**
     * Swaps the roles of the two containers, so the start fields point at the end date views.
     * After this call setStartDate writes into the end date text. The start container, now held as
     * endDateContainer, is made INVISIBLE, so it keeps its space in the layout.
     */
    public void hideEndDate() {
        startDateContainer = fnDatePickerView.findViewById(R.id.endDateContainer);
        endDateContainer = fnDatePickerView.findViewById(R.id.startDateContainer);
        sDateView = fnDatePickerView.findViewById(R.id.endDateView);
        eDateView = fnDatePickerView.findViewById(R.id.startDateView);
        _txtStartDate = fnDatePickerView.findViewById(R.id.txtEndDate);
        _txtEndDate = fnDatePickerView.findViewById(R.id.txtStartDate);

        endDateContainer.setVisibility(INVISIBLE);
        isSingleDate = true;

        _txtStartDate.setText(R.string.date);

    }

    public void setTime(Integer startTimeIndex, Integer endTimeIndex) {
        setTime(startTimeIndex, endTimeIndex, null);
    }

    /**
     * Puts the view in time mode: the end date row is hidden and its click listener removed, and
     * the time row is shown and made clickable.
     */
    public void setTime(Integer startTimeIndex, Integer endTimeIndex, Integer storeOpenIndex) {
        this.endDateContainer.setVisibility(GONE);
        this.timePickerLayout.setOnClickListener(this);

        _txtStartDate.setText(getResources().getString(R.string.date));

        this.endDateContainer.setOnClickListener(null);

        this.timePickerLayout.setVisibility(VISIBLE);

        this._startTimeIndex = (startTimeIndex != null) ? startTimeIndex : 0;
        // A given end index is stored plus the increment (an end index of 10 with an increment of
        // 1 is stored as 11); a null end index is stored as 0 without the increment.
        this._endTimeIndex = (endTimeIndex != null) ? endTimeIndex + endIndexIncValue() : 0;
        this._storeOpenIndex = (storeOpenIndex != null) ? storeOpenIndex : FNApplicationHelper.application().storeOpenIndex();
        this.timeInterval.setText(FNTimeUtil.getTimeRangeFromIndex(_startTimeIndex, _endTimeIndex));
        // Runs after the indexes are stored, since the overnight check reads _endTimeIndex and
        // _storeOpenIndex.
        checkOneDayView();
    }

    /**
     * set time from total minutes
     *
     * @param minuteOfDay total minutes since 00:00
     */
    public void setTime(int minuteOfDay) {
        // _startDate must already be set, because its date is combined with these minutes to build
        // startTime.
        this.totalMinutes = minuteOfDay;
        this.startTime = FNTimeUtil.getTimeStamp(this._startDate.toDate(), minuteOfDay);
        this.endDateContainer.setVisibility(GONE);

        this.timePickerLayout.setOnClickListener(this);

        _txtStartDate.setText(getResources().getString(R.string.date));

        this.endDateContainer.setOnClickListener(null);

        this.timePickerLayout.setVisibility(VISIBLE);

        this.timeInterval.setText(FNTimeUtil.getTimeStrFromMnts(minuteOfDay));

    }

    /**
     * Same as setTime(int), except the label reads end date or start date instead of date.
     */
    public void setTime(int minuteOfDay, boolean isEndDate) {
        this.totalMinutes = minuteOfDay;
        this.startTime = FNTimeUtil.getTimeStamp(this._startDate.toDate(), minuteOfDay);
        this.endDateContainer.setVisibility(GONE);
        this.timePickerLayout.setOnClickListener(this);
        _txtStartDate.setText(FNStringUtil.getStringForID(isEndDate ? R.string.endDate : R.string.startDate));
        this.endDateContainer.setOnClickListener(null);
        this.timePickerLayout.setVisibility(VISIBLE);
        this.timeInterval.setText(FNTimeUtil.getTimeStrFromMnts(minuteOfDay));

    }

    public int getSelectedTime() {
        // For example, after setTime(870) this returns 870; before any time is set it returns the
        // current minute of the day.
        return startTime == null ? FNTimeUtil.currentTime().getMinuteOfDay() : totalMinutes;
    }

    protected void openCustomDatePicker(boolean isEndDate) {
        // Needs _fragment, because the chooser is built on the fragment's activity.
        FNOptionChooser chooser = new FNOptionChooser(_fragment.getActivity(), dateSelectotListener, false);
        chooser.setDisplayArray(_customDateArray);
        chooser.setSelectedIndex(isEndDate ? _customEndDatePos : _customStartDatePos);
        chooser.show(getResources().getString(R.string.selectDate));
    }

    public void setCalenderType(DateChooserType type) {
        calenderType = type;
    }

    public void setTimePickerType(TimePickerType timePickerType) {
        this.timePickerType = timePickerType;
    }

    /**
     * The selector used depends on calenderType, which defaults to the calendar page.
     */
    protected void openDateSelector(FNDate startDate, boolean isEndDate) {
        switch (calenderType) {
            case DateDialog:
                openDateDialog(startDate, isEndDate);
                break;
            case OptionChooser:
                openCustomDatePicker(isEndDate);
                break;
            case CalenderPage:
                openCalengePage(startDate, isEndDate);
                break;
        }
    }

    /**
     * The calendar fragment receives its limits through the bundle. An end date is bounded below
     * by the current start date, and a start date is bounded below by today when back dates are
     * disallowed. The target fragment is set with request code 101 so the chosen date goes to
     * _fragment.
     */
    private void openCalengePage(FNDate startDate, boolean isEndDate) {

        CalenderFragment fragment = new CalenderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("date", startDate);
        if (_maxDate != null) {
            bundle.putParcelable("maxDate", _maxDate);
        }

        if (isEndDate && this._startDate != null) {
            bundle.putParcelable("minDate", this._startDate);
        } else {
            if (!isBackDateSelectionAllowed && !isEndDate)
                bundle.putParcelable("minDate", FNDateUtil.currentDate());
        }

        bundle.putBoolean("isEndDate", isEndDate);
        fragment.setTargetFragment(_fragment, 101);
        _fragment.getHostActivity().updateEditFragment(fragment, bundle);
    }

    public void openDateDialog(FNDate startDate, final boolean isEndDate) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(FNApplicationHelper.application().getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The dialog's months are zero-based while FNDate takes one-based months,
                        // so March arrives as 2 and is stored as 3; the initial month below is
                        // shifted back by one for the same reason.
                        FNDate date = new FNDate(year, monthOfYear + 1, dayOfMonth);
                        if (isEndDate) {
                            setEndDate(date);
                        } else {
                            setStartDate(date);
                        }

                    }
                }, startDate.year(), startDate.monthOfYear() - 1, startDate.dayOfMonth());
        datePickerDialog.setTitle(R.string.selectDate);
        datePickerDialog.show();
    }

    protected void openTimePicker() {
        if (timePickerType == TimePickerType.TimeDialog) {
            openTimeDialog();
        } else {
            openTimeRangePicker();
        }
    }

    /**
     * Shows a time dialog
     */
    public void openTimeDialog() {
        // Defaults to today so the listener below has a date to build the timestamp on.
        if (this._startDate == null) {
            this._startDate = FNDateUtil.currentDate();
        }

        FNTimestamp time = this.startTime == null ? FNTimeUtil.currentTime() : this.startTime;
        // The final false argument opens the dialog in 12-hour mode.
        TimePickerDialog timePickerDialog = new TimePickerDialog(FNApplicationHelper.application().getActivity(),

                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // For example, 14:30 gives 14 * 60 + 30 = 870 minutes.
                        int minuteOfDay = selectedHour * 60 + selectedMinute;

                        FNTimestamp time = FNTimeUtil.getTimeStamp(_startDate.toDate(), minuteOfDay);
                        totalMinutes = minuteOfDay;
                        startTime = time;
                        // setTime stores the same values again and also refreshes the label and
                        // shows the time row.
                        setTime(totalMinutes);


                    }
                }, time.getHoursOfDay(), time.dateTime.getMinuteOfHour(), false);


        timePickerDialog.setTitle(R.string.selectTime);
        timePickerDialog.show();
    }

    private void openTimeRangePicker() {

        timePicker = new FNTimeRangePicker(_fragment.getActivity(), true, !_showOneDayView) {

            @Override
            public void onConfirmation(Dialog dialog) {
                super.onConfirmation(dialog);
                // The increment added in setTime is removed before the result is reported. A
                // picker end index of 11 with an increment of 1 is reported as 10, and setTime
                // stores it as 11 again.
                int endIndex = getSelectedEndTimeIndex() - FNDateTimePicker.this.endIndexIncValue();

                FNDateTimePicker.this.onTimePickerResult(getSelectedStartTimeIndex(), endIndex, FNDateTimePicker.this);

            }
        };
        // The picker opens on the stored indexes, which already include the increment.
        timePicker.setSelectedIndex(_startTimeIndex, _endTimeIndex, _storeOpenIndex);
        timePicker.setMntsToDeductFrmDuration(mntsToDeductFrmDuration);
        timePicker.show();

    }

    public void dismissTimePicker() {
        if (this.timePicker != null)
            this.timePicker.dismiss();
    }

    /**
     * Does nothing unless the one-day view was enabled; the overnight check uses the end index
     * without the increment.
     */
    private void checkOneDayView() {
        if (!_showOneDayView)
            return;
        if (FNUtil.isOverNightShift(_endTimeIndex - endIndexIncValue(), _storeOpenIndex)) {
            onedayView.setVisibility(VISIBLE);
        } else
            onedayView.setVisibility(GONE);
    }


    public void showDuration(String time) {
        this.totalHoursView
                .setText(time.concat(" " + FNStringUtil.getStringForID(R.string.hrs)));
    }


    /**
     * Disabling the view blocks repeated taps while a chooser is opening; postClick enables it
     * again.
     */
    public void preClick(View v) {
        FNUIUtil.hideKeyBoard(FNApplicationHelper.application().getActivity(), v);
        v.setClickable(false);
        FNApplicationHelper.application().setLastActionView(v);
    }


    /**
     * The containers are compared by reference to the current fields, so after hideEndDate the
     * swapped roles apply. The time row is matched by id, and each branch also honours its own
     * read-only flag.
     */
    public void execute(View v) {

        if (_isReadOnly)
            return;

        if (v == startDateContainer) {
            if (_isDatePickerReadOnly) return;
            openDateSelector(_startDate, false);

        } else if (v == endDateContainer) {
            if (_isDatePickerReadOnly) return;
            // With no end date yet, the selector opens on the start date.
            if (_endDate == null)
                _endDate = _startDate;
            openDateSelector(_endDate, true);
        } else if (v.getId() == R.id.timePickerLayout) {
            if (_isTimePickerReadonly) return;
            openTimePicker();
        }
    }


    public void postClick(View v) {
        v.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        preClick(v);
        execute(v);
        postClick(v);
    }

    @Override
    public boolean onTimePickerResult(int startTimeIndex, int endTimeIndex, FNDateTimePicker picker) {
        if (_fragment.onTimePickerResult(startTimeIndex, endTimeIndex, picker)) {
            setTime(startTimeIndex, endTimeIndex, _storeOpenIndex);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDatePickerResult(Object date) {
        return _fragment.onDatePickerResult(date);
    }


    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }


    public void setMntsToDeductFrmDuration(int mntsToDeductFrmDuration) {
        this.mntsToDeductFrmDuration = mntsToDeductFrmDuration;
    }

    public enum DateChooserType {
        CalenderPage, OptionChooser, DateDialog
    }

    public enum TimePickerType {
        TimeDialog, TimeRange
    }

    public void setMaxDate(FNDate maxDate) {
        this._maxDate = maxDate;
    }

    /**
     * Read from resources on each call, so both adding and removing the increment use the same
     * value.
     */
    private int endIndexIncValue() {
        return FNApplicationHelper.application().getResources().getInteger(R.integer.end_index_increment);
    }

    public FNDate getStartDate() {
        return _startDate;
    }

    public FNDate getEndDate() {
        return _endDate;
    }

    /**
     * Needs a start date; the date is combined with getSelectedTime(), and the fields are kept
     * while the application's time zone is attached.
     */
    public FNTimestamp getSelectedDateTime() {
        FNTimestamp time = FNTimeUtil.getTimeStamp(getStartDate().toDate(), getSelectedTime());
        time = time.withZoneRetainFields(FNApplicationHelper.application().timezone());
        return time;
    }
}
