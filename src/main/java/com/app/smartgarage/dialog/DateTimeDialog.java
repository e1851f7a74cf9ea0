/*
 * Shows a confirmation dialog where the user picks a day from a row of date cards and then a time
 * slot for that day. The choice is left in the public selectedDate and selectedTime fields for the
 * caller. loadBody fills the date list before drawing the cards, since setCalendarView reads it.
 * On the first draw, setCalendarView selects the first day and calls getTimeSlots, which appends
 * slot indices to timeSlots and redraws the slots. Tapping a date resets the time and rebuilds
 * both rows; tapping a slot only redraws the slots.
 */
package com.app.smartgarage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.application.SGApplication;
import com.example.smargarage.R;

import java.util.ArrayList;
import java.util.List;

public class DateTimeDialog extends FNAlertDialog {

    private LinearLayout calendarContainer,timeSlotsContainer;
    private FNTextView noSlotsView;
    /**
     * Shared between getTimeSlots, which only appends, and setTimeSlotsView, which draws it, so it
     * must be cleared before another day is loaded.
     */
    ArrayList<Integer> timeSlots;
    public Integer selectedTime;
    public FNDate selectedDate;

    public DateTimeDialog(Context context) {
        super(FNAlertDialogType.confirmation);
    }

    private List<FNDate> mSimpleDateList;

    @Override
    protected int layoutID() {
        return R.layout.date_time_dialog_layout;
    }

    @Override
    protected void loadHeader() {
        float dim = getDimension(R.dimen._10dp);
        FNUIUtil.setBackgroundRound(findViewById(R.id.DialogNLayout), android.R.color.white, new float[]{dim, dim, dim, dim, dim, dim, dim, dim});

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen width in dp goes through FNUtil.getDipFromPixel to become the window width:
        // the whole value on phones, half on tablets and TV, with the height wrapping the content.
        final int currentWidthDP = getContext().getResources().getConfiguration().screenWidthDp;
        int currentWidthPx = FNUtil.getDipFromPixel(getContext(), currentWidthDP);

        if (!FNApplicationHelper.application().isTablet() && !FNApplicationHelper.application().isTV()) {
            getWindow().setLayout(currentWidthPx, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(currentWidthPx / 2, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void loadBody() {
        calendarContainer = findViewById(R.id.calendar_container);
        timeSlotsContainer = findViewById(R.id.time_slots_container);
        noSlotsView = findViewById(R.id.no_slots_view);
        buildDateList();
        setCalendarView();
    }

    private void setCalendarView() {
        // Cleared first because this runs again on every date tap and would otherwise stack a
        // second set of cards.
        calendarContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        for (final FNDate fnDate : mSimpleDateList) {
            final View items = inflater.inflate(R.layout.calendar_row, calendarContainer, false);
            items.setTag(fnDate);
            FNCardView dateContainer = items.findViewById(R.id.date_container);
            FNTextView month_tv = items.findViewById(R.id.month);
            FNTextView day_tv = items.findViewById(R.id.day);
            FNTextView date_tv = items.findViewById(R.id.date);
            String day = FNDateUtil.shortDayNameFormatter().format(fnDate.toDate().getTime());
            String date = FNDateUtil.formatedDate(fnDate, "dd");
            month_tv.setText(fnDate.monthName());
            date_tv.setText(date);
            day_tv.setText(day);
            // True only on the first draw, which selects the first day and builds its slots once;
            // later draws keep the chosen date.
            if (selectedDate == null) {
                selectedDate = mSimpleDateList.get(0);
                getTimeSlots(selectedDate);
            }
            // The chosen card gets the orange fill and a 2dp border, the others a white 1dp
            // border, all with 5dp corners.
            if (fnDate.equals(selectedDate)) {
                FNUIUtil.setBackgroundRect(dateContainer, com.android.foundation.R.color.smg_lighter_orange, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._2dp), FNUIUtil.getDimensionInt(R.dimen._5dp));

            } else {
                FNUIUtil.setBackgroundRect(dateContainer, android.R.color.white, android.R.color.white, FNUIUtil.getDimensionInt(R.dimen._1dp), FNUIUtil.getDimensionInt(R.dimen._5dp));
            }

            calendarContainer.addView(items);

            items.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    // selectedDate is already non-null when the cards are redrawn, so the redraw
                    // does not fetch slots. The old slots are cleared before getTimeSlots runs
                    // because it only appends.
                    selectedDate = ((FNDate) items.getTag());
                    selectedTime = null;
                    setCalendarView();
                    timeSlots.clear();
                    getTimeSlots(fnDate);
                }
            });
        }
    }

