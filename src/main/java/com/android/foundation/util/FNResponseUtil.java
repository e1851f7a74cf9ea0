/*
 * Maps request action ids to custom messages and to flags that turn warnings into errors. Both
 * maps are created on the first add, so every lookup allows for a null map. The constructor calls
 * loadAjaxMsgMap, where subclasses register entries; this runs before any subclass field
 * initializers. A message is either an Integer string resource id, resolved through FNStringUtil,
 * or any other object, which is turned into text with toString.
 */
package com.android.foundation.util;

import com.android.foundation.httpworker.IHTTPReq;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used for converting server status code to respective messages
 */
public class FNResponseUtil implements FNRespUtilInterface {

    private Map<String, Object> ajaxMsgMap;
    private Map<String, Boolean> warningMsgMap;

    public FNResponseUtil() {
        this.loadAjaxMsgMap();
    }

    @Override
    public void addToMap(String ajaxId, Object msgId) {

        if (ajaxMsgMap == null) {
            ajaxMsgMap = new HashMap<>();
        }
        ajaxMsgMap.put(ajaxId, msgId);
    }


    /**
     * Passing true makes warningAsError return true for this action id.
     */
    protected void addToWarningMsgMap(String ajaxId, boolean thrAsError) {

        if (warningMsgMap == null) {
            warningMsgMap = new HashMap<>();
        }
        warningMsgMap.put(ajaxId, thrAsError);
    }


    @Override
    public boolean isCustomMsgExists(IHTTPReq req) {
        return ajaxMsgMap != null && req != null && ajaxMsgMap.containsKey(req.actionId());

    }

    @Override
    public String msgForAjaxId(IHTTPReq req) {

        if (FNObjectUtil.isEmpty(ajaxMsgMap)) {
            return null;
        }

        Object msgId = req != null ? ajaxMsgMap.get(req.actionId()) : null;
        if (msgId == null) {
            return null;
        }

        if (msgId instanceof Integer) {
            Integer msgIDInt = (Integer) msgId;
            // An id of zero or less gives null instead of a resource lookup; for example, 0 gives
            // null.
            return msgIDInt > 0 ? FNStringUtil.getStringForID(msgIDInt) : null;
        } else {
            return msgId.toString();
        }


    }


    @Override
    public boolean warningAsError(String actionId) {
        return warningMsgMap != null && FNObjectUtil.boolValue(warningMsgMap.get(actionId));
    }

    // subclasses register their custom messages here
    protected void loadAjaxMsgMap() {
    }

    @Override
    public boolean showMessageOnError(String actionId) {
        // Returns true for every action id; subclasses can override this to silence errors per
        // action.
        return true;
    }
}
