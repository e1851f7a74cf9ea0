/*
 * Groups one summary notification with its detailed notifications; the detailed list starts empty
 * and the summary starts null.
 */
package com.android.foundation.bean;

import android.app.Notification;

import com.android.foundation.FNObject;

import java.util.ArrayList;

public class BNENotification extends FNObject
{
    public Notification                 summaryNotification;
    public ArrayList<Notification>      detailedNotifications = new ArrayList<>();
}
