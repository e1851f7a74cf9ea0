/*
 * An edit field for two-decimal amounts: init centres it, makes it single-line, limits it to seven
 * characters, sets a zero hint from FNObjectUtil.to2Decimal and adds a focus listener for decimal
 * numbers.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.foundation.util.FNConstants;
import com.android.foundation.util.FNObjectUtil;

public class FNDecimalField extends AppCompatEditText {


    public FNDecimalField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FNDecimalField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNDecimalField(Context context) {
        super(context);
        init();
    }

    private void init(){
        setTextColor(FNConstants.lightBlackColor);
        setGravity(Gravity.CENTER);
        setPadding(2, 2, 2, 2);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        setHint(FNObjectUtil.to2Decimal(0.0));
        setSingleLine();
        setOnFocusChangeListener(new FocusChangeForNumberDecimal(getContext()));

    }
    public long getValue(){
        // The text is parsed as a double and scaled by 100 with rounding, so "12.34" becomes 1234.
        return Math.round(FNObjectUtil.doubleValue(FNObjectUtil.getTextFromView(this))*100);
    }

    public void setValue( long value){
        setText(FNObjectUtil.to2Decimal(value));
    }
}
