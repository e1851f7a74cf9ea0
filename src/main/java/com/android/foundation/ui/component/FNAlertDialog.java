/*
 * Shows a modal alert whose header, message and buttons are built once in onCreate from fields set
 * beforehand: a header title or a type-specific icon, a message passed through FNUIUtil.fromHtml,
 * and up to three buttons styled by FNAlertDialogType. Each button click dismisses the dialog, and
 * execute then routes it to one of the empty hook methods that subclasses override. show and
 * dismiss register and clear this dialog on the current activity, and show returns early while the
 * activity reports a dialog showing. The title and button text setters take effect only if called
 * before the views are built; setMessage also re-renders afterwards.
 */
package com.android.foundation.ui.component;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

public class FNAlertDialog extends AppCompatDialog implements FNOnClickListener {

    /**
     * Assigned in loadFooter, so they are null until onCreate has run; execute compares the
     * clicked view's id against them.
     */
    protected FNButton okButton, cancelButton, optionalBtn;

    /**
     * Never null: the constructor replaces a null type with none.
     */
    private final FNAlertDialogType mType;

    private String positiveBtnTxt;

    private String negativeBtnTxt;

    /**
     * Read only through layoutID, which subclasses can override; the header, body and footer
     * loaders look up their views by id in whatever layout is set.
     */
    private final int layoutId = R.layout.fndilog_alert_n;

    private String message = "";

    private String mHeaderTitle;

    /**
     * Resolves the string resource, then shows it as the message.
     */
    public void show(int rId) {
        show(FNStringUtil.getStringForID(rId));

    }

    /**
     * The message is stored before show, so onCreate's loadBody renders it when the dialog is
     * first built.
     */
    public void show(String msg) {
        message = msg;
        show();
    }

    protected void loadHeader() {
        // All eight entries of the corner array take the same radius.
        float _cornerRadius = getDimension(R.dimen._10dp);
        FNUIUtil.setBackgroundRound(findViewById(R.id.DialogNLayout), R.color.bg_color, new float[]{
                _cornerRadius,
                _cornerRadius,
                _cornerRadius,
                _cornerRadius,
                _cornerRadius,
                _cornerRadius,
                _cornerRadius,
                _cornerRadius
        });
        FNImageView hdr_icon = findViewById(R.id.titleIcon);
        FNTextView txtHeaderTitle = findViewById(R.id.headerTitle);
        // A non-empty title replaces the icon; otherwise the icon chosen by getHeaderIcon is shown
        // and the title is hidden.
        if (FNObjectUtil.isNonEmptyStr(mHeaderTitle)) {
            txtHeaderTitle.setVisibility(View.VISIBLE);
            hdr_icon.setVisibility(View.GONE);
            txtHeaderTitle.setText(mHeaderTitle);
        } else {
            hdr_icon.setVisibility(View.VISIBLE);
            txtHeaderTitle.setVisibility(View.GONE);
            hdr_icon.setImageResource(getHeaderIcon());
        }
    }

    protected void loadBody() {
        FNTextView txtMsgView = findViewById(R.id.txt_alert_message);
        txtMsgView.setText(FNUIUtil.fromHtml(message));
    }

    public void setMessage(String message) {
        this.message = message;
        // The views exist only once the window's decor view has been created; before that,
        // onCreate renders the stored message later.
        if (getWindow() != null && getWindow().peekDecorView() != null) {
            loadBody();
        }
    }

