/*
 * Supplies the shared notification service and notification navigation lookups. The service is
 * created once by reflection from the class name in the notif_service string resource, with
 * double-checked locking. Navigation items are read once from a JSON asset file named by a string
 * resource and indexed by their pageID value. navigationItem looks pages up in that index.
 */
package com.android.foundation.factory;

import com.android.foundation.R;
import com.android.foundation.services.FNNotifServices;
import com.android.foundation.ui.model.BNENotifNavItem;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public final class FNNotifServicesFactory {

    private static volatile FNNotifServices service;
    /**
     * Built on first lookup and kept for the life of the process; nothing here rebuilds it.
     */
    private static HashMap<String, BNENotifNavItem> notifNavItemByPageId;

    public static FNNotifServices service() {
        if (service == null) {
            synchronized (FNNotifServicesFactory.class) {
                if (service == null) {
                    service = (FNNotifServices) FNObjectUtil.objectForClass(FNStringUtil.getStringForID(R.string.notif_service));

                }
            }
        }
        return service;
    }

    /**
     * Only the first call reads the asset file; later calls return the cached map.
     */
    private static HashMap<String, BNENotifNavItem> notifNavByPageId() {
        if (notifNavItemByPageId == null) {
            ArrayList<BNENotifNavItem> list = (ArrayList<BNENotifNavItem>) FNFileUtil.assetFileToObject(notificationNavigationFileName(), new TypeToken<ArrayList<BNENotifNavItem>>() {
            }.getType());
            notifNavItemByPageId = FNObjectUtil.arrayToKeyValue(list, "pageID");
        }
        return notifNavItemByPageId;
    }

    public static BNENotifNavItem navigationItem(String pageId) {
        // Looks up the navigation item for a page id in the cached pageID index.
        return notifNavByPageId().get(pageId);
    }

    public static String notificationNavigationFileName() {
        return FNStringUtil.getStringForID(R.string.notification_navigation_file_name);
    }
}
