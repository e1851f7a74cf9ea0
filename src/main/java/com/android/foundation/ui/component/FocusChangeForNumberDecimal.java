/*
 * Switches a decimal field between its shown and edited forms when focus changes.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.view.View;

import com.android.foundation.util.FNObjectUtil;

class FocusChangeForNumberDecimal implements View.OnFocusChangeListener {
    Context context;

    public FocusChangeForNumberDecimal(Context context) {
        this.context = context;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        FNDecimalField editText = (FNDecimalField) view;
        if (!hasFocus) {
            double nText = FNObjectUtil.doubleValue(editText.getText().toString());
            // Losing focus multiplies the parsed value by 100 before formatting, e.g. 0.25 becomes
            // 25.
            nText *= 100;
            editText.setText(FNObjectUtil.to2Decimal(nText));
        } else {
            double nFloat = FNObjectUtil.doubleValue(editText.getText().toString());
            // Gaining focus shows the plain value, or an empty field when it is zero or below.
            String strNfloat = nFloat > 0 ? String.valueOf(nFloat) : "";
            editText.setText(strNfloat);
        }
    }
}