    protected void loadFooter() {

        float _cornerRadius = getDimension(R.dimen._10dp);
        View footerView = findViewById(R.id.pop_up_footer);
        // Unlike the header, the first four corner entries are zero and only the last four use the
        // radius.
        FNUIUtil.setBackgroundRound(footerView, android.R.color.white, new float[]{
                 0,0, 0, 0,
                _cornerRadius,
                _cornerRadius,
                _cornerRadius,
                _cornerRadius});
        findViewById(R.id.footerDivider).setVisibility(View.GONE);
        LinearLayout footerLayout = findViewById(R.id.btn_cancel_layout);
        LinearLayout footerBtnLayout = findViewById(R.id.optionalBtn_layout);

        okButton = (FNButton) findViewById(R.id.submitButton);
        cancelButton = (FNButton) findViewById(R.id.cancelButton);
        optionalBtn = (FNButton) findViewById(R.id.disapprove);
        // An empty or null label leaves the button text from the layout unchanged.
        if (FNObjectUtil.isNonEmptyStr(positiveBtnTxt)) {
            okButton.setText(positiveBtnTxt);
        }
        if (FNObjectUtil.isNonEmptyStr(negativeBtnTxt)) {
            cancelButton.setText(negativeBtnTxt);
        }
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        float _allCornerRadius = getDimension(R.dimen._50dp);

        // Dark gray is the default; confirmation and optional dialogs overwrite it with green
        // below.
        FNUIUtil.setBackgroundRect(okButton, R.color.dark_gray, _allCornerRadius);
        // Only confirmation and optional dialogs make the cancel layout visible here; warning and
        // none leave it as the layout defines it.
        if (mType == FNAlertDialogType.confirmation || mType == FNAlertDialogType.optional) {
            FNUIUtil.setBackgroundRect(okButton, R.color.new_green_color, _allCornerRadius);
            FNUIUtil.setBackgroundRect(footerLayout, R.color.transparentWhite, _allCornerRadius);
            footerLayout.setVisibility(View.VISIBLE);
            cancelButton.setTextColor(FNUIUtil.getColor(R.color.blackMedium));
            // Optional dialogs also show the third button, and only here does it get this dialog
            // as its click listener.
            if (mType == FNAlertDialogType.optional) {
                footerBtnLayout.setVisibility(View.VISIBLE);
                optionalBtn.setTextColor(FNUIUtil.getColor(R.color.blackMedium));
                optionalBtn.setOnClickListener(this);
                cancelButton.setTextColor(FNUIUtil.getColor(android.R.color.white));
                FNUIUtil.setBackgroundRect(cancelButton, R.color.gray, _allCornerRadius);
            }
        }
    }

    /**
     * Back presses are ignored, and touches outside also do not cancel, so the user closes the
     * dialog through its buttons.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, and the three loaders need
        // the content view to be in place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.ScaleFromCenter;
        setContentView(layoutID());
        this.setCanceledOnTouchOutside(false);
        loadHeader();
        loadBody();
        loadFooter();
        // The width is half the converted screen width on tablets and TVs and three quarters
        // elsewhere. For a converted width of 1082 that is 541 or 3246 / 4 = 811, because
        // multiplying before dividing keeps integer precision.
        int screenWidthDP = getContext().getResources().getConfiguration().screenWidthDp;
        int nScreenWidth = FNUtil.getDipFromPixel(getContext(), screenWidthDP);
        if (FNApplicationHelper.application().isTablet() || FNApplicationHelper.application().isTV()) {
            getWindow().setLayout(nScreenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(3 * nScreenWidth / 4, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // A transparent window background lets the rounded backgrounds set in loadHeader and
        // loadFooter show at the edges.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected int layoutID() {
        return layoutId;
    }

    public void setPositiveBtnTxt(int positiveBtnTxt) {
        setPositiveBtnTxt(FNStringUtil.getStringForID(positiveBtnTxt));
    }

    public void setPositiveBtnTxt(String positiveBtnTxt) {
        this.positiveBtnTxt = positiveBtnTxt;
    }

    public void setNegativeBtnTxt(int negativeBtnTxt) {
        setNegativeBtnTxt(FNStringUtil.getStringForID(negativeBtnTxt));

    }

    public void setNegativeBtnTxt(String negativeBtnTxt) {
        this.negativeBtnTxt = negativeBtnTxt;
    }

    /**
     * The optional and none types both fall through to the info icon.
     */
    protected int getHeaderIcon() {
        if (mType == FNAlertDialogType.confirmation) {
            return R.drawable.icon_check_circle;
        } else if (mType == FNAlertDialogType.warning) {
            return R.drawable.icon_exclamation_triangle;
        } else {
            return R.drawable.icon_info_sign;
        }
    }

