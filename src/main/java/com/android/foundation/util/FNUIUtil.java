/*
 * Static helpers that resolve resources through the application object and apply common UI
 * effects. Colour arguments to the shape helpers go through getColor, so callers may pass either a
 * colour resource id or an already resolved ARGB value. setBackgroundRect, setBackgroundRound and
 * setBackgroundOval each build a GradientDrawable in shape and then set it on the view. Error
 * reports use a red Snackbar on the current activity's header view and fall back to a Toast. The
 * keyboard and touch helpers act on the window of the activity they are given or of the current
 * activity, and disableTouch must be paired with enableTouch.
 */
package com.android.foundation.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNAlertDialog;
import com.google.android.material.snackbar.Snackbar;

public class FNUIUtil {

    private static FNApplication application() {
        return FNApplicationHelper.application();
    }

    // an already resolved colour is returned as it is
    public static int getColor(int colorId) {
        try {
            return ContextCompat.getColor(application(), colorId);
        } catch (Resources.NotFoundException e) {
            // A raw ARGB value that equals some colour resource id would be read as that resource
            // instead.
            return colorId;
        }
    }

    /**
     * Unlike getColor(int), a missing resource gives 0, which is fully transparent.
     */
    public static int getColor(Context context, int colorId) {
        try {
            return ContextCompat.getColor(context, colorId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /**
     * Throws IllegalArgumentException for a string Color cannot parse, such as a hex value of the
     * wrong length.
     */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * Returns the resource id, not a colour, so pass it through getColor before use.
     */
    public static int headerColor() {
        return R.color.colorPrimary;
    }

    public static float getDimension(int dimenId) {
        return application().getResources().getDimension(dimenId);
    }

    /**
     * Rounds to whole pixels and makes any non-zero size at least one pixel.
     */
    public static int getDimensionInt(int dimenId) {
        return application().getResources().getDimensionPixelSize(dimenId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(application(), drawableId);
    }

    public static Drawable getDrawable(String name) {
        int drawableId = application().getResourceId(name, "drawable");
        // An id of 0 means no drawable has that name, and the method then gives null rather than
        // throwing.
        return drawableId != 0 ? getDrawable(drawableId) : null;
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void setBackground(Drawable drawable, View view) {
        view.setBackground(drawable);
    }

    public static void setBackground(int drawableId, View view) {
        setBackground(getDrawable(drawableId), view);
    }

    public static void setBackground(View view) {
        setBackground((Drawable) null, view);
    }

    /**
     * The colour is used as given and is not resolved like the shape helpers' colours, so pass an
     * ARGB value here.
     */
    public static Drawable getRectShape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static void setBackgroundRect(View view, int bgColor, float radius) {
        // A stroke width of 0 makes shape skip the stroke, so this draws a plain filled rectangle.
        setBackgroundRect(view, bgColor, 0, 0, radius);
    }

    public static void setBackgroundRect(View view, int bgColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = shape(GradientDrawable.RECTANGLE, bgColor, strokeColor, strokeWidth);
        drawable.setCornerRadius(radius);
        setBackground(drawable, view);
    }

    // radii: (x, y) pairs for top-left, top-right, bottom-right, bottom-left
    public static void setBackgroundRound(View view, int bgColor, float... radii) {
        setBackgroundRound(view, bgColor, 0, 0, radii);
    }

    public static void setBackgroundRound(View view, int bgColor, int strokeColor, int strokeWidth, float... radii) {
        GradientDrawable drawable = shape(GradientDrawable.RECTANGLE, bgColor, strokeColor, strokeWidth);
        // GradientDrawable needs eight values here; for example, 16,16,16,16,0,0,0,0 rounds only
        // the top corners.
        drawable.setCornerRadii(radii);
        setBackground(drawable, view);
    }

    public static void setBackgroundOval(View view, int bgColor, int strokeColor, int strokeWidth) {
        setBackground(shape(GradientDrawable.OVAL, bgColor, strokeColor, strokeWidth), view);
    }

    private static GradientDrawable shape(int shape, int bgColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(getColor(bgColor));
        // A zero or negative width leaves the shape without a border, and strokeColor is then
        // ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, getColor(strokeColor));
        }
        return drawable;
    }

    public static void showToast(String message) {
        Toast.makeText(application().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(int messageId) {
        new FNAlertDialog().show(messageId);
    }

    public static void showErrorIndicator(String message) {
        FNActivity activity = application().getActivity();
        // With no current activity the view passed on is null, so the message falls back to a
        // toast.
        showErrorIndicator(message, activity != null ? activity.headerView() : null);
    }

    public static void showErrorIndicator(String message, View view) {
        if (view == null) {
            showToast(message);
            return;
        }
        Snackbar snackbar = Snackbar.make(view, message, application().errorIndicatorDelayMillis());
        snackbar.setBackgroundTint(getColor(R.color.red_color));
        snackbar.show();
    }

    public static void showKeyBoard(FNActivity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Focus comes first, since the input method shows only for the focused view.
        view.requestFocus();
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyBoard(FNActivity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Any view attached to the window works here, because only its window token is used.
        inputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(FNActivity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // The decor view is used when nothing has focus, so there is still a window token to hide
        // from.
        hideKeyBoard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideSoftKeyboard(FNActivity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(FNActivity activity, View view) {
        hideKeyBoard(activity, view);
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void disableTouch() {
        FNActivity activity = application().getActivity();
        if (activity != null) {
            // The flag blocks every touch to the window until enableTouch clears it. Both methods
            // act on whichever activity is current at each call, so if that changes in between,
            // the old window stays blocked.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public static void enableTouch() {
        FNActivity activity = application().getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
