/*
 * Drives a fingerprint prompt: it starts and cancels FingerprintManager authentication and, as the
 * framework calls back, switches an icon and a status text between waiting, error and success
 * looks. Errors, help hints and rejected fingers show red text that returns to the gray waiting
 * state after ERROR_TIMEOUT_MILLIS. A fatal error also reaches Callback.onError after that delay,
 * and success reaches onAuthenticated after SUCCESS_DELAY_MILLIS. startListening must come before
 * any callback, and stopListening marks the cancel as self-made so it is not shown as an error.
 */
package com.android.foundation.helper;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.android.foundation.R;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;

/**
 * <p>
 * Small helper class to manage text/icon around fingerprint authentication UI.
 * </p>
 */
public class FingerPrintUIHelper extends FingerprintManager.AuthenticationCallback {

	private static final long ERROR_TIMEOUT_MILLIS = 1600;
	private static final long SUCCESS_DELAY_MILLIS = 1300;

	private final FingerprintManager mFingerprintManager;
	private final FNImageView mIcon;
	private final FNTextView mErrorTextView;
	private final Callback mCallback;
	private CancellationSignal mCancellationSignal;

	/**
	 * True from stopListening until the next startListening, so the error the framework reports
	 * for this helper's own cancel is ignored.
	 */
	private boolean mSelfCancelled;

	/**
	 * Constructor for {@link FingerPrintUIHelper}.
	 */

	public FingerPrintUIHelper(FingerprintManager fingerprintManager, FNImageView icon, FNTextView errorTextView, Callback callback) {
		mFingerprintManager = fingerprintManager;
		mIcon = icon;
		mErrorTextView = errorTextView;
		mCallback = callback;
	}

	public boolean isFingerprintAuthAvailable() {
		return mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints();
	}

	public void startListening(FingerprintManager.CryptoObject cryptoObject) {
		// Without hardware or an enrolled finger, nothing starts and no Callback method is ever
		// called.
		if (!isFingerprintAuthAvailable()) {
			return;
		}
		mCancellationSignal = new CancellationSignal();
		mSelfCancelled = false;
		mFingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, this, null);
		mIcon.setImageResource(R.drawable.touch_icon);
	}

	public void stopListening() {
		if (mCancellationSignal != null) {
			mSelfCancelled = true;
			mCancellationSignal.cancel();
			mCancellationSignal = null;
		}
	}

	@Override
	public void onAuthenticationError(int errMsgId, final CharSequence errString) {
		if (!mSelfCancelled) {
			showError(errString);
			mIcon.postDelayed(new Runnable() {
				@Override
				public void run() {
					mCallback.onError(errMsgId, errString);
				}
			}, ERROR_TIMEOUT_MILLIS);
		}
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		showError(helpString);
	}

	@Override
	public void onAuthenticationFailed() {
		showError("Fingerprint not recognized. Try again");
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		// Dropping a pending reset keeps the green success text from being turned back to "Touch
		// sensor".
		mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
		mIcon.setImageResource(R.drawable.ic_fingerprint_success);
		mErrorTextView.setTextColor(mErrorTextView.getResources().getColor(R.color.green1, null));
		mErrorTextView.setText("Fingerprint recognized");
		mIcon.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCallback.onAuthenticated();
			}
		}, SUCCESS_DELAY_MILLIS);
	}

	private void showError(CharSequence error) {
		mIcon.setImageResource(R.drawable.ic_fingerprint_error);
		mErrorTextView.setText(error);
		mErrorTextView.setTextColor(mErrorTextView.getResources().getColor(R.color.red, null));
		// Removing before posting restarts the 1600 ms timer on each new message instead of
		// queuing several resets.
		mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
		mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
	}

	/**
	 * As a field initializer it is set before the constructor body runs, so it exists before any
	 * callback can use it.
	 */
	private Runnable mResetErrorTextRunnable = new Runnable() {
		@Override
		public void run() {
			mErrorTextView.setTextColor(mErrorTextView.getResources().getColor(R.color.gray, null));
			mErrorTextView.setText("Touch sensor");
			mIcon.setImageResource(R.drawable.touch_icon);
		}
	};

	public interface Callback {

		void onAuthenticated();

		void onError(int errMsgId, final CharSequence errString);
	}
}
