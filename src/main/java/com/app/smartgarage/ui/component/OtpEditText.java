package com.app.smartgarage.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field of the one-time password sent by SMS at login.
 */
public class OtpEditText extends AppCompatEditText {

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the entered code without surrounding spaces.
     */
    public String getValue() {
        return getText() != null ? getText().toString().trim() : "";
    }
}
