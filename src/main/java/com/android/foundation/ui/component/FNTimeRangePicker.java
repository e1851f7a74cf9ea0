/*
 * Shows a dialog with two NumberPicker wheels for picking a start and an end time, and a label
 * with the duration between them; each wheel position is a 15-minute step from the store opening
 * index. Callers must set the indexes, button texts, layout and minutes to deduct before the
 * dialog is created, because onCreate reads them only once. After that, the two value listeners
 * keep selectedStartTimeIndex and selectedEndTimeIndex consistent. Each change refreshes the
 * one-day checkbox and the total hours label. Subclasses get the outcome by overriding
 * onConfirmation and onCancelConfirmation.
 */
package com.android.foundation.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

public class FNTimeRangePicker extends Dialog {

    /*Fraction of the screen width used as the button background radius*/
    float x = 0.11f;
    /**
     * When true, the submit button calls onConfirmation but does not dismiss the dialog, leaving
     * that to the override.
     */
    boolean isDismissAtChild;
    /**
     * True keeps the end strictly after the start within one day; false lets the end wrap into the
     * next day and shows the one-day checkbox.
     */
    boolean _isRestrictEndTime = true;
    private int layoutId = R.layout.fn_time_range_picker;
    /**
     * Wheel positions relative to storeOpenIndex, not absolute indexes; in unrestricted mode the
     * end may exceed 96, which marks a next-day time.
     */
    protected int selectedStartTimeIndex;
    protected int selectedEndTimeIndex;
    NumberPicker startTime;
    NumberPicker endTime;
    FNTextView ttlhrsView;
    private FNTextView startTimeView;
    String submitBtnTxt;
    String cancelBtnTxt;
    private FNButton okButton;
    private FNButton cancelButton;
    private String title;

    //this is needed for calculating total hrs in class
    FNCheckBox oneDayBox;
    /**
     * Minutes subtracted from the shown duration; a result below zero is shown as 00:00.
     */
    int mntsToDeductFrmDuration;

    /**
     * Also offsets the values returned by the getters, so setSelectedIndex must run before the
     * dialog is shown; unboxing this Integer while it is null throws a NullPointerException.
     */
    private Integer storeOpenIndex;

    public FNTimeRangePicker(Context context) {
        super(context);
    }

    public FNTimeRangePicker(Context context, boolean isDismissAtChild, boolean isRestrictEndTime) {
        this(context);
        this.isDismissAtChild = isDismissAtChild;
        _isRestrictEndTime = isRestrictEndTime;
    }

    public void setMntsToDeductFrmDuration(int mntsToDeductFrmDuration) {
        this.mntsToDeductFrmDuration = mntsToDeductFrmDuration;
    }

    /**
     * Only read by setContentView in onCreate, so it must be set before the dialog is first shown,
     * and the layout must hold every view id looked up there.
     */
    public void setLayoutView(int layoutId){
        this.layoutId = layoutId;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(this.layoutId);
        setCanceledOnTouchOutside(false);

        Context context = getContext();
        int width = context.getApplicationContext().getResources().getConfiguration().screenWidthDp;
        // The button corner radius scales with screen width, e.g. a 360dp-wide screen gives 0.11 ×
        // 360 = 39.6.
        float bRad =  x*FNObjectUtil.floatValue(width);
        float roundRadius = FNUIUtil.getDimension(R.dimen._15dp);
        float headerRoundRadius = FNUIUtil.getDimension(R.dimen._5dp);

        startTimeView = findViewById(R.id.startTimeView);
        ttlhrsView    = findViewById(R.id.totalHrs);
        View btnCancelLayout = findViewById(R.id.btn_cancel_layout);
        okButton = findViewById(R.id.submitButton);
        cancelButton = findViewById(R.id.cancelButton);
        startTimeView.setVisibility(View.VISIBLE);

        // Texts from the button setters are applied only here, so they must be set before showing.
        if (FNObjectUtil.isNonEmptyStr(submitBtnTxt)) {
            okButton.setText(submitBtnTxt);
        }

        if (FNObjectUtil.isNonEmptyStr(cancelBtnTxt)) {
            cancelButton.setText(cancelBtnTxt);
        }

        oneDayBox = findViewById(R.id.oneDayBox);
        // The next-day checkbox only applies when the end may wrap, so restricted mode hides it.
        oneDayBox.setVisibility(!_isRestrictEndTime?View.VISIBLE:View.GONE);
        btnCancelLayout.setVisibility(View.VISIBLE);

        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        FNUIUtil.setBackgroundRect(okButton, R.color.green1, bRad);
        FNUIUtil.setBackgroundRect(btnCancelLayout,R.color.transparentWhite, bRad);


        startTimeView.setText(R.string.startTime);
        getWindow().setLayout(FNUtil.getDipFromPixel(getContext(),width) - 50, WindowManager.LayoutParams.WRAP_CONTENT);
        FNUIUtil.setBackgroundRound(findViewById(R.id.DialogLayout), R.color.bg_color,
                new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius,
                        roundRadius, roundRadius, roundRadius});

