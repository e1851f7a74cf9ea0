/*
 * A numeric quantity stepper: a bordered container with minus and plus buttons around a text
 * value, an optional standalone add button shown at zero, and a keypad dialog for typing a value.
 * XML attributes are read first into fields, and init() then inflates the layout and applies them.
 * Every change is written as formatted text through setValue(Number, false), and the text watcher
 * parses it back and calls setValue(…, true), which notifies the listener. When the field is
 * empty, getValue() returns 0 if zero is shown and -1 otherwise, and the click handlers use that
 * -1 as the empty marker.
 */
package com.android.foundation.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.text.ParseException;

import org.apache.commons.lang3.math.NumberUtils;

public class FNQuantityField extends LinearLayout {
    private FNFontViewField minus;
    private FNFontViewField plus;
    private FNTextView value;
    private boolean disableClick;
    private Integer valueSize;
    private OnValueChangeListener onValueChangeListener;
    private boolean hidePlusMinusBtn;
    private boolean showAddOnZero;
    private boolean showZero;
    private String textHint;
    private Integer maxLength;
    private boolean isRoundOFFField;
    private Integer allowedDigitAfterDecimal = 2;
    private FNButton addBtn;
    private LinearLayout quantityFieldContainer;
    private LinearLayout quantityValueContainer;

