/*
 * On focus change, switches a currency field between formatted text (focus lost) and a plain
 * number (focus gained), keeping a minus sign only when negatives are allowed.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

class FocusChangeForCurrency implements View.OnFocusChangeListener {

    private Context context;
    private int currencyLength;
    private boolean isNegativeAllow;

    public FocusChangeForCurrency(Context context, int currencyLength) {
        this.context = context;
        this.currencyLength = currencyLength;
    }

    public void setCurrencyLength(int length) {
        this.currencyLength = length;
    }

    public void setNegativeParam(boolean isNegativeAllow) {
        this.isNegativeAllow = isNegativeAllow;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        FNEditText editText = (FNEditText) view;
        boolean isNegative = false;

        String nText = FNObjectUtil.getTextFromView(editText);
        // The minus is stripped before formatting or parsing and added back afterwards; when
        // negatives are not allowed it stays in the text.
        if (FNObjectUtil.isNonEmptyStr(nText) && nText.contains("-") && isNegativeAllow) {
            isNegative = true;
            nText = nText.replaceAll("-", "");
        }

        if (!hasFocus) {
            // The limit is raised by 8 before setText because length filters also apply to text
            // set in code.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currencyLength+8)});
            String currencyTxt = FNUtil.remCurrencyCode(FNUtil.formatCurrency(nText, false, false, isNegativeAllow));
            editText.setText(isNegative ? "-".concat(currencyTxt) : currencyTxt);
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currencyLength)});
            // Prefixes the app's currency code to the text before parsing it with
            // currencyToNumber.
            Number numberTxt = FNUtil.currencyToNumber(FNApplicationHelper.application().currencyCode()+nText);
            if(isNegative) {
                numberTxt = Float.parseFloat("-".concat(String.valueOf(numberTxt)));
            }
            // A value of zero or below gives an empty field unless negatives are allowed.
            String txt = (numberTxt.floatValue() > 0) || isNegativeAllow ? numberTxt.toString() : "";
            editText.setText(txt);
        }
    }
}
