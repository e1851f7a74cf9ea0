/*
 * Builds alert records that carry a status type, a description and a JSON string of device, app,
 * user and request details gathered at construction. addAlert sets isAlert to true. removeAlert
 * builds a record with the fixed description "Error Resolved!" and leaves isAlert false.
 */
package com.android.foundation.bean;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.entity.FNUser;
import com.android.foundation.factory.DeviceUUIDFactory;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.json.FNGson;
import com.android.foundation.util.FNTimeUtil;

import java.util.HashMap;
import java.util.Map;

public class BNEAlert extends FNObject
{
    public String statusType;
    public String description;
    public String extraInfo;
    public String objectID;
    public boolean isAlert;
    public boolean isCritical;

    private BNEAlert(String statusType, String description, IHTTPReq req)
    {
        this.statusType = statusType;
        this.description = description;
        // The constructor is private, so every instance gets extraInfo from this call at creation;
        // init is public and can be called again to rebuild it.
        init(req);
    }

    public void init(IHTTPReq req)
    {
        Map<String, Object> extraInfoMap = new HashMap<>();
        FNApplication application = FNApplicationHelper.application();

        extraInfoMap.put("deviceID", DeviceUUIDFactory.factory().getDeviceUniqueId());
        // busiDate joins the server-format current time and the timezone string, separated by one
        // space.
        extraInfoMap.put("busiDate", FNTimeUtil.currentTime().toServerFormat() + " " + application.timezoneString());
        extraInfoMap.put("deviceOS", application.deviceOS() + " (" + application.deviceModel() + ")");
        extraInfoMap.put("deviceModel", application.deviceModel());
        extraInfoMap.put("deviceOSBuildNumber", application.deviceOSBuildNumber());
        extraInfoMap.put("deviceType", application.deviceType());
        extraInfoMap.put("appName", application.appName());
        extraInfoMap.put("appVersion", application.versionNameString() + " (" + application.versionCode() + ")");

        // User fields are added only when a user is logged in; otherwise these keys are absent
        // from the JSON.
        FNUser loggedInUser = application.getLoggedInUser();
        if (loggedInUser != null)
        {
            extraInfoMap.put("ownerID", loggedInUser.ownerID());
            extraInfoMap.put("storeID", loggedInUser.currentSiteName());
            extraInfoMap.put("storePK", loggedInUser.currentSitePK());
        }

        // A null req, as passed by the two-argument addAlert and by removeAlert, adds neither
        // actionID nor the URL fields.
        if (req != null)
        {
            extraInfoMap.put("actionID", req.actionId());
            FNHttpUrl currentURL = req.getCurrentUrl();
            if (currentURL != null)
            {
                extraInfoMap.put("applicationUrl", currentURL.applicationUrl);
                extraInfoMap.put("urlPath", currentURL.path);
            }
        }
        // extraInfo holds the serialized JSON text, not the map itself.
        this.extraInfo = FNGson.store().toJson(extraInfoMap);
        this.objectID = application.appNameWithoutSpace();
    }

    public static BNEAlert addAlert(String statusType, String description)
    {
        return addAlert(statusType, description, null);
    }

    public static BNEAlert addAlert(String statusType, String description, IHTTPReq req)
    {
        BNEAlert alert = new BNEAlert(statusType, description, req);
        alert.isAlert = true;
        return alert;
    }

    public static BNEAlert removeAlert(String statusType)
    {
        // isAlert stays false here, which tells a resolution apart from an alert raised through
        // addAlert.
        return new BNEAlert(statusType, "Error Resolved!", null);
    }
}
