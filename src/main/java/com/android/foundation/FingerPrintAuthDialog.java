package com.android.foundation;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.helper.FingerPrintUIHelper;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

public class FingerPrintAuthDialog extends FNDialog implements FingerPrintUIHelper.Callback {

    private final Context context;
    private FingerprintManager.CryptoObject mCryptoObject;
    private FingerPrintUIHelper mFingerprintUiHelper;

    public FNButton cancelBtn;

    public FingerPrintAuthDialog(FNActivity context, FingerprintManager.CryptoObject mCryptoObject) {
        super(context);
        this.context = context;
        this.mCryptoObject = mCryptoObject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.finger_print_auth_dialog);

        float roundedCorner = FNUIUtil.getDimension(R.dimen._15dp);
        int screenw = this.getContext().getResources().getConfiguration().screenWidthDp;
        getWindow().setLayout(FNUtil.getDipFromPixel(getContext(), screenw - 50), ViewGroup.LayoutParams.WRAP_CONTENT);
        FNUIUtil.setBackgroundRound(findViewById(R.id.DialogNLayout), R.color.bg_color, new float[]{
                roundedCorner, roundedCorner,
                roundedCorner, roundedCorner,
                roundedCorner, roundedCorner,
                roundedCorner, roundedCorner,
        });

        FNUIUtil.setBackgroundRound(findViewById(R.id.pop_up_footer), android.R.color.white, new float[]{
                0, 0,
                0, 0,
                roundedCorner, roundedCorner,
                roundedCorner, roundedCorner,
        });

        findViewById(R.id.footerDivider).setVisibility(View.GONE);
        loadFooter();
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Initialize the UI components.
        mFingerprintUiHelper = new FingerPrintUIHelper(
                FNApplicationHelper.application().getActivity().getSystemService(FingerprintManager.class),
                (FNImageView) findViewById(R.id.fingerprint_icon),
                (FNTextView) findViewById(R.id.fingerprint_status), this);
    }

    @Override
    public void execute(View v) {
        if (v.getId() == R.id.cancelButton) {
            dismiss();
            logout();
        }
    }

    protected void loadFooter() {
        findViewById(R.id.btn_ok_layout).setVisibility(View.GONE);
        findViewById(R.id.btn_cancel_layout).setVisibility(View.VISIBLE);
        this.cancelBtn = (FNButton) findViewById(R.id.cancelButton);
        this.cancelBtn.setOnClickListener(this);
    }


    // FingerPrintUIHelper.Callback
    @Override
    public void onAuthenticated() {
        dismiss();
    }
    @Override
    public void onError(int errMsgId, CharSequence errString) {
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            dismiss();
            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning) {
                @Override
                public void onWarningDismiss() {
                    FNUtil.resetDeviceData();
                    dismiss();
                }
            }.show(R.string.fingerprint_too_many_failed_attempts);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFingerprintUiHelper.startListening(mCryptoObject);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFingerprintUiHelper.stopListening();
    }

    public void startAuthListener() {
        if (mFingerprintUiHelper != null) {
            mFingerprintUiHelper.startListening(mCryptoObject);
        }
    }

    public void stopAuthListener() {
        if (mFingerprintUiHelper != null) {
            mFingerprintUiHelper.stopListening();
        }
    }

    public void logout() {

    }
}
