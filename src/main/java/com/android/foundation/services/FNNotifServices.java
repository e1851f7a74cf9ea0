/*
 * Base for handlers that act on an opened notification. onCreate stores the activity and the
 * notification in the protected fields, then calls the subclass's navigateToPage, so both fields
 * are already set when navigateToPage runs from onCreate.
 */
package com.android.foundation.services;

import com.android.foundation.FNObject;
import com.android.foundation.entity.EONotification;
import com.android.foundation.ui.base.FNActivity;

abstract public class FNNotifServices extends FNObject {
    protected FNActivity context;
    protected EONotification eoNotification;

    public void onCreate(FNActivity context, EONotification eoNotification) {
        this.context = context;
        this.eoNotification = eoNotification;
        navigateToPage();
    }

    abstract protected void navigateToPage();
}
