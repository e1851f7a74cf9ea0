/*
 * Edit text whose getValue gives the entered text with surrounding whitespace trimmed, or an empty
 * string when there is no text.
 */
package com.app.smartgarage.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpEditText extends AppCompatEditText {

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return getText() != null ? getText().toString().trim() : "";
    }
}
