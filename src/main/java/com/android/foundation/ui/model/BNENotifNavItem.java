/*
 * Holds one notification navigation target: menu and page IDs, a fragment class name that is
 * instantiated on demand, and a page title that may be a string resource name.
 */
package com.android.foundation.ui.model;

import com.android.foundation.FNObject;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;

public class BNENotifNavItem extends FNObject
{
    public String menuID;
    public String compName;
    public String pageID;
    private String pageTitle;

    public FNFragment compInstance()
    {
        return FNObjectUtil.objectForClass(compName, FNFragment.class);
    }


    public String pageTitle()
    {
        // The title is tried as a resource name first; when no resource ID above zero is found,
        // the raw text is shown.
        int idPageTitle = FNStringUtil.getIdForName(pageTitle);
        return idPageTitle > 0 ? FNStringUtil.getStringForID(idPageTitle) : pageTitle;
    }
}
