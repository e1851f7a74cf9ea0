/*
 * Represents a selectable language and names it in that same language, capitalized; for example a
 * langId of fr shows as Français.
 */
package com.android.foundation.ui.model;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class FNLangItem extends FNObject
{
    public boolean isActive = true;
    public boolean isChecked;
    public String langIcon;
    public String langId;
    public int position;
    Locale locale;

    public String displayLanguage()
    {
        // The Locale is built once from langId and the application's country code and then cached,
        // so a later change to langId is not picked up.
        if (locale == null)
            locale = new Locale(langId, FNApplicationHelper.application().countryCode());
        return StringUtils.capitalize(locale.getDisplayLanguage(locale));
    }
}