    private void getTimeSlots(FNDate fnDate) {
         if (FNObjectUtil.isEmpty(timeSlots)) {
                timeSlots = new ArrayList<>();
            }
            // for today only the slots after the current time are offered
            if(currentDate().toDate().equals(fnDate.toDate())){
                    // secondPtr is read only when the loop starts, so the first slot is one index
                    // after the current time, raised to the start index if lower. Example: current
                    // index 20, start 18, end 40 gives slots 21 to 39.
                    int secondPtr=1;
                    for(int x=Math.max(FNTimeUtil.timeIndex(FNTimeUtil.currentTime()) + secondPtr, sgApplication().startTimeIndex());
                    x<sgApplication().endTimeIndex();x++){

                        timeSlots.add(x);
                        secondPtr++;
                    }

            }else{

                    // Other days get the date's own time index plus each offset from the start
                    // index up to, but not including, the end index; with start 18 and end 40 that
                    // is 22 slots.
                    for (int x = sgApplication().startTimeIndex(); x < sgApplication().endTimeIndex(); x++) {
                        timeSlots.add(FNTimeUtil.timeIndex(new FNTimestamp(fnDate.toDate())) + x);
                    }
            }
            // The empty view shows when nothing was added, for instance today once the current
            // index has reached the end index.
            noSlotsView.setVisibility(FNObjectUtil.isEmpty(timeSlots)?View.VISIBLE:View.GONE);
        setTimeSlotsView();
    }

    private void setTimeSlotsView() {
        timeSlotsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        for (final Integer timeSlot : timeSlots) {
            final View items = inflater.inflate(R.layout.time_slots_row_layout, timeSlotsContainer, false);
            items.setTag(timeSlot);
            FNCardView dateContainer = items.findViewById(R.id.date_container);
            FNTextView time_slots = items.findViewById(R.id.time_slots);
            time_slots.setText(FNTimeUtil.getTimeStrFromIndex(timeSlot));
            // With no current choice the first slot becomes selected; an empty list never enters
            // the loop, so selectedTime stays null.
            if (selectedTime == null) {
                selectedTime = timeSlots.get(0);
            }
            if (timeSlot.equals(selectedTime)) {
                FNUIUtil.setBackgroundRect(dateContainer, com.android.foundation.R.color.smg_lighter_orange, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._2dp), FNUIUtil.getDimensionInt(R.dimen._10dp));

            } else {
                FNUIUtil.setBackgroundRect(dateContainer, android.R.color.white, android.R.color.white, FNUIUtil.getDimensionInt(R.dimen._1dp), FNUIUtil.getDimensionInt(R.dimen._10dp));
            }

            timeSlotsContainer.addView(items);

            items.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    selectedTime = ((Integer) items.getTag());
                    setTimeSlotsView();
                }
            });
        }
    }

    private void buildDateList() {
        if(FNObjectUtil.isEmpty(mSimpleDateList)) mSimpleDateList = new ArrayList<>();
        FNDate today = currentDate();

        // Today is offered only while the current time index is below the end index. Days 1 to 9
        // after today always follow, so the list holds nine or ten dates.
        if(FNTimeUtil.timeIndex(FNTimeUtil.currentTime())<sgApplication().endTimeIndex()) mSimpleDateList.add(today);
        int days = 10;
        for(int i = 1; i < days; i++){
            mSimpleDateList.add(today.offSetDay(i));
        }
    }

    public SGApplication sgApplication(){
        return FNApplicationHelper.application(SGApplication.class);
    }

    private FNDate currentDate() {
        return FNDateUtil.currentDate();
    }
    private FNTimestamp currentTime(){
        return FNTimeUtil.currentTime();
    }
}
