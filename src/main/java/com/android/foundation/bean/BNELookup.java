/*
 * Turns the loaded timezone and country lists into lookup maps keyed by lowercase country name,
 * lowercase country code and timezone name. Each map getter rebuilds all three maps through init
 * whenever its own map is empty, so lookups work even if init was not called after the lists were
 * filled. Timezone lookups fall back to "CST" and country lookups to FNCountry.otherCountry when
 * no entry matches.
 */
package com.android.foundation.bean;

import com.android.foundation.FNObject;
import com.android.foundation.entity.FNCountry;
import com.android.foundation.entity.FNTimezone;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class BNELookup extends FNObject
{
    private Map<String, FNCountry>  countryMap;
    private Map<String, FNCountry>  countryCodeMap;
    private Map<String, FNTimezone> timezoneMap;

    public ArrayList<FNTimezone> timezone = new ArrayList<>();
    public ArrayList<FNCountry>  country  = new ArrayList<>();

    @Override
    public void init()
    {
        // Builds all three maps together; a later call replaces the maps built earlier.
        this.countryMap = FNObjectUtil.arrayToKeyValue(this.country, "nameToLowerCase");
        this.countryCodeMap = FNObjectUtil.arrayToKeyValue(this.country, "codeToLowerCase");
        this.timezoneMap = FNObjectUtil.arrayToKeyValue(this.timezone, "tzName");
    }

    public String timezoneIdForName(String timezoneName)
    {
        // "Asia/Calcutta", matched ignoring case, is looked up as "Asia/Kolkata".
        if(FNObjectUtil.isNonEmptyStr(timezoneName) && timezoneName.equalsIgnoreCase("Asia/Calcutta"))
        {
            timezoneName = "Asia/Kolkata";
        }
        // The map lookup itself is case-sensitive, and an unknown or null name yields "CST".
        return this.getTimezoneMap() != null && this.getTimezoneMap().containsKey(timezoneName)
               ? this.getTimezoneMap().get(timezoneName).id
               : "CST";
    }

    public String defaultTimezoneId()
    {
        // Uses the id of the device's default timezone.
        return timezoneIdForName(Calendar.getInstance().getTimeZone().getID());
    }

    public FNCountry getCountry(String country)
    {
        // A null country throws here. Lowercasing in the English locale lets "France" and "FRANCE"
        // find the same entry.
        String keyName = country.toLowerCase(Locale.ENGLISH);
        return this.getCountryMap() != null && this.getCountryMap().containsKey(keyName)
               ? this.getCountryMap().get(keyName)
               : FNCountry.otherCountry(country);
    }

    public FNCountry getCountryForCode(String countryCode)
    {
        String keyName = countryCode.toLowerCase(Locale.ENGLISH);
        return this.getCountryCodeMap() != null && this.getCountryCodeMap().containsKey(keyName)
               ? this.getCountryCodeMap().get(keyName)
               : FNCountry.otherCountry(countryCode);
    }

    public FNCountry getDefaultCountry()
    {
        // Looks up by the display name of the default locale's country.
        return this.getCountry(Locale.getDefault().getDisplayCountry());
    }

    public Map<String, FNCountry> getCountryMap()
    {
        // An empty map triggers a rebuild just as a null one does, so an empty country list is
        // rebuilt on every call.
        if (this.isEmpty(this.countryMap))
        {
            this.init();
        }
        return countryMap;
    }

    public Map<String, FNCountry> getCountryCodeMap()
    {
        if (this.isEmpty(this.countryCodeMap))
        {
            this.init();
        }
        return countryCodeMap;
    }

    public Map<String, FNTimezone> getTimezoneMap()
    {
        if (this.isEmpty(this.timezoneMap))
        {
            this.init();
        }
        return timezoneMap;
    }
}