        FNUIUtil.setBackgroundRound(findViewById(R.id.pop_up_footer), android.R.color.white,
                new float[]{0, 0, 0, 0, roundRadius, roundRadius,roundRadius, roundRadius});

        FNUIUtil.setBackgroundRound(findViewById(R.id.totalHrs), R.color.appThemeColor,
                new float[]{headerRoundRadius, headerRoundRadius, headerRoundRadius, headerRoundRadius, 0, 0,0, 0});

        findViewById(R.id.footerDivider).setVisibility(View.GONE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Both wheels share the labels built from the store opening index, so position 0 is the
        // opening time.
        String[] timeArray = FNTimeUtil.getTimeArray(storeOpenIndex);
        startTime = findViewById(R.id.startTime);
        startTime.setMinValue(0);
        startTime.setMaxValue(96);
        startTime.setWrapSelectorWheel(false);
        startTime.setDisplayedValues(timeArray);
        startTime.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        startTime.setValue(selectedStartTimeIndex);
        startTime.setOnValueChangedListener((numberpicker, oldValue, newValue) -> {
            // The last position cannot be a start: restricted mode steps back one so an end can
            // still follow, and unrestricted mode jumps to position 0.
            if (newValue == startTime.getMaxValue()) {
                if (_isRestrictEndTime) {
                    newValue--;
                } else {
                    newValue = 0;
                }

                startTime.setValue(newValue);
            }

            selectedStartTimeIndex = newValue;

            // A next-day end (96 or more) is pulled back to the same day when it now falls after
            // the new start, e.g. end 110 with new start 10 becomes 14.
            if (!_isRestrictEndTime) {
                if (selectedEndTimeIndex >= 96) {
                    int nextDaysNewEndTimeIndx = selectedEndTimeIndex - 96;

                    if (nextDaysNewEndTimeIndx > newValue)
                        selectedEndTimeIndex = nextDaysNewEndTimeIndx;
                }
            }

            // An end at or before the start moves to the next day, e.g. start 40 and end 20 give
            // 116, which is 76 steps or 19 hours later.
            if (!_isRestrictEndTime) {
                if (selectedEndTimeIndex <= newValue) {
                    selectedEndTimeIndex += 96;
                }
            }

            // Restricted mode instead pushes the end wheel to one step past the start.
            if (_isRestrictEndTime && selectedEndTimeIndex <= newValue) {
                newValue++;
                selectedEndTimeIndex = newValue;
                endTime.setValue(newValue);
            }
            checkOneDayBox();
            setTotalHoursView();
        });

        endTime = findViewById(R.id.endTime);
        endTime.setMinValue(0);
        endTime.setMaxValue(96);
        endTime.setWrapSelectorWheel(false);
        endTime.setDisplayedValues(timeArray);
        // Next-day ends are shown on the wheel minus 96; an end of exactly 96 stays at the last
        // position.
        endTime.setValue( selectedEndTimeIndex > 96 ? selectedEndTimeIndex - 96 : selectedEndTimeIndex);
        endTime.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endTime.setOnValueChangedListener((numberpicker, oldValue, newValue) -> {
            // In restricted mode no start can come before position 0, so an end there is moved to
            // 1.
            if (_isRestrictEndTime && newValue == endTime.getMinValue()) {
                newValue++;
                endTime.setValue(newValue);
            }

            // Unrestricted: an end at or before the start is stored as next-day, e.g. start 60
            // with wheel 20 gives 116.
            if (!_isRestrictEndTime && newValue <= selectedStartTimeIndex) {
                newValue += 96;
            }

            selectedEndTimeIndex = newValue;

            // Restricted: the start wheel is pulled to one step before the end, so start < end
            // still holds.
            if (_isRestrictEndTime && newValue <= selectedStartTimeIndex) {
                newValue--;
                selectedStartTimeIndex = newValue;
                startTime.setValue(newValue);
            }
            checkOneDayBox();
            setTotalHoursView();
        });

        // Runs before the checkbox listener is attached, so this first setChecked does not rewrite
        // selectedEndTimeIndex.
        checkOneDayBox();

        setTotalHoursView();

        // Toggling the box moves the end between same day and next day; later setChecked calls in
        // checkOneDayBox also fire this listener whenever the checked state changes.
        oneDayBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            int endTimeIndx = endTime.getValue();

            selectedEndTimeIndex = (isChecked) ? endTimeIndx + 96 : endTimeIndx;
            setTotalHoursView();
        });
    }

    /** Index of time spinnerList for : ex. : store open time 5:00 (open 5 am i.e index 20) so total 24hrs spinner start from index 20 so storeOpenIndex = 20*/
    public void setSelectedIndex(int selectedStartTimeIndex, int selectedEndTimeIndex, Integer storeOpenIndex) {
        // Stores both times relative to the opening index, e.g. opening 20, start 24 and end 40
        // give wheel positions 4 and 20.
        this.storeOpenIndex = storeOpenIndex;
        this.selectedEndTimeIndex = selectedEndTimeIndex - this.storeOpenIndex;
        this.selectedStartTimeIndex = selectedStartTimeIndex - this.storeOpenIndex;
    }

    public int getSelectedStartTimeIndex() {
        // Adding storeOpenIndex back turns wheel positions into absolute indexes again.
        return selectedStartTimeIndex + storeOpenIndex;
    }

    public int getSelectedEndTimeIndex() {
        return selectedEndTimeIndex + storeOpenIndex;
    }

    private void setTotalHoursView() {
        // Each step is 15 minutes, e.g. start 8, end 16 and 30 minutes to deduct give 120 − 30 =
        // 90 minutes.
        int duration = (selectedEndTimeIndex * 15) - (selectedStartTimeIndex * 15) - mntsToDeductFrmDuration ;
        ttlhrsView.setText(new StringBuilder(" (").append(FNStringUtil.getStringForID(R.string.Hrs)).append(" ").append(duration < 0 ? "00:00" : FNTimeUtil.getDurationString(duration, true)).append(")").toString());
    }


    /**
     * When the end wheel sits at or before the start wheel the range can only be next-day, so the
     * box is checked and locked; it is also checked when the stored end lies past 96.
     */
    private void checkOneDayBox() {
        int _endTime = endTime.getValue();
        int _startTime = startTime.getValue();
        boolean isOneDay = _endTime <= _startTime;
        oneDayBox.setChecked(getSelectedEndTimeIndex() > (storeOpenIndex + 96) || isOneDay);
        oneDayBox.setEnabled(!isOneDay);
    }

    /**
     * Submit passes this dialog to onConfirmation before any dismiss; the only other view with
     * this listener is cancel, which calls onCancelConfirmation and always dismisses.
     */
    private FNOnClickListener clickListener = view -> {
        if (view.getId() == R.id.submitButton) {
            onConfirmation(this);
            if (!isDismissAtChild) {
                dismiss();
            }
        } else {
            onCancelConfirmation();
            dismiss();
        }
    };

    private int endIndexIncValue() {
        return FNApplicationHelper.application().getResources().getInteger(R.integer.end_index_increment);
    }

    public void setSubmitButtonText(String submitBtnTxt) {
        this.submitBtnTxt = submitBtnTxt;
    }

    public void setCancelButtonText(String cancelBtnTxt) {
        this.cancelBtnTxt = cancelBtnTxt;
    }

    /**
     * Empty hooks for subclasses; onConfirmation receives the dialog so the override can dismiss
     * it when isDismissAtChild is set.
     */
    public void onCancelConfirmation(){}
    public void onConfirmation(Dialog dialog) {}
}