    /**
     * initAttrs must run before init, because init reads showZero, textHint, valueSize,
     * disableClick, hidePlusMinusBtn and showAddOnZero from the fields it fills.
     */
    public FNQuantityField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init(context);
    }

    public FNQuantityField(Context context) {
        this(context, null);
    }

    public FNQuantityField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // In a layout editor preview nothing is inflated, so the child view fields stay null.
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.fn_quantity_field_layout, this, true);
        minus = (FNFontViewField) findViewById(R.id.minus);
        plus = (FNFontViewField) findViewById(R.id.add);
        value = (FNTextView) findViewById(R.id.value);
        addBtn = (FNButton) findViewById(R.id.addBtn);
        quantityValueContainer = (LinearLayout) findViewById(R.id.quantityValueContainer);
        quantityFieldContainer = (LinearLayout) findViewById(R.id.quantityFieldContainer);


        minus.setOnClickListener(minusPlusClickListener);
        FNUIUtil.setBackgroundRect(quantityFieldContainer, R.color.whiteColor, R.color.gray, 2, 5.0F);
        plus.setOnClickListener(minusPlusClickListener);
        setOnLongClickListener(minus);
        setOnLongClickListener(plus);
        // With no XML attributes showZero keeps its Java default of false, while the XML attribute
        // defaults to true.
        value.setText(showZero ? "0" : "");
        value.setHint(!showZero ? (FNObjectUtil.isNonEmptyStr(textHint) ? textHint : "-") : "");
        showHideAddBtn(showAddOnZero);

        if (valueSize != null) {
            value.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        }

        value.setOnClickListener(disableClick ? null : showDialogClickListener);

        minus.setVisibility(hidePlusMinusBtn ? GONE : VISIBLE);
        plus.setVisibility(hidePlusMinusBtn ? GONE : VISIBLE);

        // The watcher is attached after the initial setText, so that text does not notify the
        // listener.
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the text does not parse, parseValue returns null and setValue returns early,
                // so the listener is not called.
                setValue(parseValue(s.toString()), true);

            }
        });

    }

    private void initAttrs(AttributeSet attrs) {
        // The default passed to getDimensionPixelSize is never used, because valueSize is only
        // read when the attribute is present.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FNQuantityField, 0, 0);
            if (typedArray.hasValue(R.styleable.FNQuantityField_textSize)) {
                valueSize = typedArray.getDimensionPixelSize(R.styleable.FNQuantityField_textSize,
                        getResources().getDimensionPixelSize(R.dimen._10dp));
            }
            disableClick = typedArray.getBoolean(R.styleable.FNQuantityField_disableClick,
                    false);
            hidePlusMinusBtn = typedArray.getBoolean(R.styleable.FNQuantityField_hidePlusMinusBtn, false);
            showAddOnZero = typedArray.getBoolean(R.styleable.FNQuantityField_showAddOnZero, false);
            showZero = typedArray.getBoolean(R.styleable.FNQuantityField_showZero, true);
            textHint = typedArray.getString(R.styleable.FNQuantityField_textHint);
            typedArray.recycle();
        }
    }

    /**
     * Applies the same text size to both the minus and plus buttons.
     */
    public void setUPDownSize(int size)
    {
        minus.setTextSize(size);
        plus.setTextSize(size);
    }

    FNOnClickListener showDialogClickListener = new FNOnClickListener() {
        @Override
        public void execute(View view) {
            // The dialog gets showPopupOnRemoveItem as it is at the moment of the click, so later
            // changes to it do not affect an open dialog.
            new FNQuantityDialog(getContext() , showPopupOnRemoveItem).show();
        }
    };

    @StringRes
    int deleteMsgID;

    private int getMessageOnDelete()
    {
        // A value of 0 means no message was set, and the generic delete confirmation string is
        // used.
        return deleteMsgID == 0 ? R.string.sureToDelete : deleteMsgID;
    }

    public void setDeleteMsgID(int deleteMsgID) {
        this.deleteMsgID = deleteMsgID;
    }

    public double getMaxValue() {
        // The result has maxLength integer digits. For example, maxLength 3 gives 999 for a
        // round-off field and 999.99 otherwise. With no maxLength the limit is Long.MAX_VALUE as a
        // double.
        return maxLength == null ? Long.MAX_VALUE : Math.pow(10, maxLength) - (isRoundOFFField ? 1 : 0.01);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setRoundOFFField(boolean roundOFFField) {
        isRoundOFFField = roundOFFField;
    }

    /**
     * Repeats the wrapped long-click action while the view stays pressed.
     */
    public static class ContinuousLongClickListener implements View.OnTouchListener, View.OnLongClickListener {
        private int delay;
        private Handler handler;

        private final View.OnLongClickListener onLongClickListener;

        /**
         * This message code tags the repeat messages so that onTouch can cancel them in one call.
         */
        private static final int WHAT = 264776257;


        /**
         * Registers itself on the view as both the long-click and the touch listener, so the view
         * keeps the instance alive and no other reference is needed.
         */
        private ContinuousLongClickListener(@NonNull View view
                , @NonNull View.OnLongClickListener onLongClickListener) {
            this.onLongClickListener = onLongClickListener;
            this.handler = new Handler();
            view.setOnLongClickListener(this);
            view.setOnTouchListener(this);
        }


        /**
         * Sets the repeat delay to 100 ms and posts a change to 10 ms after 1.5 s, so repeats
         * speed up while the press is held.
         */
        private int getDelayValue() {
            delay = 100;

            new Handler().postDelayed(() -> {
                delay = 10;

            }, 1500);

            return delay;
        }

        @Override
        public boolean onLongClick(final View view) {
            getDelayValue();
            // The runnable calls the wrapped action and then re-sends itself as a WHAT-tagged
            // message after the current delay, so it repeats until the finger lifts.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    onLongClickListener.onLongClick(view);
                    Message msg = Message.obtain(handler, this);
                    msg.what = WHAT;
                    handler.sendMessageDelayed(msg, delay);
                }
            });

            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Lifting or cancelling the touch removes the pending WHAT-tagged repeats. Returning
            // false lets the view go on with normal click handling.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeMessages(WHAT);
            }
            return false;
        }
    }

    /**
     * This overloads View.setOnLongClickListener by taking a View rather than a listener. It is
     * used for the minus and plus buttons, whose ids choose the direction.
     */
    public void setOnLongClickListener(@NonNull View view) {
        new ContinuousLongClickListener(view, clickedView -> {
            // Stops a held minus when one more step would leave 1 or less, and resets the step to
            // 1. For example, value 5 with step 10 gives -5, so nothing changes.
            if (clickedView.getId() == R.id.minus && getValue().doubleValue() - incrementValue <= 1) {
                incrementValue = 1;
                return false;
            }
            // Resets the step to 1 and posts a switch to 10 one second later. Runnables posted by
            // earlier repeats can change the step between repeats.
            getMinusPlusNewValue();
            double value = getValue().doubleValue();
            if (clickedView.getId() == R.id.add) {
                // The result is clamped to the range 0 to getMaxValue().
                setValue(Math.min(value + incrementValue, getMaxValue()));
            } else if (clickedView.getId() == R.id.minus) {
                setValue(Math.max(value - incrementValue, 0));
            }
            return false;
        });
    }

    /**
     * The step used by held plus and minus. It is changed by getMinusPlusNewValue and by the minus
     * stop check above.
     */
    private int incrementValue = 1;

    public int getMinusPlusNewValue() {
        incrementValue = 1;
        new Handler().postDelayed(() -> {
            incrementValue = 10;
        }, 1000);

        return incrementValue;
    }


    public Number getValue() {
        // An empty field maps to 0 when zero is shown and to -1 otherwise, so callers can tell an
        // empty field apart from a zero value.
        return parseValue(!FNObjectUtil.isEmptyView(value) ? FNObjectUtil.getTextFromView(value) : (showZero ? "0" : "-1"));
    }

    public Number getUIValue() {
        // Unlike getValue, this does not go through parseValue, so there is no fallback and no
        // null result.
        return NumberUtils.createNumber(!FNObjectUtil.isEmptyView(value) ? FNObjectUtil.getTextFromView(value) : (showZero ? "0" : "-1"));
    }

    public void setValue(String value) {
        // An empty string becomes null, which setValue ignores.
        setValue(FNObjectUtil.isEmpty(value) ? null : NumberUtils.createNumber(value), false);
    }

    public void setValue(Number value) {
        setValue(value, false);
    }

    /**
     * With notify false, the formatted text is written, and the text watcher calls back with
     * notify true. That call updates the add button and informs the listener without writing text
     * again, which avoids a loop.
     */
    public void setValue(Number value, boolean notify) {
        if (FNObjectUtil.isEmpty(value)) {
            return;
        }
        // A value over the limit is replaced by the limit and written as text, for example 1500
        // becomes 999 when maxLength is 3 in a round-off field.
        if (value.doubleValue() > getMaxValue()) {
            setValue(getMaxValue());
            return;
        }
        if (notify) {
            if (showAddOnZero) {
                showHideAddBtn(FNObjectUtil.doubleValue(value) == 0 ? true : false);
            }
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChanged(value);
            }
        } else {
            // Shows 0 decimal places for round-off fields and 2 otherwise.
            this.value.setText(FNUtil.formatNumber(FNObjectUtil.stringValue(value), true, false, isRoundOFFField ? 0 : 2));
        }
    }

    private FNOnClickListener minusPlusClickListener = new FNOnClickListener() {
        double amount;

        @Override
        public void execute(View v) {
            amount = parseValue(FNObjectUtil.stringValue(getValue())).doubleValue();
            if (v.getId() == R.id.minus) {
                // Going from 1 to 0 asks for confirmation first when showPopupOnRemoveItem is set.
                // The value only changes in onConfirmation.
                if (amount == 1 && showPopupOnRemoveItem) {
                    new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                        @Override
                        public void onConfirmation() {
                            amount -= 1;
                            setValue(amount);
                        }
                    }.show(FNStringUtil.getStringForID(getMessageOnDelete()));
                    return;
                }
                if (amount - 1 >= 0) {
                    amount -= 1;
                } else if (!showZero) {
                    return;
                } else {
                    amount = 0;
                }
            } else if (v.getId() == R.id.add && amount <= getMaxValue()) {
                // An empty field without a shown zero reads as -1, so plus jumps straight to 1
                // instead of reaching 0.
                if (!showZero && amount == -1) {
                    amount = 1;
                } else {
                    amount += 1;
                }
            }
            setValue(amount);
        }
    };

    /**
     * Tries the number format from FNUtil first, then NumberUtils.createNumber. Returns null when
     * both fail.
     */
    public Number parseValue(@NonNull String value) {
        try {
            return FNUtil.numberFormat().parse(value);
        } catch (ParseException pe) {
            try {
                return NumberUtils.createNumber(value);
            } catch (NumberFormatException nfe) {
                return null;
            }
        }

    }

    public void setOnValueChangeListener(@NonNull OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    /**
     * Disabled buttons are made INVISIBLE rather than GONE, so the layout keeps its width.
     */
    public void enableField(boolean enable, boolean useAdaptive) {
        if (!hidePlusMinusBtn) {
            minus.setVisibility(enable ? VISIBLE : INVISIBLE);
            plus.setVisibility(enable ? VISIBLE : INVISIBLE);
        }
        value.setEnabled(enable);
        quantityValueContainer.setBackgroundColor(FNUIUtil.getColor(enable ? android.R.color.white : R.color.light_gray_color));
    }

    public void setCardDrawable(Drawable drawable) {
        if (drawable == null) return;
        FNUIUtil.setBackground(drawable, quantityValueContainer);
    }

    public void zeroElevationView() {
        quantityValueContainer.setBackgroundColor(FNUIUtil.getColor(android.R.color.white));
    }

    public void setTextDimen(int value) {
        this.value.setTextDimen(value);
    }

    public void setTextSize(float value) {
        this.value.setTextSize(value);
    }

    public void setPlusMinusBtnVisibility(boolean show) {
        // Passing true stores true in hidePlusMinusBtn and removes both buttons from the layout.
        hidePlusMinusBtn = show;
        minus.setVisibility(show ? GONE : VISIBLE);
        plus.setVisibility(show ? GONE : VISIBLE);
    }

    public void setShowAddOnZero(boolean showAddOnZero) {
        this.showAddOnZero = showAddOnZero;
        // The add button appears only when the option is on and the current value parses to 0.
        showHideAddBtn(showAddOnZero && parseValue(FNObjectUtil.stringValue(getValue())).doubleValue() == 0);

    }

    public interface OnValueChangeListener {
        void onValueChanged(Number value);
    }

    /**
     * Either the stepper container or the add button is visible, never both. The add button
     * forwards to plus, so from 0 (or empty) it goes to 1.
     */
    private void showHideAddBtn(boolean show) {
        quantityFieldContainer.setVisibility(show ? GONE : VISIBLE);
        addBtn.setVisibility(show ? VISIBLE : GONE);
        addBtn.setOnClickListener(show ? new FNOnClickListener() {
            @Override
            public void execute(View v) {
                plus.performClick();
            }
        } : null);
    }

    /**
     * An inner class, so it reads the outer field's value, maxLength, isRoundOFFField, showZero
     * and allowedDigitAfterDecimal, and calls the outer setValue.
     */
    class FNQuantityDialog extends Dialog {
        FNTextView quantityValue;
        FNImageView backSpace;
        FNButton okButton;
        boolean showPopUpOnRemoveItem;

        public FNQuantityDialog(@NonNull Context context) {
            super(context);
        }

        public FNQuantityDialog(@NonNull Context context, boolean showPopUpOnRemoveItem) {
            super(context);
            this.showPopUpOnRemoveItem = showPopUpOnRemoveItem;
        }

        float buttonRadius;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fn_keypad_dialog);
            setCanceledOnTouchOutside(false);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            int widthInDP = getContext().getApplicationContext().getResources().getConfiguration().screenWidthDp;
            int widthInPixel = FNUtil.getDipFromPixel(getContext(), widthInDP);
            // The window width is derived from the converted screen width: 700 or less gives that
            // width minus 50, for example 600 gives 550. Wider screens get three quarters, for
            // example 1000 gives 750.
            if (widthInPixel <= 700) {
                getWindow().setLayout(FNUtil.getDipFromPixel(getContext(), widthInDP) - 50,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                int width = (FNUtil.getDipFromPixel(getContext(), widthInDP) * 3) / 4;
                getWindow().setLayout(width,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            quantityValue = findViewById(R.id.quantityValue);
            backSpace = findViewById(R.id.backFromSearch);
            okButton = findViewById(R.id.submitButton);
            okButton.setText(FNStringUtil.getStringForID(R.string.text_done));
            backSpace.setImageResource(R.drawable.back_button_white);
            buttonRadius = FNUIUtil.getDimension(R.dimen._50dp);
            // The keypad starts from the field's currently displayed text.
            quantityValue.setText(value.getText());
            backSpace.setVisibility(getText(quantityValue).length() > 0 ? View.VISIBLE : View.INVISIBLE);
            quantityValue.requestFocus();
            findViewById(R.id.btn_cancel_layout).setVisibility(VISIBLE);
            FNUIUtil.setBackgroundRect(okButton, R.color.green_color,
                    buttonRadius);

            findViewById(R.id.footerDivider).setVisibility(View.GONE);
            findViewById(R.id.button0).setOnClickListener(fnOnClickListener);
            findViewById(R.id.button1).setOnClickListener(fnOnClickListener);
            findViewById(R.id.button2).setOnClickListener(fnOnClickListener);
            findViewById(R.id.button3).setOnClickListener(fnOnClickListener);
            findViewById(R.id.button4).setOnClickListener(fnOnClickListener);
            findViewById(R.id.button5).setOnClickListener(fnOnClickListener);
            findViewById(R.id.button6).setOnClickListener(fnOnClickListener);
            findViewById(R.id.button7).setOnClickListener(fnOnClickListener);
            findViewById(R.id.button8).setOnClickListener(fnOnClickListener);
            findViewById(R.id.button9).setOnClickListener(fnOnClickListener);
            // Round-off fields hide the decimal point key, so only whole numbers can be typed.
            if(!isRoundOFFField)
            {
                findViewById(R.id.buttonDecimalPoint).setOnClickListener(fnOnClickListener);
            } else {
                FNButton buttonDecimalPoint = (FNButton) findViewById(R.id.buttonDecimalPoint);
                buttonDecimalPoint.setVisibility(GONE);
            }
            findViewById(R.id.submitButton).setOnClickListener(fnOnClickListener);
            findViewById(R.id.cancelButton).setOnClickListener(fnOnClickListener);
            findViewById(R.id.backFromSearch).setOnClickListener(fnOnClickListener);
            findViewById(R.id.buttonClear).setOnClickListener(fnOnClickListener);
        }

        FNOnClickListener fnOnClickListener = new FNOnClickListener() {
            @Override
            public void execute(View view) {
                if (view.getId() == R.id.button0 || view.getId() == R.id.button1 || view.getId() == R.id.button2
                        || view.getId() == R.id.button3 || view.getId() == R.id.button4 || view.getId() == R.id.button5
                        || view.getId() == R.id.button6 || view.getId() == R.id.button7 || view.getId() == R.id.button8
                        || view.getId() == R.id.button9) {
                    // Digits are refused once the integer part reaches maxLength, or once the
                    // decimal part reaches allowedDigitAfterDecimal.
                    if (isInvalidInput()) {
                        return;
                    }
                    handleNumber(Integer.parseInt(getText(view)));
                } else if (view.getId() == R.id.buttonDecimalPoint) {
                    // isValidDecimalInput returns true when the decimal part is already at its
                    // limit, and in that case the point is not added.
                    if (isValidDecimalInput()) {
                        return;
                    }
                    handleDecimalValue();
                } else if (view.getId() == R.id.backFromSearch) {
                    backspace();
                } else if (view.getId() == R.id.cancelButton) {
                    dismiss();
                } else if (view.getId() == R.id.buttonClear) {
                    // Clear sets the text to "0" rather than empty, so the next digit replaces it
                    // through handleNumber.
                    quantityValue.setText("0");
                }  else if (view.getId() == R.id.submitButton) {
                    // This is the dialog's own getValue, which reads the keypad text. An empty
                    // keypad without a shown zero parses from "", and if that gives null, setValue
                    // leaves the field unchanged.
                    Number value = getValue();
                    if (showPopUpOnRemoveItem) {
                        // The dialog closes before any confirmation, and a zero is applied only if
                        // the delete is confirmed.
                        dismiss();
                        if(value != null && value.intValue() == 0)
                        {
                            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                                @Override
                                public void onConfirmation() {
                                    setValue(value);
                                }
                            }.show(FNStringUtil.getStringForID(getMessageOnDelete()));
                        } else {
                            setValue(value);
                        }
                    } else {
                        setValue(value);
                        dismiss();
                    }

                }
                // This runs after every key, so the backspace icon is visible exactly when the
                // keypad has text.
                backSpace.setVisibility(getText(quantityValue).length() > 0 ? View.VISIBLE
                        : View.INVISIBLE);
            }
        };

        private boolean isInvalidInput() {
            String text = getText(quantityValue);
            // Anything other than digits and points is stripped first, for example grouping
            // separators. For example, with maxLength 3 the text "123" blocks a fourth digit, and
            // with a limit of 2 decimals "12.34" blocks another digit.
            text = text.replaceAll("[^0-9.]+", "");
            //for max length
            return (maxLength != null && text.split("\\.").length > 0 && text.split("\\.")[0].length() >= maxLength && !text.contains("."))
                    //for max digit after decimal
                    || (allowedDigitAfterDecimal != null && text.split("\\.").length > 1 && text.split("\\.")[1].length() >= allowedDigitAfterDecimal);
        }

        private boolean isValidDecimalInput() {
            String text = getText(quantityValue);
            text = text.replaceAll("[^0-9.]+", "");
            //for max digit after decimal
            return (allowedDigitAfterDecimal != null && text.split("\\.").length > 1 && text.split("\\.")[1].length() >= allowedDigitAfterDecimal);
        }

        private void handleNumber(int number) {
            // A lone "0" is cleared before a digit is appended, so pressing 5 turns "0" into "5"
            // rather than "05".
            if (quantityValue.length() == 1) {
                if (getText(quantityValue).contains("0"))
                    quantityValue.setText(null);
            }
            quantityValue.append(String.valueOf(number));
        }

        public Number getValue() {
            return parseValue(!FNObjectUtil.isEmptyView(quantityValue) ? FNObjectUtil.getTextFromView(quantityValue) : (showZero ? "0" : ""));
        }

        private String getText(View view) {
            return FNObjectUtil.getTextFromView(view);
        }

        private void handleDecimalValue() {
            // At most one decimal point is allowed, and a point on empty text gives ".".
            if (!(FNObjectUtil.isEmptyView(quantityValue)) && getText(quantityValue).contains(".")) {
                return;
            }
            quantityValue.append(".");
        }

        private void backspace() {
            if (!(FNObjectUtil.isEmptyView(quantityValue))) {
                String valueText = FNObjectUtil.getTextFromView(quantityValue);
                // Removes the last character. Once only one character is left, the result is
                // empty.
                valueText = valueText.substring(0, valueText.length() - 1);
                quantityValue.setText(valueText);
            }
        }
    }


    /**
     * Read when minus goes from 1 and when the dialog is opened, to decide whether going to zero
     * needs confirmation.
     */
    public boolean showPopupOnRemoveItem = false;
}
