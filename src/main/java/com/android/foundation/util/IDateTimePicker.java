/*
 * Callback contract that receives a picked date as an untyped object, or a picked hour and minute
 * along with the picker that produced them.
 */
package com.android.foundation.util;

import com.android.foundation.ui.component.FNDateTimePicker;

public interface IDateTimePicker {

    boolean onDatePickerResult(Object date);

    boolean onTimePickerResult(int selectedHour, int selectedMinute, FNDateTimePicker mContext);

}
