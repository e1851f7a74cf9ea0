/*
 * Shows a confirmation dialog holding an FNDateTimePicker set up as a single date chooser, with
 * its start date set to today and the end date hidden. The picker is public so the caller can read
 * the chosen date after confirming. The window is sized full width on phones and half width on
 * tablets and TV.
 */
package com.app.smartgarage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.application.SGApplication;
import com.example.smargarage.R;

public class PendingDateDialog extends FNAlertDialog {
    /**
     * Assigned in loadBody, so it is null until the dialog body has loaded.
     */
    public FNDateTimePicker fnDateTimePicker;
    public FNDate selectedDate;

    public PendingDateDialog(Context context) {
        super(FNAlertDialogType.confirmation);
    }
    @Override
    protected int layoutID() {
        return R.layout.pending_date_dialog_layout;
    }

    @Override
    protected void loadHeader() {
        float dim = getDimension(R.dimen._10dp);
        // Gives the white background the same radius in all eight positions of the array.
        FNUIUtil.setBackgroundRound(findViewById(R.id.DialogNLayout), android.R.color.white, new float[]{dim, dim, dim, dim, dim, dim, dim, dim});

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen width in dp passes through FNUtil.getDipFromPixel; phones use the result
        // whole, tablets and TV use half.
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
        fnDateTimePicker = findViewById(R.id.fnDateTimePicker);
        fnDateTimePicker.setStartDate(currentDate());
        fnDateTimePicker.hideEndDate();
        fnDateTimePicker.setCalenderType(FNDateTimePicker.DateChooserType.DateDialog);
    }

    public SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    private FNDate currentDate() {
        return FNDateUtil.currentDate();
    }
}
