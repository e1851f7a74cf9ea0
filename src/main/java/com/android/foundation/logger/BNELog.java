/*
 * Builds the upload record for remote logging. A private constructor stamps each instance with the
 * device ID, an app/device tag and, when a user is logged in, that user's owner and site fields.
 * Two factories then fill in the payload: log() wraps live log text for the periodic uploader in
 * FNLoggerService, and file() packs an existing log file for a given date and type.
 */
package com.android.foundation.logger;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.entity.FNUser;
import com.android.foundation.factory.DeviceUUIDFactory;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.io.File;

public class BNELog {
    private BNELog() {
        init();
    }

    /**
     * Owner and store fields stay null when no user is logged in, and log() relies on that to pick
     * its type.
     */
    private void init() {
        FNApplication app = FNApplicationHelper.application();

        deviceID = DeviceUUIDFactory.factory().getDeviceUniqueId();
        // For example, app name "Demo" and device type "Phone" give "Demo_Phone".
        exe = app.appNameWithoutSpace() + "_" + app.deviceType();

        FNUser user = app.getLoggedInUser();

        if (user != null) {
            ownerID = user.ownerID();
            storeID = user.currentSiteName();
            storePK = user.currentSitePK();
        }
    }

    public static BNELog log(String logData) {
        BNELog log = new BNELog();

        // The text is Base64-encoded here, whereas file() stores the compressed file content as it
        // was read.
        log.logData = FNUtil.encodeToBase64(logData);
        log.isLogFile = true;
        log.busiDate = FNDateUtil.currentDate().toServerFormat();
        // An empty ownerID means no user was logged in at construction, so the record is marked
        // "UNAUTH_LOG".
        log.typeID = FNObjectUtil.isNonEmptyStr(log.ownerID) ? "LOG" : "UNAUTH_LOG";

        return log;
    }

    public static BNELog file(File logFile, FNDate logDate, String typeID) {
        String logData = null;

        if (logFile != null && logFile.exists()) {
            logData = FNFileUtil.compressAndRead(logFile.getAbsolutePath(), true);
        }

        // A missing, null or empty file yields null instead of a record, so callers must check the
        // result; logDate is read only past this point.
        if (FNObjectUtil.isEmptyStr(logData)) {
            return null;
        }

        BNELog log = new BNELog();

        log.busiDate = logDate.toServerFormat();
        log.logData = logData;
        log.typeID = typeID;

        return log;
    }

    private String busiDate;
    public String ownerID;
    public String storeID;
    public Long storePK;
    private String deviceID;
    private String deviceType;
    private String exe;
    private String typeID;
    private String logData;
    private Boolean isLogFile;
}
