/*
 * Describes a tab by resource IDs for its title and icon plus a view ID, and derives a tag from
 * the title's resource name when it is constructed.
 */
package com.android.foundation.ui.model;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.util.FNObjectUtil;

public class FNTabEntity extends FNObject
{
    public int title;
    public int icon;
    public int viewId;
    private String tag;

    public FNTabEntity(int title, int icon, int viewId)
    {
        this.title = title;
        this.icon = icon;
        this.viewId = viewId;
        setTag();
    }


    private void setTag()
    {
        // The name is trimmed and each space becomes an underscore, so My Tab gives My_Tab. This
        // runs in the constructor, so the application must be reachable when a tab is created.
        tag = FNObjectUtil.join("_", (Object[]) FNApplicationHelper.application().resourceNameById(this.title).trim().split(" "));
    }


    public String getTag()
    {
        return tag;
    }
}
