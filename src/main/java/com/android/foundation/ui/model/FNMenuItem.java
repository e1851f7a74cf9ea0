/*
 * A menu item that owns a list of components and, after init, a filtered list of the active ones.
 * It counts as active when it has active components, or has none but has an actionId, and its base
 * checks pass. The default page index can be overridden per role, and getPageBundle packages the
 * menu ID and chosen index for the item's pages.
 */
package com.android.foundation.ui.model;

import android.os.Bundle;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;
import java.util.Map;

public class FNMenuItem extends FNMenuBase
{
    public String actionId;
    public String headerCompName;
    public String roleBasedDefaultIndex;
    public boolean showTabAtBottom;
    public boolean isSiteFilterVisible = true;
    public ArrayList<FNMenuComp> activeComponentArray = new ArrayList<>();
    public ArrayList<FNMenuComp> componentArray = new ArrayList<>();
    private String siteFilterVisibleKey;
    private int defaultIndex;


    @Override
    public void init()
    {
        // The list is rebuilt from scratch so repeated init calls reflect current flags without
        // duplicates; isActive and isDirectAction read it, so init must run first.
        activeComponentArray = new ArrayList<>();
        for (FNMenuComp menuComp : componentArray)
            if (menuComp.isActive())
                activeComponentArray.add(menuComp);

        // Without a key, isSiteFilterVisible keeps its current value, which starts as true.
        if (isNonEmptyStr(siteFilterVisibleKey))
            isSiteFilterVisible = FNApplicationHelper.application().boolValueForKey(siteFilterVisibleKey);
    }


    public boolean isDirectAction()
    {
        return activeComponentArray.size() == 0 && isNonEmptyStr(actionId);

    }


    public boolean isActive()
    {
        return (isDirectAction() || activeComponentArray.size() > 0) && super.isActive();
    }


    public int getRoleBasedDefaultIndex()
    {
        // Maps flag keys to indexes; the first key with a true flag wins and its value is parsed
        // as an int, so a non-numeric value throws NumberFormatException. With no match, the
        // stored defaultIndex is used.
        Map<String, Object> mapIndex = FNObjectUtil.stringToMap(this.roleBasedDefaultIndex, "~", "-");
        for (String baseKey : mapIndex.keySet())
        {
            if (FNApplicationHelper.application().boolValueForKey(baseKey))
            {
                return Integer.parseInt(mapIndex.get(baseKey).toString());
            }
        }
        return defaultIndex;
    }


    public int getDefaultIndex()
    {
        if (isNonEmptyStr(roleBasedDefaultIndex))
            return getRoleBasedDefaultIndex();
        return defaultIndex;
    }


    public void setDefaultIndex(int defaultIndex)
    {
        this.defaultIndex = defaultIndex;
    }


    public FNFragment headerFragmentInstance()
    {
        if (isEmpty(headerCompName))
            return null;
        return FNObjectUtil.objectForClass(headerCompName, FNFragment.class);
    }


    public Bundle getPageBundle(Integer defaultIndex)
    {
        Bundle vBundle = new Bundle();
        vBundle.putString("menu_id", getId());
        // A null argument falls back to getDefaultIndex; for example, null with no role mapping
        // and defaultIndex 2 stores 2 under selectedPageIndex.
        vBundle.putInt("selectedPageIndex", defaultIndex == null ? getDefaultIndex() : defaultIndex);
        return vBundle;
    }
}
