/*
 * Wraps a view click in a fixed sequence: preClick disables the view, hides the soft keyboard and
 * records it as the last action view, then execute runs either at once or only after the user
 * confirms in a dialog, and postClick re-enables the view. Implementers supply execute and may
 * override the default hooks to turn on confirmation, change its message and button labels, or
 * react to a cancel. An exception thrown before the dialog is shown, or during a direct execute,
 * re-enables the view and is logged.
 */
package com.android.foundation.ui.listener;

import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

public interface FNOnClickListener extends View.OnClickListener
{
    /*---------------------------------------- abstract methods ----------------------------------------*/

    void execute(View view);


    /*---------------------------------------- default methods ----------------------------------------*/

    default boolean isConfirmationAction(View v)
    {
        return false;
    }


    default String confirmationMessage(View v)
    {
        return FNStringUtil.getStringForID(R.string.sureToDelete);
    }


    default String getPositiveBtnTxt(View v)
    {
        return null;
    }


    default String getNegativeBtnTxt(View v)
    {
        return null;
    }


    default void preClick(View v)
    {
        // Disabling the view blocks repeat taps while the action or its dialog is pending, so
        // postClick must be reached on every path or the view stays disabled.
        v.setClickable(false);
        v.setEnabled(false);
        FNUIUtil.hideSoftKeyboard(FNApplicationHelper.application().getActivity(), v);
        FNApplicationHelper.application().setLastActionView(v);
    }


    default void onCancelConfirmation(View v)
    {
    }


    default void postClick(View v)
    {
        v.setEnabled(true);
        v.setClickable(true);
    }


    @Override
    default void onClick(View v)
    {
        try
        {
            preClick(v);
            if (isConfirmationAction(v))
            {
                FNAlertDialog fnaDlg = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation)
                {
                    @Override
                    public void onConfirmation()
                    {
                        // onClick returns as soon as the dialog is shown, so on this path the view
                        // is re-enabled only here or on cancel.
                        FNOnClickListener.this.execute(v);
                        FNOnClickListener.this.postClick(v);
                    }


                    @Override
                    public void onCancelConfirmation()
                    {
                        // The dialog's own cancel handling runs first, then the listener hook,
                        // then the view is re-enabled.
                        super.onCancelConfirmation();
                        FNOnClickListener.this.onCancelConfirmation(v);
                        FNOnClickListener.this.postClick(v);
                    }
                };
                // Labels are set only when a hook returns a non-empty string; the default null
                // keeps the dialog's own labels.
                if (FNObjectUtil.isNonEmptyStr(getPositiveBtnTxt(v)))
                    fnaDlg.setPositiveBtnTxt(getPositiveBtnTxt(v));
                if (FNObjectUtil.isNonEmptyStr(getNegativeBtnTxt(v)))
                    fnaDlg.setNegativeBtnTxt(getNegativeBtnTxt(v));
                fnaDlg.show(confirmationMessage(v));
            }
            else
            {
                execute(v);
                postClick(v);
            }
        }
        catch (Exception ex)
        {
            // Re-enables the view so a failure does not leave it stuck, then logs; exceptions
            // thrown later inside the dialog callbacks are not caught here.
            postClick(v);
            FNExceptionUtil.logException(ex, true);
        }
    }
}
