/*
 * Routes log messages to one of two sinks. When remote logging is enabled, a timestamped line goes
 * into FNLoggerService's upload queue, and that service is started first if needed. Otherwise,
 * when local logging is enabled, the raw message goes to standard output, and the timestamped line
 * is appended to a daily log file and broadcast to a log viewer app with the same signature. The
 * daily file is renamed once it reaches a size limit taken from resources. A separate single
 * exception file can be written and read back, and reading it deletes it.
 */
package com.android.foundation.logger;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;

import java.io.File;
import java.util.List;

public class FNLogUtil {
    public static void sendToLogger(String message) {
        sendToLogger(message, false);
    }

    /**
     * httpReqRes marks HTTP request/response traffic, which is logged locally only when that
     * option is also enabled; the remote branch ignores the flag. FNLoggerService.initialize()
     * must have been called before the remote branch is reached, since instance() returns null
     * until then.
     */
    public static void sendToLogger(String message, boolean httpReqRes) {
        BNELoggerInfo loggerInfo = FNApplicationHelper.application().getLoggerInfo();
        // For example, the line becomes "14:05:09 >>\tmessage".
        String logMessage = FNTimeUtil.formatedTimeStamp(FNTimeUtil.currentTime(), "HH:mm:ss") + " >>\t" + message;

        if (loggerInfo.isEnableRemoteLogging()) {
            if (!FNLoggerService.instance().isLogServiceRunning()) {
                // initLogService blocks the calling thread while it waits for the end time.
                FNLoggerService.instance().initLogService(loggerInfo.remoteLogEndTime());
            }

            FNLoggerService.instance().addLog(logMessage);
        } else if (loggerInfo.isLoggingEnabled() && (!httpReqRes || loggerInfo.isLogHttpReqResEnabled())) {
            // Console output gets the message without the timestamp prefix.
            System.out.println(message);

            //Write logs coming from exceptions also
            writeLogFile(logMessage);
            sendToLogViewer(logMessage);
        }
    }

    private static void sendToLogViewer(String logMessage) {
        try {
            FNApplication app = FNApplicationHelper.application();

            //Here we are using only the first receiver found that is signed with the same certificate as this app
            PackageManager packageManager = app.getPackageManager();
            List<ResolveInfo> receiverList =
                    packageManager.queryBroadcastReceivers(new Intent("SEND_LOGS_TO_LOGGER"),
                            PackageManager.GET_META_DATA);

            ResolveInfo receiverInfo = null;

            if (FNObjectUtil.isNonEmpty(receiverList)) {
                for (ResolveInfo info : receiverList) {
                    if (info != null && info.activityInfo != null
                            && packageManager.checkSignatures(app.getPackageName(), info.activityInfo.packageName)
                            == PackageManager.SIGNATURE_MATCH) {
                        receiverInfo = info;
                        break;
                    }
                }
            }

            if (receiverInfo == null) {
                return;
            }

            //Here we are creating the receiver's component name
            ComponentName name = new ComponentName(receiverInfo.activityInfo.packageName,
                    receiverInfo.activityInfo.name);

            //Here we are creating Intent for starting receiver
            Intent logIntent = new Intent("SEND_LOGS_TO_LOGGER");

            //log data
            logIntent.putExtra("LOG_DATA", logMessage);
            //Packagename
            logIntent.putExtra("LOG_PACKAGE_NAME", app.packageName());
            //target receiver
            logIntent.setComponent(name);
            //call receiver
            app.sendBroadcast(logIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty messages are skipped, so no file is created for them.
     */
    private static void writeLogFile(String logMessage) {
        if (FNObjectUtil.isEmpty(logMessage)) {
            return;
        }

        FNApplication app = FNApplicationHelper.application();
        // There is one file per day: the date in file-name format, the app's log file name, then
        // "_log".
        String fileName = FNDateUtil.currentDate().toFileNameFormat() + "_" + app.logFileName() + "_log";
        File logFile = new File(app.logsDir(), fileName);

        try {
            // Once the current file reaches the size limit, it is renamed with a counter so that
            // the write below starts a new file under the same name.
            if (logFile.exists() && FNFileUtil.getFileSizeInMb(logFile) >= app.getResources().getInteger(R.integer.logFileMaxSizeInMB)) {
                final String prefix = fileName;
                // The count includes the current file. For example, the day's file plus two
                // renamed ones gives 3, so the file becomes prefix + "03"; counts of 10 or more
                // get no zero padding.
                int logFileCount = FNObjectUtil.size(app.logsDir().list((dir, name) -> name.startsWith(prefix)));
                String logFilePrefix = (logFileCount < 10) ? "0" : "";

                logFile.renameTo(new File(app.logsDir(), prefix + logFilePrefix + logFileCount));
            }
        } catch (Exception e) {
        }

        // Rotation failures are ignored, and the message is appended either way.
        FNFileUtil.writeFile(logMessage, logFile, true);
    }

    /**
     * Overwrites, rather than appends to, the single "exception_log" file in the exception log
     * directory.
     */
    public static void writeExceptionFile(String exLogs) {
        FNFileUtil.writeFile(exLogs, new File(FNApplicationHelper.application().exceptionLogDir().getAbsolutePath(), "exception_log"), false);
    }

    /**
     * Deletes the file after reading it, so each stored text is returned only once.
     */
    public static String readException() {
        File f = new File(FNApplicationHelper.application().exceptionLogDir().getAbsolutePath(), "exception_log");
        String text = FNFileUtil.readFile(f.getAbsolutePath());
        FNFileUtil.deleteFile(f);
        return text;
    }
}
