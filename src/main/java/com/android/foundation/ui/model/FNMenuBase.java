/*
 * Base for menu entries whose title, subtitle, icon and visibility are resolved at read time from
 * application boolean flags and string resources. Role-based fields hold encoded mappings from
 * flag keys to values, and the first mapping whose flag is true overrides the plain field. Plain
 * titles come from a string resource named by the entry's ID, falling back to title; IDs starting
 * with @ are resolved through a resource name and cached. Equality compares resolved IDs without
 * case. The badge count view is transient, so it is not serialized with the rest.
 */
package com.android.foundation.ui.model;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.R;
import com.android.foundation.resource.FNResources;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.Map;

public class FNMenuBase extends FNObject
{
    public String badgeCountValueKey;
    public transient FNTextView badgeCountView;
    public double displayOrder;
    public String hideUserKey;
    public String iconName;
    public String roleBasedIcon;
    public String roleBasedSubTitle;
    public String roleBasedTitle;
    public boolean showStatusIndicator;
    public String subTitle;
    public String title;
    public boolean isPrimary;
    public boolean isActive = true;
    public boolean badgeCountIconVisible = false;
    private String headerTitle;
    private String id;
    private String fwIconName;
    private String resolvedId;
    private String statusIndicatorOnlineKey;

    /*------------------------------------------------ Titles and icons -----------------------------------------*/

    protected String roleBasedTitle()
    {
        if (isEmptyStr(roleBasedTitle))
            return null;
        // The parsed map runs from flag key to title; the first key whose flag is true wins, and
        // its title is tried as a resource name with the raw text as fallback. Null means no flag
        // matched.
        Map<String, Object> mapIndex = FNObjectUtil.stringToMap(this.roleBasedTitle, "~", "-");
        for (String baseKey : mapIndex.keySet())
        {
            if (FNApplicationHelper.application().boolValueForKey(baseKey))
            {
                String strTitle = (String) mapIndex.get(baseKey);
                int idTitle = FNStringUtil.getIdForName(strTitle);
                return idTitle > 0 ? FNStringUtil.getStringForID(idTitle) : (String) mapIndex.get(baseKey);
            }
        }
        return null;
    }


    public String getTitle()
    {
        String strRoleBasedTitle = roleBasedTitle();
        if (isNonEmptyStr(strRoleBasedTitle))
            return strRoleBasedTitle;
        // The entry ID doubles as a string resource name, so an ID that names a resource shows
        // that text instead of title.
        int idTitle = FNStringUtil.getIdForName(getId());
        return idTitle > 0 ? FNStringUtil.getStringForID(idTitle) : title;
    }


    protected String roleBasedIcon()
    {
        if (isEmptyStr(roleBasedIcon))
            return null;
        Map<String, Object> mapIndex = FNObjectUtil.stringToMap(this.roleBasedIcon, "~", "-");
        for (String baseKey : mapIndex.keySet())
        {
            if (FNApplicationHelper.application().boolValueForKey(baseKey))
            {
                // Unlike titles, role-based icons are returned as raw names with no resource
                // lookup.
                return (String) mapIndex.get(baseKey);
            }
        }
        return null;
    }


    public String getIcon()
    {
        String strRoleBasedIcon = roleBasedIcon();
        if (isNonEmptyStr(strRoleBasedIcon))
            return strRoleBasedIcon;
        return iconName;
    }


    public String getHeaderTitle()
    {
        // With no header title, the header shows the normal title.
        if (isEmptyStr(headerTitle))
            return getTitle();
        StringBuilder sbTitle = new StringBuilder();
        // Each ~-separated part is resolved on its own and joined with single spaces; for a~b
        // where only a names a resource, the result is the resource text of a followed by b.
        for (String headerStatus : headerTitle.split("~"))
        {
            int idHeaderStatus = FNStringUtil.getIdForName(headerStatus);
            sbTitle.append(" ").append(idHeaderStatus > 0 ? FNStringUtil.getStringForID(idHeaderStatus) : headerStatus);
        }
        return sbTitle.toString().trim();
    }


    protected String roleBasedSubTitle()
    {
        if (isEmptyStr(roleBasedSubTitle))
            return null;
        Map<String, Object> mapIndex = FNObjectUtil.stringToMap(this.roleBasedSubTitle, "~", "-");
        for (String baseKey : mapIndex.keySet())
        {
            if (FNApplicationHelper.application().boolValueForKey(baseKey))
            {
                String strSubTitle = (String) mapIndex.get(baseKey);
                int idSubTitle = FNStringUtil.getIdForName(strSubTitle);
                return idSubTitle > 0 ? FNStringUtil.getStringForID(idSubTitle) : (String) mapIndex.get(baseKey);
            }
        }
        return null;
    }


    public String getSubTitle()
    {
        String strRoleBasedSubTitle = roleBasedSubTitle();
        if (isNonEmptyStr(strRoleBasedSubTitle))
            return strRoleBasedSubTitle;
        // Unlike getTitle, a subTitle that names no resource yields an empty string rather than
        // the raw text.
        int idSubTitle = isNonEmptyStr(subTitle) ? FNStringUtil.getIdForName(subTitle) : 0;
        return idSubTitle > 0 ? FNStringUtil.getStringForID(idSubTitle) : "";
    }


    /*------------------------------------------------ Base props -----------------------------------------*/

    public boolean isActive()
    {
        // A true hide flag overrides the stored isActive.
        return isActive && !isHidden();
    }


    @Override
    public boolean equals(Object o)
    {
        // Compares resolved IDs ignoring case, so an @ name and the text it resolves to count as
        // equal.
        FNMenuBase entity = (FNMenuBase) o;
        return getId().equalsIgnoreCase(entity.getId());
    }


    public boolean isHidden()
    {
        return isNonEmptyStr(hideUserKey) && FNApplicationHelper.application().boolValueForKey(hideUserKey);

    }


    public boolean isFontAwesomeIcon()
    {
        return isNonEmptyStr(fwIconName);
    }


    public int fwIconID()
    {
        // The fallback name is stored, so isFontAwesomeIcon returns true after this call.
        if (isEmptyStr(fwIconName))
            fwIconName = "icon_exclamation";
        return FNResources.string.get(fwIconName);
    }


    public String getId()
    {
        // id must be set before this call. A non-empty lookup result is cached in resolvedId; an
        // empty result returns the raw id, @ included, and the lookup is retried on the next call.
        if (isEmptyStr(resolvedId) && id.startsWith("@"))
            resolvedId = FNStringUtil.getStringForName(id.substring(1));
        return isNonEmptyStr(resolvedId) ? resolvedId : id;
    }


    public void setId(String id)
    {
        // resolvedId is not cleared, so an ID already resolved from an earlier @ name keeps being
        // returned.
        this.id = id;
    }


    public int getStatusIndicatorColor()
    {
        // Green only when an online key is set and its flag is true; otherwise light black.
        if (isNonEmptyStr(statusIndicatorOnlineKey) && FNApplicationHelper.application().boolValueForKey(statusIndicatorOnlineKey))
            return FNUIUtil.getColor(R.color.green1);
        return FNUIUtil.getColor(R.color.lightBlack);
    }


    public void setBadgeCountView(FNTextView badgeCountView)
    {
        this.badgeCountView = badgeCountView;
    }


    public FNTextView getBadgeCountView()
    {
        return badgeCountView;
    }
}
