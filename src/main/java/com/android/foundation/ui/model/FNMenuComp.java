/*
 * A menu component entry: besides the inherited menu fields it names a fragment class created on
 * demand, carries an optional Bundle, and exposes three info texts that may be string resource
 * names.
 */
package com.android.foundation.ui.model;

import android.os.Bundle;

import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;

public class FNMenuComp extends FNMenuBase
{
    public Bundle bundle;
    private String compName;
    private String infoText1;
    private String infoText2;
    private String infoText3;

    public FNFragment compInstance()
    {
        return FNObjectUtil.objectForClass(compName, FNFragment.class);
    }


    public String getInfoText1()
    {
        // The text is tried as a resource name; when it is empty or names no resource, the raw
        // value is returned, possibly null. getInfoText2 and getInfoText3 follow the same rule.
        int idInfoText1 = isNonEmptyStr(infoText1) ? FNStringUtil.getIdForName(infoText1) : 0;
        return idInfoText1 > 0 ? FNStringUtil.getStringForID(idInfoText1) : infoText1;
    }


    public String getInfoText2()
    {
        int idInfoText2 = isNonEmptyStr(infoText2) ? FNStringUtil.getIdForName(infoText2) : 0;
        return idInfoText2 > 0 ? FNStringUtil.getStringForID(idInfoText2) : infoText2;
    }


    public String getInfoText3()
    {
        int idInfoText3 = isNonEmptyStr(infoText3) ? FNStringUtil.getIdForName(infoText3) : 0;
        return idInfoText3 > 0 ? FNStringUtil.getStringForID(idInfoText3) : infoText3;
    }


    public int absDisplayOrder()
    {
        // The cast truncates toward zero, so a display order of 2.7 gives 2 and -1.5 gives -1.
        return (int) displayOrder;
    }
}
