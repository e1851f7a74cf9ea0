/*
 * Holds one chat message and the isPikpart flag that comes with it.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNObject;

public class EOChatMsg extends FNObject {

    public boolean isPikpart;
    public String message;
}
