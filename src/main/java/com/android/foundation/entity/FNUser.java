/*
 * Defines the base logged-in user, keyed by email address, with subclasses supplying the current
 * site and the phone number rules. It keeps a selected date that is set on first read and then
 * reused, and derives a currency symbol from the country code.
 */
package com.android.foundation.entity;

import com.android.foundation.FNDate;
import com.android.foundation.FNEntityObject;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNEnum;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.util.Currency;
import java.util.Locale;

public abstract class FNUser extends FNEntityObject {

    public String emailID;

    public long serverTime;

    public String langId;
    public String phoneNumber;
    public String orgName;
    public String deviceName;

    public FNDate selectedDate;
    public Long homeSitePk;
    public boolean isOwner;
    public boolean isManager;
    public boolean isAdmin;

    public String objUrl;
    public String title;
    public boolean isSupervisor;
    public Boolean isCrew;

    public abstract Long currentSitePK();

    public abstract String currentSiteName();

    public String ownerID(){
        return emailID;
    }

    @Override
    public String primaryKey() {
        return emailID;
    }

    public String countryCode() {
        return "US";
    }

    public String currencyCode() {
        // With the default "US" this builds locale en_US, whose symbol is "$"; a country code with
        // no currency would make Currency.getInstance throw.
        Locale loc = new Locale("en", countryCode().toUpperCase());
        return Currency.getInstance(loc).getSymbol(loc);
    }

    public abstract int phoneNumberMinLength();

    public abstract int phoneNumberMaxLength();

    public abstract boolean isValidPhoneNumber(String number);

    public abstract String phoneNumberFormat();

    public String getLangId() {
        // Falls back to "en" when no language is set.
        return isNonEmptyStr(langId) ? langId : "en";
    }

    public FNDate getSelectedDate(FNEnum dateUnit, FNDate defDate) {
        // The first call stores defDate, or today when defDate is null, and later calls ignore
        // defDate; a given dateUnit maps the stored date through FNDateUtil.dateForIID without
        // reassigning it.
        if (selectedDate == null) {
            selectedDate = defDate == null ? FNDateUtil.currentDate() : defDate;
        }
        return dateUnit != null ? FNDateUtil.dateForIID(selectedDate, dateUnit) : selectedDate;
    }

    public FNDate getSelectedDate(FNEnum dateUnit) {
        return getSelectedDate(dateUnit, null);
    }

    public String getTitle() {
        return FNUtil.unicodeToString(title);
    }

    public boolean isCrew() {
        return FNObjectUtil.boolValue(isCrew);
    }

    public boolean isManager() {
        return isManager;
    }

    public int weekStartOffset;


}
