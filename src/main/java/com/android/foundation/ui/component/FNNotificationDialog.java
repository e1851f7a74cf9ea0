/*
 * Shows a warning-type alert whose message is always the internet_not_available string, and treats
 * dismissing that warning as confirming it.
 */
package com.android.foundation.ui.component;

import com.android.foundation.R;
import com.android.foundation.util.FNStringUtil;

public class FNNotificationDialog extends FNAlertDialog {

    public FNNotificationDialog() {
        super(FNAlertDialogType.warning);
    }

    @Override
    protected void loadBody() {
        FNTextView txtMsgView = findViewById(R.id.txt_alert_message);
        txtMsgView.setText(FNStringUtil.getStringForID(R.string.internet_not_available));
    }

    @Override
    public void onWarningDismiss() {
        // Dismissal goes through onConfirmation, so closing the warning triggers whatever
        // confirming the dialog triggers.
        onConfirmation();
    }
}