    private int getHeaderColor() {
        if (mType == FNAlertDialogType.confirmation) {
            return R.color.new_green_color;
        } else if (mType == FNAlertDialogType.warning) {
            return R.color.darkRed;
        } else {
            return R.color.orangeLight;
        }
    }

    /**
     * Calls dismiss first, so every hook runs after dismissal. For confirmation, cancel calls
     * onCancelConfirmation. For optional, cancel calls onNegativeConfirmation and the third button
     * calls onCancelConfirmation. Warning and none call their single hook whichever button was
     * clicked.
     */
    @Override
    public void execute(View view) {
        dismiss();
        if (mType == FNAlertDialogType.confirmation || mType == FNAlertDialogType.optional) {
            if (view.getId() == okButton.getId()) {
                onConfirmation();
            } else if (view.getId() == cancelButton.getId()) {
                if (mType == FNAlertDialogType.confirmation) {
                    onCancelConfirmation();
                } else {
                    onNegativeConfirmation();
                }
            } else if (view.getId() == optionalBtn.getId()) {
                onCancelConfirmation();
            }
        } else if (mType == FNAlertDialogType.warning) {
            onWarningDismiss();
        } else {
            onDefault();
        }
    }

    /*
    Dialog Warning
     */
    public void onWarningDismiss() {
    }

    /*
    Dialog Default
     */
    public void onDefault() {
    }

    /*
    Dialog Positive
     */
    public void onConfirmation() {
    }

    /*
    Dialog Negative
     */
    public void onCancelConfirmation() {
    }

    /*
    Dialog Negative
     */
    public void onNegativeConfirmation() {
    }

    public float getDimension(int dimens) {
        return FNUIUtil.getDimension(dimens);
    }

    /**
     * Returns without showing when the activity already reports a dialog showing; otherwise
     * registers this dialog on the activity before showing it.
     */
    @Override
    public void show() {
        boolean isShowingAlertDialog = isShowingAlertDialog();
        if (isShowingAlertDialog) {
            return;
        }

        setAlertDialog(false);
        super.show();

    }

    @Override
    public void dismiss() {
        dismiss(true);
    }

    /**
     * Passing false closes the window but leaves this dialog registered on the activity; dismiss()
     * always clears the registration.
     */
    public void dismiss(boolean isFinishing) {
        if (isFinishing) {
            setAlertDialog(true);
        }
        super.dismiss();
    }

    public enum FNAlertDialogType {
        confirmation, warning, optional, none
    }

    /**
     * Uses the activity reported by FNApplicationHelper as the dialog's context; a null type
     * becomes none.
     */
    public FNAlertDialog(FNAlertDialogType dialogType) {
        super(FNApplicationHelper.application().getActivity());
        mType = dialogType != null ? dialogType : FNAlertDialogType.none;
    }

    public FNAlertDialog() {
        this(FNAlertDialogType.none);
    }

    public void setHeaderTitle(String mHeaderTitle) {
        this.mHeaderTitle = mHeaderTitle;
    }

    public void setHeaderTitle(int mTitleRId) {
        setHeaderTitle(FNStringUtil.getStringForID(mTitleRId));
    }

    /**
     * Registers this dialog on the activity, or clears the registration with null when isClear is
     * true. Any exception, such as from a null activity, is swallowed.
     */
    private void setAlertDialog(boolean isClear) {
        try {
            FNAlertDialog fnAlertDialog = null;
            if (!isClear) {
                fnAlertDialog = this;
            }
            FNApplicationHelper.application().getActivity().setAlertDialog(fnAlertDialog);
        } catch (Exception e) {
        }
    }

    /**
     * Any failure reading the activity's state counts as no dialog showing, so show goes ahead.
     */
    private boolean isShowingAlertDialog() {
        try {
            return FNApplicationHelper.application().getActivity().isShowingAlertDialog();
        } catch (Exception e) {
        }
        return false;
    }
}
