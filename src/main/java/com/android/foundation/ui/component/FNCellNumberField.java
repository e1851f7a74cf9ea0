/*
 * A single-line numeric input for phone numbers. setValue shows formatted text while the field is
 * unfocused and raw text while it has focus, and getValue strips separators back out. Read-only
 * mode disables the field and blocks focus. Validity is checked by the application object.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.listener.FocusChangeForPhoneField;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

public class FNCellNumberField extends AppCompatEditText {

    private boolean isReadOnly;

    public FNCellNumberField(Context context) {
        super(context);
        init();
    }

    public FNCellNumberField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNCellNumberField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        if(isInEditMode()){
            return;
        }

        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setOnFocusChangeListener(new FocusChangeForPhoneField());
    }

    public String getValue() {
        return FNUtil.stripSeparators(FNObjectUtil.getTextFromView(this));
    }

    public void setValue(String text) {
        // Null or empty input clears the field. A focused field gets the text unformatted, so
        // editing is not disturbed by inserted separators.
        text = FNObjectUtil.isNonEmptyStr(text) ? (isFocused() ? text : FNUtil.formatPhoneNumber(text)) : "";
        setText(text);
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    /**
     * The background is replaced only when read-only is turned on; turning it off restores enabled
     * and focus but not the background.
     */
    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;

        if (readOnly) {
            FNUIUtil.setBackground(this);
        }

        setEnabled(!readOnly);
        setFocusableInTouchMode(!readOnly);
        setFocusable(!readOnly);
    }

    /**
     * This checks the displayed text, which may still contain separators, unlike getValue.
     */
    public boolean isValidPhoneNumber() {
        return FNApplicationHelper.application().isValidPhoneNumber(FNObjectUtil.getTextFromView(this));
    }
}
