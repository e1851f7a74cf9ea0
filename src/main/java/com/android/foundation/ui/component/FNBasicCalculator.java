/*
 * Shows a pop-up calculator that evaluates strictly left to right. Each operator press folds the
 * displayed number into result using the previously chosen operator and then remembers the new
 * one; = folds once more and clears the operator. result, selectedOperator and isLastClickOperator
 * are shared across the handlers, and the flag decides whether the next digit starts a fresh
 * number and whether another operator press only replaces the last one. One view shows the
 * expression entered so far, the other the current number or result, which can be copied. For
 * example, 2 + 3 * 4 = shows 5 at * and 20 at =.
 */
package com.android.foundation.ui.component;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.text.DecimalFormat;

public class FNBasicCalculator extends Dialog {

    private FNTextView inputEditText, editTextExpression;

    OPERAND operand;

    DecimalFormat df = new DecimalFormat("@###########");

    // store current user input
    String input = "";

    // store user selected operator
    private OPERAND selectedOperator = OPERAND.Other;

    // result upon user selected operator
    private double result = 0;

    /**
     * True after an operator or =, so the next digit or decimal point replaces the display instead
     * of appending to it; an appended digit or decimal point sets it back to false.
     */
    private boolean isLastClickOperator;

    public FNBasicCalculator(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fn_basic_calc);
        this.setCanceledOnTouchOutside(false);
        // The dialog width is the converted screen width minus 75, and the height wraps the
        // content.
        int screenWidthDP = getContext().getApplicationContext().getResources().getConfiguration().screenWidthDp;
        int nScreenWidth = FNUtil.getDipFromPixel(getContext(), screenWidthDP);
        getWindow().setLayout(nScreenWidth - 75, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputEditText = findViewById(R.id.editTextResult);
        FNFontViewField copyToClipboard = findViewById(R.id.copyToClipboard);
        editTextExpression = findViewById(R.id.editTextExpression);
        df.setMinimumFractionDigits(0);
        df.setMinimumIntegerDigits(1);
        df.setMaximumIntegerDigits(8);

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

        findViewById(R.id.buttonAdd).setOnClickListener(fnOnClickListener);
        findViewById(R.id.buttonSubtract).setOnClickListener(fnOnClickListener);
        findViewById(R.id.buttonMultiply).setOnClickListener(fnOnClickListener);
        findViewById(R.id.buttonDivide).setOnClickListener(fnOnClickListener);
        findViewById(R.id.buttonPercent).setOnClickListener(fnOnClickListener);
        findViewById(R.id.buttonDecimalPoint).setOnClickListener(fnOnClickListener);
        findViewById(R.id.buttonEquals).setOnClickListener(fnOnClickListener);


        findViewById(R.id.buttonClear).setOnClickListener(fnOnClickListener);
        findViewById(R.id.closeDialog).setOnClickListener(fnOnClickListener);
        findViewById(R.id.buttonBackSpace).setOnClickListener(fnOnClickListener);
        copyToClipboard.setOnClickListener(fnOnClickListener);
    }

    /**
     * Routes clicks by view id. Digit buttons pass their label parsed as an int, and operator
     * buttons pass their label as the operator symbol.
     */
    FNOnClickListener fnOnClickListener = new FNOnClickListener() {
        @Override
        public void execute(View view) {
            int id = view.getId();

            if (id == R.id.buttonEquals) {
                handleEqual();
            } else if (id == R.id.buttonAdd || id == R.id.buttonSubtract || id == R.id.buttonMultiply
                    || id == R.id.buttonDivide || id == R.id.buttonPercent) {
                handleOperators(getText(view));
            } else if (id == R.id.button0 || id == R.id.button1 || id == R.id.button2 || id == R.id.button3
                    || id == R.id.button4 || id == R.id.button5 || id == R.id.button6 || id == R.id.button7
                    || id == R.id.button8 || id == R.id.button9) {
                handleNumber(Integer.parseInt(getText(view)));
            } else if (id == R.id.buttonDecimalPoint) {
                handleDecimalValue();
            } else if (id == R.id.buttonClear) {
                // Clear restores the initial state: display 0, an empty expression, no operator
                // and a zero result.
                inputEditText.setText("0");
                editTextExpression.setText("");
                input = "";
                selectedOperator = OPERAND.Other;
                result = 0;
            } else if (id == R.id.closeDialog) {
                dismiss();
            } else if (id == R.id.copyToClipboard) {
                saveTextToClipboard();
            } else if (id == R.id.buttonBackSpace) {
                backspace();
            }

        }
    };

