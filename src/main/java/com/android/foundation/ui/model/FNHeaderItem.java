/*
 * Describes a header entry whose visibility and label depend on application boolean flags.
 * isActive combines the stored flag with an optional hide flag read through hideUserKey.
 * getDisplayStr picks a role-based label first, then a string resource named by headerId, then
 * displayString.
 */
package com.android.foundation.ui.model;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.resource.FNResources;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;

import java.util.Map;

public class FNHeaderItem extends FNObject
{
    public double displayOrder;
    public String displayString;
    public String headerId;
    public String iconPath;
    public String roleDisplayStr;
    private String hideUserKey;
    private boolean isActive = true;
    private String compName;
    private String fwIconString;

    public boolean isActive()
    {
        return isActive && !isHidden();
    }


    public boolean isHidden()
    {
        return isNonEmptyStr(hideUserKey) && FNApplicationHelper.application().boolValueForKey(hideUserKey);

    }


    public boolean isFontAwesomeIcon()
    {
        return isNonEmptyStr(fwIconString);
    }


    public int fwIconID()
    {
        // An empty font icon name falls back to icon_exclamation and is stored, so later calls
        // reuse it and isFontAwesomeIcon then returns true.
        if (isEmptyStr(fwIconString))
            fwIconString = "icon_exclamation";
        return FNResources.string.get(fwIconString);
    }


    public FNFragment compInstance()
    {
        return FNObjectUtil.objectForClass(compName, FNFragment.class);
    }


    private String roleBasedDisplayStr()
    {
        if (isEmptyStr(roleDisplayStr))
            return null;
        // roleDisplayStr is parsed into flag key to label pairs; the first key whose application
        // flag is true supplies the label, tried as a resource name with the raw text as fallback.
        // When several flags are true, the map's iteration order decides.
        Map<String, Object> indexMap = FNObjectUtil.stringToMap(roleDisplayStr, "~", "-");
        for (String baseKey : indexMap.keySet())
        {
            if (FNApplicationHelper.application().boolValueForKey(baseKey))
            {
                String strRoleDisplay = (String) indexMap.get(baseKey);
                int idRoleDisplay = FNStringUtil.getIdForName(strRoleDisplay);
                return idRoleDisplay > 0 ? FNStringUtil.getStringForID(idRoleDisplay) : (String) indexMap.get(baseKey);
            }
        }
        return null;
    }


    public String getDisplayStr()
    {
        String strRoleBasedDisplay = roleBasedDisplayStr();
        if (isNonEmptyStr(strRoleBasedDisplay))
            return strRoleBasedDisplay;
        // headerId doubles as a string resource name; displayString is used only when no such
        // resource exists.
        int idDisplayStr = FNStringUtil.getIdForName(headerId);
        return idDisplayStr > 0 ? FNStringUtil.getStringForID(idDisplayStr) : displayString;
    }
}
