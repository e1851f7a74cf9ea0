/*
 * Dialog base that keeps its FNActivity host's open-dialog map in step: show registers the dialog
 * and is refused when a dialog of the same class is already registered, while dismiss removes it.
 * Every input event is passed to the activity's onUserInteraction before normal dispatch. When the
 * host is not an FNActivity, show and dismiss proceed with no bookkeeping.
 */
package com.android.foundation.ui.base;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.android.foundation.helper.IApplicationHelper;
import com.android.foundation.helper.IObjectHelper;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.listener.FNOnClickListener;

public class FNDialog extends AppCompatDialog implements FNOnClickListener, FNListAdapter.FNListRowCreator,
        IObjectHelper, IApplicationHelper {

    protected Activity mActivity;

    public FNDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    protected int layoutID() {
        return 0;
    }

    @Override
    public void execute(View v) {
    }

    @Override
    public <T> void createHeader(View row, T item) {
    }

    @Override
    public <T> void createRow(View row, T item) {
    }

    @Override
    public <T> void createRow(View row, T item, int index) {
        createRow(row, item);
    }

    @Override
    public void show() {
        show(true);
    }

    /**
     * Passing false shows the dialog without registering it, so it neither blocks other dialogs of
     * its class nor appears in the host's map.
     */
    public void show(boolean setForDismiss) {
        if (setForDismiss && !setDialogShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        dismiss(true);
    }

    /**
     * dismissAllDialogs passes false so the host's map is not changed while it loops over it.
     */
    public void dismiss(boolean setForDismiss) {
        if (setForDismiss) {
            setDialogDismiss();
        }
        super.dismiss();
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Each dispatch override below forwards the event to the host first, so the activity's
        // onUserInteraction hook also sees input made inside the dialog.
        onUserInteraction();
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        onUserInteraction();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        onUserInteraction();
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        onUserInteraction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        onUserInteraction();
        return super.dispatchTrackballEvent(ev);
    }

    protected void onUserInteraction() {
        if (mActivity == null) {
            return;
        }

        // Exceptions from the activity's hook are swallowed, so input handling in the dialog
        // continues.
        try {
            mActivity.onUserInteraction();
        } catch (Exception e) {

        }
    }


    private void setDialogDismiss() {
        if (mActivity instanceof FNActivity) {
            ((FNActivity) mActivity).setDialogDismiss(this);
        }
    }

    /**
     * Hosts other than FNActivity always allow showing.
     */
    private boolean setDialogShowing() {
        if (mActivity instanceof FNActivity) {
            return ((FNActivity) mActivity).setDialogShowing(this);
        }
        return true;
    }

}
