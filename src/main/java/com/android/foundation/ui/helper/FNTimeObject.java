/*
 * Pairs a minute count with a display string that FNTimeUtil derives once in the constructor;
 * assigning minutes later leaves displayString unchanged.
 */
package com.android.foundation.ui.helper;

import com.android.foundation.FNObject;
import com.android.foundation.util.FNTimeUtil;

public class FNTimeObject extends FNObject
{
    private static final long serialVersionUID = 1L;
    public String displayString;
    public int minutes;

    public FNTimeObject(int minutes)
    {
        this.minutes = minutes;

        // Timing display value
        this.displayString = FNTimeUtil.getTimeStrFromMnts(minutes);
    }
}
