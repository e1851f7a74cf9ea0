/*
 * Resolves user-facing messages for HTTP status keys from a JSON map in the httpMessages.json
 * asset, loaded once by a lazily created singleton. Map values may name string resources, which
 * are then localized.
 */
package com.android.foundation.util;

import com.android.foundation.resource.FNResources;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class FNHttpMessages {
    private static FNHttpMessages messages;
    private final String KEY_DEFAULT = "default";


    private final String NO_FILE_MESSAGE = "Error message file not found";

    private Map<String, String> httpMessageMap;

    private FNHttpMessages() {
        httpMessageMap = (Map<String, String>) FNFileUtil.assetFileToObject("httpMessages.json", new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static FNHttpMessages getInstance() {
        if (messages == null) {
            messages = new FNHttpMessages();
        }
        return messages;
    }

    public String defaultMessage() {
        return messageForStatus(KEY_DEFAULT);
    }

    public String messageForStatus(String status) {
        if (FNObjectUtil.isEmpty(httpMessageMap)) {
            return NO_FILE_MESSAGE;
        }


        // A blank status, or one missing from the file, uses the entry under the "default" key.
        if (FNObjectUtil.isEmptyStr(status) || !httpMessageMap.containsKey(status))
            status = KEY_DEFAULT;

        String message = httpMessageMap.get(status);
        // A resource id of 0 means the value is not a known string key, so it is returned as
        // literal text.
        int resId = FNResources.string.get(message);
        if (resId == 0) {
            return message;
        } else {
            return FNStringUtil.getStringForID(resId);
        }

    }
}
