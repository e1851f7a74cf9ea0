/*
 * Represents a notification for a site and customer, with Gson names mapping JSON keys onto chat
 * group, customer and site keys. timeStamp lazily builds a zoned timestamp from the raw dateTime,
 * and getNotificationMsg prefixes the sender. getLandingPage picks the fragment to open for the
 * logged-in user's current site and passes this notification along in bundles. resolveNotification
 * gives a notification without a page ID the chat message page, so calling it before
 * getLandingPage routes such notifications there.
 */
package com.android.foundation.entity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.FNTimestamp;
import com.android.foundation.FNTransient;
import com.android.foundation.R;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.factory.FNNotifServicesFactory;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.android.foundation.ui.model.BNENotifNavItem;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNStringUtil;
import com.google.gson.annotations.SerializedName;

public class EONotification extends FNObject {

    public String title, phoneNo, sender, pageID, actionID, userID;

    @SerializedName("notificationMessage")
    public String message;

    public boolean isRead;

    @SerializedName("eoChatGrp")
    public long chatPk;

    public long headerPK;

    @SerializedName("customerID")
    public long customerPK;

    @SerializedName("siteID")
    public long eoSiteMainPk;

    public long dateTime;

    /**
     * Cache filled on the first timeStamp call; later changes to dateTime are not reflected in it.
     */
    @FNTransient
    private FNTimestamp dateTimeStamp;

    public EONotification() {
    }

    public EONotification(long customerPK) {
        this.customerPK = customerPK;
    }

    public EONotification(String message, long eoSiteMainPk, long customerPK, long dateTime) {
        this.message = message;
        this.eoSiteMainPk = eoSiteMainPk;
        this.customerPK = customerPK;
        this.dateTime = dateTime;
    }

    public long getDateTime() {
        return dateTime;
    }

    public FNTimestamp timeStamp() {
        // The application's timezone is read only at this first call.
        if (dateTimeStamp == null)
            dateTimeStamp = new FNTimestamp(dateTime).withZone(FNApplicationHelper.application().timezone());
        return dateTimeStamp;
    }

    public String getNotificationMsg() {
        if (isNonEmptyStr(sender)) {
            String msg = this.sender + " - " + message;
            Spannable wordToSpan = new SpannableString(msg);
            // Builds "sender - message", e.g. "Ann - Hi", and spans from 0 to the first " -" so
            // the sender text is styled bold.
            wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.indexOf(" -"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return String.valueOf(wordToSpan);
        }
        return message;
    }

    public FNFragment getLandingPage(Bundle bundle) {

        FNUser user = FNApplicationHelper.application().getLoggedInUser();
        // Returns null when nobody is logged in or the notification belongs to a site other than
        // the user's current site.
        if (user == null || user.currentSitePK().longValue() != eoSiteMainPk) {
            return null;
        }
        BNENotifNavItem navItem = null;
        if (isNonEmptyStr(pageID)) {
            navItem = FNNotifServicesFactory.navigationItem(pageID);
        }
        // First choice is a direct page instance from the nav item; the bundle gets the page title
        // and this notification.
        if (navItem != null && isNonEmptyStr(navItem.compName)) {
            FNFragment page = navItem.compInstance();
            if (page != null) {
                bundle.putString("headerTxt", navItem.pageTitle());
                bundle.putParcelable("notification", this);
                return page;
            }
        }

        // Otherwise fall back to a menu: the nav item's menuID if set, else the default
        // notification menu ID from string resources.
        String notiId = navItem != null && isNonEmptyStr(navItem.menuID) ? navItem.menuID : FNStringUtil.getStringForID(R.string.defNotificationMenuId);
        FNMenuItem menuItem = FNMenuFactory.factory().menuOrSettingForId(notiId);
        // A missing menu, or one without components, means there is no landing page.
        if (menuItem == null || !isNonEmpty(menuItem.componentArray))
            return null;

        // Each component gets a fresh bundle holding this notification, replacing any bundle it
        // had.
        for (FNMenuComp menuComp : menuItem.componentArray) {
            menuComp.bundle = new Bundle();
            menuComp.bundle.putParcelable("notification", this);
        }

        // The menu's page bundle is merged into the caller's bundle and the menu recorded as last
        // clicked, which FNMetaData later reads, before a generic fragment loader is returned.
        bundle.putAll(menuItem.getPageBundle(null));
        FNApplicationHelper.application().lastClickedMenu = menuItem;
        return new FNFragmentLoader();
    }

    public void resolveNotification() {

        // An existing pageID is kept; otherwise the chat group key becomes the header key for the
        // chat message page.
        if (isNonEmptyStr(pageID)) {
            return;
        }
        pageID = "CHIT_CHAT_MESSAGE";
        headerPK = chatPk;
    }
}
