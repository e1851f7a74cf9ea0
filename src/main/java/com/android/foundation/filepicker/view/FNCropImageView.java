/*
 * Image view that adds nothing beyond AppCompatImageView's three constructors, and declares a
 * six-value RotateDegrees enum.
 */
package com.android.foundation.filepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FNCropImageView extends AppCompatImageView {

    public FNCropImageView(Context context) {
        super(context);
    }

    public FNCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FNCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // clockwise; M = counter-clockwise
    public enum RotateDegrees {
        ROTATE_90D,
        ROTATE_180D,
        ROTATE_270D,
        ROTATE_M90D,
        ROTATE_M180D,
        ROTATE_M270D
    }
}
