package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;

/**
 * Utility class to help in simplifying string operations
 */
public class FNStringUtil {

    /**
     * @param resID - string resource id
     * @return string resource object associated with the specified id
     */
    public static String getStringForID(int resID) {
        return FNApplicationHelper.application().getResources().getString(resID);
    }

    /**
     * vars fill the format placeholders of the string resource, as in Resources.getString with
     * format arguments.
     */
    public static String getStringForID(int resID, Object... vars) {
        return FNApplicationHelper.application().getResources().getString(resID, vars);
    }

    /**
     * The name is first looked up as a "string" resource id, then that id's text is loaded.
     */
    public static String getStringForName(String name) {
        return getStringForID(getIdForName(name));
    }

    public static int getIdForName(String name) {
        return FNApplicationHelper.application().getResourceId(name, "string");
    }

    public static int getIdForName(String name, String pkg) {
        return FNApplicationHelper.application().getResourceId(name, "string", pkg);
    }

}
