/*
 * Switches a cell number field between an editing form and a display form as focus moves. On
 * gaining focus it limits input to the application's maximum phone number length and strips
 * separators; on losing focus it widens the limit to 30 characters and replaces any non-empty text
 * with the formatted number.
 */
package com.android.foundation.ui.listener;

import android.text.InputFilter;
import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.component.FNCellNumberField;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

public class FocusChangeForPhoneField implements View.OnFocusChangeListener
{
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // The cast is unchecked, so this listener fits only FNCellNumberField views.
        FNCellNumberField editText = (FNCellNumberField) v;
        if (!hasFocus)
        {
            // The wider limit is set before setText so the formatted text, with its separators, is
            // not cut by the shorter editing limit.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
            if (!FNObjectUtil.isEmptyView(editText))
                editText.setText(FNUtil.formatPhoneNumber(FNObjectUtil.getTextFromView(editText)));
        }
        else
        {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(FNApplicationHelper.application().phoneNumberMaxLength()) });
            editText.setText(FNUtil.stripSeparators(FNObjectUtil.getTextFromView(editText)));
        }
    }

}
