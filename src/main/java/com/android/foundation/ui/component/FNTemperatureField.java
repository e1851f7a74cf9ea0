/*
 * Provides temperature entry as an editable number box and a unit label inside a bordered card. An
 * XML attribute decides whether decimals are allowed. A text watcher removes characters that are
 * not allowed as they are typed and sets a maximum length, which grows by one when the value
 * starts with a minus sign. getTempValue returns the typed text and treats a lone sign as empty.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

public class FNTemperatureField extends LinearLayout {


    private FNEditText tempValue;
    private FNTextView tempUnit;
    CardView cardViewLayout;
    /**
     * Read once from XML in initAttrs, before loadView installs the watcher. It stays false when
     * no attributes are given.
     */
    private boolean isAllowDecimal;

    public FNTemperatureField(Context context) {
        this(context, null);
    }

    public FNTemperatureField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNTemperatureField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // In the layout editor nothing is inflated, so all view fields stay null.
        if (isInEditMode()) {
            return;
        }
        initAttrs(attrs, defStyleAttr);
        loadView();
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FNTemperatureField, defStyleAttr, 0);
            isAllowDecimal = a.getBoolean(R.styleable.FNTemperatureField_isAllowDecimal, false);
            a.recycle();
        }
    }

    private void loadView() {
        LayoutInflater.from(getContext()).inflate(layoutId(), this, true);
        tempValue = (FNEditText) findViewById(R.id.fntempValue);
        tempUnit = (FNTextView) findViewById(R.id.fntempUnit);
        cardViewLayout = (CardView) findViewById(R.id.cardViewLayout);
        FNUIUtil.setBackgroundRect(cardViewLayout, android.R.color.transparent, R.color.gray3, 1, R.dimen._10dp);
        tempValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // In integer mode, text longer than one character that is not an optional minus
                // followed by digits loses its last character, so "12." becomes "12". A single
                // character such as "-" is kept so a negative number can be started.
                if (!isAllowDecimal && FNObjectUtil.isNonEmptyStr(temp) && temp.length() > 1 && !temp.matches("-?[0-9]+$")) {
                    temp = temp.substring(0, temp.length() - 1);
                    // setText fires this watcher again. The trimmed text then passes the check, so
                    // the repeat ends.
                    tempValue.setText(temp);
                    tempValue.setSelection(temp.length());
                }
                // The lengths count the sign: integers allow "-120" or "120", and decimals allow
                // seven or six characters.
                if (temp.startsWith("-"))
                    tempValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isAllowDecimal ? 7 : 4)});
                else
                    tempValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isAllowDecimal ? 6 : 3)});
            }
        });
    }


    /**
     * Subclasses can override this to inflate another layout, which must still provide the
     * fntempValue, fntempUnit and cardViewLayout ids.
     */
    protected int layoutId() {
        return R.layout.fn_tempraturefield;
    }


    public void setTempValue(int value) {
        tempValue.setText(String.valueOf(value));
    }

    public void setTempUnit(String value) {
        tempUnit.setText(value);
    }

    public String getTempValue() {
        String temp = FNObjectUtil.getTextFromView(tempValue);
        // A lone "-" or "+" is not a number, so it reads as empty.
        if (temp.equals("-") || temp.equals("+"))
            return "";
        return temp;
    }

    public void setTempValue(String value) {
        // The filter is set before setText so that the length cap for the value's sign applies to
        // the text being set.
        if (value.startsWith("-"))
            tempValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isAllowDecimal ? 7 : 4)});
        else
            tempValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isAllowDecimal ? 6 : 3)});
        tempValue.setText(value);
    }

    public void setTemValueColor(int color) {
        tempValue.setTextColor(color);
    }

    public void setTempUnitBackgroundColor(int color) {
        int drawableId = 0;

        // Only the resolved gray, green2 and red colors map to a rounded unit background. Any
        // other color leaves the background unchanged.
        if (color == FNUIUtil.getColor(R.color.gray)) {
            drawableId = R.drawable.rounded_right_corner_gray;
        } else if (color == FNUIUtil.getColor(R.color.green2)) {
            drawableId = R.drawable.rounded_right_corner_green;
        } else if (color == FNUIUtil.getColor(R.color.red)) {
            drawableId = R.drawable.rounded_right_corner_red;
        }

        if (drawableId != 0) {
            tempUnit.setBackground(FNUIUtil.getDrawable(drawableId));
        }
    }

    public void setEditableTemp(boolean val) {
        tempValue.setEnabled(val);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        if (tempValue != null) {
            tempValue.setOnEditorActionListener(listener);
        }
    }

}
