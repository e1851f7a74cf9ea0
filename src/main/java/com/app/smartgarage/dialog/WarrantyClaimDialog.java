/*
 * Shows a confirmation dialog with a white, evenly rounded body and a bordered text field for a
 * reason. The field is exposed through the public reasonEditText so the caller can read it.
 */
package com.app.smartgarage.dialog;

import android.content.Context;

import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.util.FNUIUtil;
import com.example.smargarage.R;

public class WarrantyClaimDialog extends FNAlertDialog {
    /**
     * Set in loadBody, so it is null until the dialog body has loaded.
     */
    public FNEditText reasonEditText;

    public WarrantyClaimDialog(Context context) {
        super(FNAlertDialogType.confirmation);
    }

    @Override
    protected int layoutID() {
        return R.layout.warranty_claim_dialog_layout;
    }

    @Override
    protected void loadHeader() {
        float dim = getDimension(R.dimen._10dp);
        FNUIUtil.setBackgroundRound(findViewById(R.id.DialogNLayout), android.R.color.white, new float[]{dim, dim, dim, dim, dim, dim, dim, dim});
    }

    @Override
    protected void loadBody() {
        reasonEditText = findViewById(R.id.reason_editText);
        FNUIUtil.setBackgroundRect(reasonEditText,android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._1dp),FNUIUtil.getDimensionInt(R.dimen._5dp));
    }
}
