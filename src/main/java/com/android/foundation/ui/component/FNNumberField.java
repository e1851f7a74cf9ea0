/*
 * A horizontal compound field that pairs a fixed "#" label with an editable number box and styles
 * both from XML attributes. Construction inflates the child layout, then reads the attributes and
 * pushes them onto the two children, so inflation must come first. When there is no AttributeSet,
 * nothing is styled and the theme color is never applied. getValue reads the text back as digits
 * only, falling back to "0". A focus listener writes "0" into the box whenever it loses focus
 * while FNObjectUtil.isEmptyView reports it empty.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

public class FNNumberField extends LinearLayout {

    private float symbolSize;

    private int symbolTextColor;

    private int valueTextColor;

    private int valueTextLength;

    private int valueTextGravity;

    private FNTextView symbol;

    private FNEditText number;

    private int themeColor;

    private long value;

    private float valueTextSize;

    public FNNumberField(Context context) {

        super(context);
        init(null);
    }

    public FNNumberField(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(attrs);
    }

    public FNNumberField(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Initialize widget
     */
    private void init(AttributeSet attrs) {

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // loadView must run before initAttrs, because applyStyleAttribs writes to symbol and
        // number, which stay null until inflation finds them.
        loadView();
        initAttrs(attrs);
    }

    /**
     * Inflate the layout and add it to main view
     */
    private void loadView() {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below can locate them.
        layoutInflater.inflate(R.layout.fn_number_layout, this, true);

        symbol = (FNTextView) findViewById(R.id.symbol);
        symbol.setText("#");

        number = (FNEditText) findViewById(R.id.number);
        number.setOnFocusChangeListener(new FocusChangeForNumber(getContext()));
    }

    /**
     * Set the default attributes
     */
    private void initAttrs(AttributeSet attrs) {

        // A field built in code without attributes skips all styling, so its size and color fields
        // keep their zero defaults and setColor is not called.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.FNNumberField, 0, 0);

            // getDimensionPixelSize gives whole pixels, which applyStyleAttribs applies with
            // COMPLEX_UNIT_PX so they are not scaled a second time.
            symbolSize = a.getDimensionPixelSize(R.styleable.FNNumberField_symbolSize,
                    getResources().getDimensionPixelSize(R.dimen._14dp));
            symbolTextColor = a.getColor(R.styleable.FNNumberField_symbolTextColor, Color.WHITE);

            themeColor = a.getColor(R.styleable.FNNumberField_themeColor,
                    FNUIUtil.getColor(R.color.blue11));

            valueTextSize = a.getDimensionPixelSize(R.styleable.FNNumberField_valueTextSize,
                    getResources().getDimensionPixelSize(R.dimen._14dp));
            valueTextColor = a.getColor(R.styleable.FNNumberField_valueTextColor, Color.BLACK);
            // Zero is the "no limit" marker that applyStyleAttribs checks before adding a length
            // filter.
            valueTextLength = a.getInteger(R.styleable.FNNumberField_valueTextLength, 0);
            valueTextGravity = a.getInt(R.styleable.FNNumberField_valueTextGravity,
                    Gravity.CENTER_VERTICAL);

            applyStyleAttribs();

            // Don't forget this
            a.recycle();
        }
    }

    /**
     * Apply the style attributes to the child views
     */
    private void applyStyleAttribs() {

        symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, symbolSize);
        symbol.setTextColor(symbolTextColor);

        number.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        number.setTextColor(valueTextColor);

        if (valueTextLength != 0) {
            // setFilters replaces the field's filter array, so with valueTextLength 5 the box
            // accepts at most 5 characters and keeps no earlier filters.
            number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(valueTextLength)});
        }

        number.setGravity(valueTextGravity);

        setColor(themeColor);
    }

    /**
     * Set the gravity for value text
     */
    public void setValueGravity(int gravity) {

        number.setGravity(gravity);
    }

    /**
     * Get the value with all non-digit characters removed, or "0" if nothing is left
     */
    public String getValue() {
        // Example: "1,2a3" becomes "123", while "" or "abc" become "0". Leading zeros are kept, so
        // "007" stays "007".
        String value = number.getText().toString();
        value = value.replaceAll("[^0-9]", "");

        if(!FNObjectUtil.isNonEmptyStr(value)) {
            value = "0";
        }
        return value;
    }

    /**
     * Set the value
     */
    public void setValue(String value) {

        number.setText(value);
    }

    /**
     * Change the widget theme color
     */
    public void setColor(int color) {

        ((GradientDrawable) symbol.getBackground()).setColor(color);
        ((GradientDrawable) symbol.getBackground()).setStroke(1, color);

        // The casts require the symbol background to be a GradientDrawable and the number
        // background a StateListDrawable with at least two GradientDrawable entries. Entries 0 and
        // 1 both get a 1-pixel stroke in the given color.
        StateListDrawable d = (StateListDrawable) number.getBackground();
        DrawableContainer.DrawableContainerState ds = (DrawableContainer.DrawableContainerState) d.getConstantState();
        Drawable[] children = ds.getChildren();
        GradientDrawable activeDrawable = (GradientDrawable) children[0];
        GradientDrawable inactiveDrawable = (GradientDrawable) children[1];
        activeDrawable.setStroke(1, color);
        inactiveDrawable.setStroke(1, color);
    }

    public void setWidth(int width) {
        number.setWidth(width);
    }

    /**
     * The one-argument setTextSize takes sp units, unlike the pixel sizes applied from attributes.
     * The Float is unboxed, so it must not be null.
     */
    public void setTextsize(Float sizeInSp) {
        symbol.setTextSize(sizeInSp);
        number.setTextSize(sizeInSp);
    }

    public void setEditable(boolean editable) {
        // Only the edit box is enabled or disabled; the "#" label is unaffected, and getValue
        // still reads whatever text the box holds.
        number.setEnabled(editable);
    }

    public void setTextChangeListener(TextWatcher watcher) {
        // Null is ignored. Each non-null call adds another watcher instead of replacing the
        // previous one, so repeated calls stack up watchers.
        if(watcher == null) {
            return;
        }
        number.addTextChangedListener(watcher);
    }

    /**
     * Static nested class, so it holds no reference to the enclosing field. Because setText("0")
     * is a text change, it also fires any watchers added through setTextChangeListener.
     */
    static class FocusChangeForNumber implements View.OnFocusChangeListener {

        Context context;

        FocusChangeForNumber(Context ctx) {
            this.context = ctx;
        }
        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            // The cast relies on this listener being attached only to an FNEditText, as loadView
            // does.
            if (!hasFocus && FNObjectUtil.isEmptyView(view)) {
                ((FNEditText) view).setText("0");
            }
        }
    }
}
