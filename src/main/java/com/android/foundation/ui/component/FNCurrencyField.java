/*
 * Builds a currency input from an inflated layout: a symbol label inside a tinted card next to an
 * editable amount field. Construction inflates the views and wires a FocusChangeForCurrency
 * listener, then, only when XML attributes are present, reads sizes, colours, gravity and the
 * negative-value flag and pushes them onto the child views. getValue and setValue convert between
 * Number and the field's text through FNUtil's currency helpers. They strip any minus sign first
 * and add it back afterwards, but only when isNegativeAllow is set.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

public class FNCurrencyField extends LinearLayout
{

    /**
     * Read from XML attributes in initAttrs. They keep Java defaults (0, false) when the view is
     * built without an AttributeSet.
     */
    private float symbolSize, valueTextSize;
    private int symbolTextColor, valueTextColor, valueTextGravity, themeColor;

    private FNTextView symbol;
    private FNEditText currency;
    private boolean isNegativeAllow;

    private FNCardView symbolContainer;

    /**
     * Created in loadView with the fixed argument 7, which setCurrencyLength can later change.
     * applyStyleAttribs also sets its negative flag.
     */
    private FocusChangeForCurrency focusChangeForCurrency;

    public FNCurrencyField(Context context)
    {
        super(context);
        init(null);
    }

    public FNCurrencyField(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public FNCurrencyField(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        // In the layout editor nothing is inflated, so every child view field stays null.
        if (isInEditMode()) return;
        loadView();
        // Must follow loadView, because applyStyleAttribs writes to the inflated views and to
        // focusChangeForCurrency.
        initAttrs(attrs);
    }

    private void loadView()
    {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.fn_layout_currency, this, true);

        symbol = (FNTextView) findViewById(R.id.symbol);
        currency = (FNEditText) findViewById(R.id.currency);
        symbolContainer = (FNCardView) findViewById(R.id.symbolContainer);

        // The symbol shows the application's currency code; getValue prepends the same code before
        // parsing.
        symbol.setText(FNApplicationHelper.application().currencyCode());

        focusChangeForCurrency = new FocusChangeForCurrency(getContext(), 7);

        currency.setOnFocusChangeListener(focusChangeForCurrency);
    }

    private void initAttrs(AttributeSet attrs)
    {
        // With a null AttributeSet, applyStyleAttribs never runs, so the layout's own input type,
        // sizes and colours stay in effect.
        if (attrs != null)
        {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FNCurrencyField, 0, 0);
            symbolSize = a.getDimensionPixelSize(R.styleable.FNCurrencyField_symbolSize,
                    getResources().getDimensionPixelSize(R.dimen._14dp));
            symbolTextColor = a.getColor(R.styleable.FNCurrencyField_symbolTextColor, Color.WHITE);
            themeColor = a.getColor(R.styleable.FNCurrencyField_themeColor, FNUIUtil.getColor(R.color.appThemeColor));
            valueTextSize = a.getDimensionPixelSize(R.styleable.FNCurrencyField_valueTextSize,
                    getResources().getDimensionPixelSize(R.dimen._14dp));
            valueTextColor = a.getColor(R.styleable.FNCurrencyField_valueTextColor, FNUIUtil.getColor(R.color.text_color));
            valueTextGravity = a.getInt(R.styleable.FNCurrencyField_valueTextGravity, Gravity.CENTER_VERTICAL);
            isNegativeAllow = a.getBoolean(R.styleable.FNCurrencyField_isNegativeAllow, false);

            applyStyleAttribs();

            a.recycle();
        }
    }

    private void applyStyleAttribs()
    {
        // Sets a plain decimal number type without a signed flag when negatives are disallowed.
        // Otherwise the layout's input type is left as is.
        if (!isNegativeAllow) currency.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, symbolSize);
        symbol.setTextColor(symbolTextColor);
        currency.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        currency.setTextColor(valueTextColor);
        currency.setGravity(valueTextGravity);
        focusChangeForCurrency.setNegativeParam(isNegativeAllow);
        symbolContainer.setCardBackgroundColor(themeColor);
    }

    public Number getValue()
    {
        return getValue(true);
    }

    public void setValue(Number data)
    {
        setValue(data, true);
    }

    /**
     * Example with isNegativeAllow true and text "-12.5": the minus is stripped to "12.5", the
     * text is reformatted only while focused, and it is parsed with the currency code in front. If
     * that yields 12.5, "-12.5" is rebuilt and parsed as a float before FNUtil.toCurrency applies
     * the rounding flag.
     */
    public Number getValue(boolean isPositiveRounded)
    {
        Number valueVal;
        String resultValue;

        String a = FNObjectUtil.getTextFromView(currency);
        boolean isNegative = false;

        // replaceAll removes every '-' in the text, not just a leading one. When negatives are
        // disallowed, a minus is left for the currency helpers to handle.
        if (FNObjectUtil.isNonEmptyStr(a) && a.contains("-") && isNegativeAllow)
        {
            isNegative = true;
            a = a.replaceAll("-", "");
        }

        // While the field has focus, the raw text is formatted and its currency code removed
        // before parsing. Unfocused text is parsed exactly as shown.
        resultValue = currency.hasFocus() ? FNUtil.remCurrencyCode(FNUtil.formatCurrency(a, false, false, isNegativeAllow))
                : a;

        valueVal = FNUtil.currencyToNumber(FNApplicationHelper.application().currencyCode() + resultValue);

        if (isNegative)
        {
            resultValue = "-" + valueVal;
            valueVal = Float.parseFloat(resultValue);
        }

        return FNUtil.toCurrency(valueVal, isPositiveRounded);
    }

    public void setValue(Number data, boolean decimalValue)
    {
        setValue(data, decimalValue, false);
    }

    /**
     * Mirrors getValue: the sign is removed before formatting and re-added as a leading '-', so
     * the formatter only sees the magnitude when negatives are allowed.
     */
    public void setValue(Number data, boolean decimalValue, boolean comma)
    {
        String dataVal;
        String resultValue;
        boolean isNegative = false;
        dataVal = String.valueOf(data);

        if (FNObjectUtil.isNonEmptyStr(dataVal) && dataVal.contains("-") && isNegativeAllow)
        {
            dataVal = dataVal.replaceAll("-", "");
            isNegative = true;
        }

        String value = FNUtil.remCurrencyCode(FNUtil.formatCurrency(dataVal, decimalValue, comma, isNegativeAllow));

        if (isNegative) resultValue = "-" + value;
        else resultValue = value;

        currency.setText(resultValue);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        currency.setEnabled(enabled);
        // Focusability is toggled together with enabled state, so the disabled amount field cannot
        // take focus.
        currency.setFocusableInTouchMode(enabled);
        currency.setFocusable(enabled);
    }

    public void setTextSize(float textSize)
    {
        // Uses the single-argument overload, whereas applyStyleAttribs passes COMPLEX_UNIT_PX
        // explicitly.
        symbol.setTextSize(textSize);
        currency.setTextSize(textSize);
    }

    public void setCurrencyGravity(int gravity)
    {
        currency.setGravity(gravity);
    }

    public void setColor(final int color)
    {
        // The argument goes through FNUIUtil.getColor, as initAttrs does with R.color ids, unlike
        // the already resolved colour read from XML.
        symbolContainer.setCardBackgroundColor(FNUIUtil.getColor(color));
    }

    public void setTextChangeListener(TextWatcher listener)
    {
        if (listener == null) return;
        // Watchers are added, not replaced, so repeated calls stack listeners; null is ignored.
        currency.addTextChangedListener(listener);
    }

    public void setCurrencyLength(int length)
    {
        focusChangeForCurrency.setCurrencyLength(length);
    }

    public void setCurrencyFieldId(int id)
    {
        currency.setId(id);
    }

    public void setHint(String hintText)
    {
        currency.setHint(hintText);
    }
}