    /**
     * Copies the main display as plain text and confirms with a short toast.
     */
    private void saveTextToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", inputEditText.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), inputEditText.getText().toString() + "   Copied", Toast.LENGTH_SHORT).show();
    }

    // call this method when user click on = button
    private void handleEqual() {
        // A display holding anything other than digits and dots, such as an empty one or Infinity
        // after dividing by zero, is reset to 0 first.
        if (isNonDecimalValue()) {
            inputEditText.setText("0");
        }
        // Right after an operator, or with a lone 0 showing, the display is cleared so that
        // calculateResult reads the operand as 0; for example, 5 + = gives 5.
        if ((isLastClickOperator && selectedOperator != OPERAND.Other) || (inputEditText.length() == 1 && getText(inputEditText).contains("0"))) {
            inputEditText.setText(null);
        }
        // Setting the flag makes the next digit start a new number rather than extend the result.
        isLastClickOperator = true;
        editTextExpression.setText(null);

        calculateResult();

        // With no operator selected, the next operator press takes the early-return path and only
        // records itself, so the result of = carries into the next calculation.
        selectedOperator = OPERAND.Other;
    }

    // call this method when user click on one of the operator buttons
    private void handleOperators(String operator) {
        if (isNonDecimalValue()) {
            inputEditText.setText("0");
        }
        // If user click on operator button multiple times then ignore all operator click except last one
        if (isLastClickOperator) {
            if (editTextExpression.length() > 1) {
                editTextExpression.setText(editTextExpression.getText().toString().substring(0, editTextExpression.length() - 1));
            }
            if (FNObjectUtil.isEmptyView(editTextExpression)) {
                editTextExpression.append(FNObjectUtil.getTextFromView(inputEditText));
            }
            editTextExpression.append(operator);
            selectedOperator = getOperand(operator);
            return;
        }
        // On the normal path, the operand and operator are recorded, then the operand is folded
        // into result using the previously selected operator.
        editTextExpression.append(inputEditText.getText());
        editTextExpression.append(operator);

        calculateResult();

        isLastClickOperator = true;
        selectedOperator = getOperand(operator);
    }

    // calculate upon based on user selection of operator
    private void calculateResult() {
        String operantText = FNObjectUtil.getTextFromView(inputEditText);
        // An empty display or a lone decimal point counts as 0.
        double operantValue = !FNObjectUtil.isEmptyView(inputEditText) && !".".equals(operantText) ? Double.parseDouble(operantText) : 0;

        // Operators apply to the running result. PERCENT takes that percentage of it, so 200 % 10
        // gives 20. Other simply loads the operand as the new result.
        switch (selectedOperator) {
            case ADD:
                result = result + operantValue;
                break;
            case SUBSTRACT:
                result = result - operantValue;
                break;
            case MULTIPLY:
                result = result * operantValue;
                break;
            case DEVIDE:
                result = result / operantValue;
                break;
            case PERCENT:
                result = result * (operantValue / 100);
                break;
            case Other:
            default:
                result = operantValue;
                break;
        }

        inputEditText.setText(doubleToString(result));
    }

    /**
     * Whole values print without a decimal part, so 20.0 shows as 20 while 2.5 stays 2.5. NaN, as
     * from 0 / 0, prints as empty. Values beyond the long range fail the equality check and print
     * through Double.toString.
     */
    private String doubleToString(double p) {
        if (Double.isNaN(p)) {
            return "";
        }
        long i = (long) p;
        return i == p ? Long.toString(i) : Double.toString(p);
    }

    // call this method when user key in number between 0 - 9
    private void handleNumber(int number) {
        if (isNonDecimalValue()) {
            inputEditText.setText("0");
        }
        // A lone 0 is replaced, so pressing 7 shows 7 rather than 07; after an operator, the new
        // number starts fresh.
        if (isLastClickOperator || (inputEditText.length() == 1 && getText(inputEditText).contains("0"))) {
            inputEditText.setText(null);
        }
        inputEditText.append(doubleToString(number));
        isLastClickOperator = false;
    }

    // call this method when user click . : decimal button
    private void handleDecimalValue() {
        if (isLastClickOperator) {
            inputEditText.setText(null);
        }
        // Only one decimal point is allowed per number, so a second point after 3. is ignored. A
        // leading point leaves . showing, which calculateResult reads as 0 until a digit follows.
        if (FNObjectUtil.isEmptyView(inputEditText) || !getText(inputEditText).contains(".")) {
            isLastClickOperator = false;
            inputEditText.append(".");
            input = input + ".";
        }
    }

    /**
     * True when the display holds anything but digits and dots; an empty string also counts, since
     * the pattern needs at least one character.
     */
    private boolean isNonDecimalValue() {
        String number = getText(inputEditText);
        return !number.matches("[0-9.]+");
    }

    private String getText(View view) {
        return FNObjectUtil.getTextFromView(view);
    }

    private OPERAND getOperand(String value) {
        switch (value) {

            case "+":
                return OPERAND.ADD;
            case "-":
                return OPERAND.SUBSTRACT;
            case "*":
                return OPERAND.MULTIPLY;
            case "/":
                return OPERAND.DEVIDE;
            case "%":
                return OPERAND.PERCENT;
            default:
                return null;
        }
    }


    // remove the last character of the current input
    private void backspace() {
        // Removing the last remaining character leaves the display empty, which the next digit,
        // operator or = first turns back into 0.
        if (!FNObjectUtil.isEmptyView(inputEditText)) {
            String operantValue = FNObjectUtil.getTextFromView(inputEditText);
            String validString = operantValue.substring(0, operantValue.length() - 1);
            inputEditText.setText(validString);
        }
    }

    public void init(){


    }
    enum OPERAND {
        ADD,
        SUBSTRACT,
        MULTIPLY,
        DEVIDE,
        PERCENT,
        EQUAL,
        Other
    }
}
