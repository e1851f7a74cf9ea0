/*
 * Shows a dialog with a month picker and a year picker, started from the FNDate passed in the
 * "date" argument or from the current date when none is given. On OK it builds an FNDate from the
 * pickers, keeping the day of the original date, and hands it to the target fragment through
 * onActivityResult under the "date" extra, then pops the back stack. Cancel closes the dialog
 * without sending anything.
 */
package com.android.foundation.ui.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.android.foundation.FNDate;
import com.android.foundation.R;
import com.android.foundation.util.FNDateUtil;

public class FNMonthYearPicker extends DialogFragment {

    NumberPicker monthPicker;
    /**
     * Zero-based month index, matching the month picker's positions; -1 until initSelectedDate
     * runs.
     */
    int selectedMonth = -1;
    FNDate selectedDate;
    NumberPicker yearPicker;
    int selectedYear = -1;
    int selectedDay = -1;

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2099;

    private void getArgs() {
        if (getArguments() != null)
            selectedDate = getArguments().getParcelable("date");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Arguments are read before initSelectedDate, which falls back to the current date only
        // when no argument was supplied.
        getArgs();
        initSelectedDate();

        String months[] = getResources().getStringArray(R.array.monthnames);
        View view = getActivity().getLayoutInflater().inflate(R.layout.month_year_picker, null);
        monthPicker = view.findViewById(R.id.picker_month);
        yearPicker = view.findViewById(R.id.picker_year);

        monthPicker.setMinValue(0);
        // The month picker's values are array indexes 0 to length-1, shown through the month
        // names.
        monthPicker.setMaxValue((months.length - 1));
        monthPicker.setDisplayedValues(months);

        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);

        // The pickers start on the chosen date; selectedMonth was already shifted down by one to
        // match the index.
        monthPicker.setValue(selectedMonth);
        yearPicker.setValue(selectedYear);

        builder.setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (getTargetFragment() != null) {
                            Intent activityResultIntent = new Intent();
                            activityResultIntent.putExtra("date", selectedDate());
                            // The date goes out as request code 101 and result code 102, and only
                            // when a target fragment was set; the back stack is popped either way.
                            getTargetFragment().onActivityResult(101, 102, activityResultIntent);
                        }
                        getFragmentManager().popBackStack();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getDialog().cancel();
                    }
                });
        return builder.create();
    }

    private void initSelectedDate() {
        selectedDate = selectedDate == null ? FNDateUtil.currentDate() : selectedDate;

        selectedDay = selectedDate.dayOfMonth();
        // FNDate months are taken as one-based here, so March (3) becomes picker index 2.
        selectedMonth = selectedDate.monthOfYear() - 1;
        selectedYear = selectedDate.year();
    }

    public int selectedDay() {
        // The day is never edited in this dialog; it is carried over unchanged from the initial
        // date.
        return selectedDay;
    }

    public int selectedMonth() {
        // Reads the picker live and undoes the zero-based index, so it is valid only after
        // onCreateDialog has created the pickers.
        return monthPicker.getValue() + 1;
    }

    public int selectedYear() {
        return yearPicker.getValue();
    }

    public FNDate selectedDate() {
        return new FNDate(selectedYear(), selectedMonth(), selectedDay());
    }
}
