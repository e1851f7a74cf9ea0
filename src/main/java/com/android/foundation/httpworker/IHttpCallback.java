/*
 * Receives HTTP request outcomes; only onHttpSuccess must be implemented, while cancel, failure
 * and dialog-dismiss handlers default to doing nothing.
 */
package com.android.foundation.httpworker;

import androidx.fragment.app.Fragment;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.base.FNFragment;

import java.lang.ref.WeakReference;

public interface IHttpCallback {

    /**
     * Wraps the application's current fragment in a weak reference so the caller does not keep it
     * reachable, and returns null when there is no fragment.
     */
    default WeakReference<Fragment> currentFragmentRef() {
        Fragment object;
        FNFragment currentFragment = FNApplicationHelper.application().getActivity().getCurrentFragment();
        object = currentFragment != null ? currentFragment : null;
        return object != null ? new WeakReference<>(object) : null;
    }

    default void onHttpCancelled(IHTTPReq request) {
    }

    default void onHttpFailure(IHTTPReq request, FNHttpResponse response) {
    }


    void onHttpSuccess(IHTTPReq request, FNHttpResponse response);


    /**
     * Handle an operation when user dismiss the message dialog.
     *
     * @param request request entity.
     */
    default void onHttpMsgDlgDismiss(IHTTPReq request, FNHttpResponse response) {
    }
}
