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

/**
 * Utility class for UI work: resource lookup (colours, dimensions, drawables), shape backgrounds,
 * toasts, dialogs and error indicators, soft keyboard and touch handling.
 */
public class FNUIUtil {

    private static FNApplication application() {
        return FNApplicationHelper.application();
    }

    /**
     * @param colorId colour resource id, or an already resolved colour value
     * @return the colour of the resource, or the given value itself when it is not a colour resource
     */
    public static int getColor(int colorId) {
        try {
            return ContextCompat.getColor(application(), colorId);
        } catch (Resources.NotFoundException e) {
            return colorId;
        }
    }

    /**
     * @return the colour of the resource, or 0 when there is no such colour resource
     */
    public static int getColor(Context context, int colorId) {
        try {
            return ContextCompat.getColor(context, colorId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * @return colour resource used by the header
     */
    public static int headerColor() {
        return R.color.colorPrimary;
    }

    public static float getDimension(int dimenId) {
        return application().getResources().getDimension(dimenId);
    }

    public static int getDimensionInt(int dimenId) {
        return application().getResources().getDimensionPixelSize(dimenId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(application(), drawableId);
    }

    /**
     * @param name drawable resource name
     * @return the drawable, or null when there is no drawable of that name
     */
    public static Drawable getDrawable(String name) {
        int drawableId = application().getResourceId(name, "drawable");
        return drawableId != 0 ? getDrawable(drawableId) : null;
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /* Backgrounds; colours are colour resource ids or resolved colours (see getColor(int)) */

    public static void setBackground(Drawable drawable, View view) {
        view.setBackground(drawable);
    }

    public static void setBackground(int drawableId, View view) {
        setBackground(getDrawable(drawableId), view);
    }

    /**
     * Removes the background of the view.
     */
    public static void setBackground(View view) {
        setBackground((Drawable) null, view);
    }

    public static Drawable getRectShape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static void setBackgroundRect(View view, int bgColor, float radius) {
        setBackgroundRect(view, bgColor, 0, 0, radius);
    }

    public static void setBackgroundRect(View view, int bgColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = shape(GradientDrawable.RECTANGLE, bgColor, strokeColor, strokeWidth);
        drawable.setCornerRadius(radius);
        setBackground(drawable, view);
    }

    /**
     * @param radii corner radii as pairs (x, y) for top-left, top-right, bottom-right, bottom-left
     */
    public static void setBackgroundRound(View view, int bgColor, float... radii) {
        setBackgroundRound(view, bgColor, 0, 0, radii);
    }

    /**
     * @param radii corner radii as pairs (x, y) for top-left, top-right, bottom-right, bottom-left
     */
    public static void setBackgroundRound(View view, int bgColor, int strokeColor, int strokeWidth, float... radii) {
        GradientDrawable drawable = shape(GradientDrawable.RECTANGLE, bgColor, strokeColor, strokeWidth);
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
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, getColor(strokeColor));
        }
        return drawable;
    }

    /* Messages */

    public static void showToast(String message) {
        Toast.makeText(application().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a message dialog with the string resource.
     */
    public static void showDialog(int messageId) {
        new FNAlertDialog().show(messageId);
    }

    /**
     * Shows the error on the header of the current activity (as a toast when there is none).
     */
    public static void showErrorIndicator(String message) {
        FNActivity activity = application().getActivity();
        showErrorIndicator(message, activity != null ? activity.headerView() : null);
    }

    /**
     * Shows the error for {@link FNApplication#errorIndicatorDelayMillis()} on the view (as a toast when there is none).
     */
    public static void showErrorIndicator(String message, View view) {
        if (view == null) {
            showToast(message);
            return;
        }
        Snackbar snackbar = Snackbar.make(view, message, application().errorIndicatorDelayMillis());
        snackbar.setBackgroundTint(getColor(R.color.red_color));
        snackbar.show();
    }

    /* Keyboard */

    public static void showKeyBoard(FNActivity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.requestFocus();
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyBoard(FNActivity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        inputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard shown for the focused view of the activity.
     */
    public static void hideKeyboard(FNActivity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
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

    /* Touch on the current activity */

    public static void disableTouch() {
        FNActivity activity = application().getActivity();
        if (activity != null) {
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
