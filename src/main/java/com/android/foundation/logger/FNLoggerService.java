/*
 * Runs the background upload of logs and exceptions on one scheduled pool with three threads.
 * Exceptions queued with addException are sent one per second from the moment the service is
 * created. Log lines queued with addLog are batched every 30 seconds into a single BNELog, but
 * only while a log service started by initLogService has not been stopped. Both queues are
 * concurrent, so producers on any thread can add entries while the scheduled runners drain them.
 * Sends are skipped silently when offline or when no endpoint is configured, and the entries taken
 * for that run are not requeued.
 */
package com.android.foundation.logger;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNTimestamp;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;

import java.util.Collections;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FNLoggerService {
    private static FNLoggerService mInstance;

    private final ScheduledThreadPoolExecutor mExecutor;
    private final ExceptionService mExpService;
    private ScheduledFuture<?> logServiceScheduler;
    private LogService mLogService;

    /**
     * Returns null until initialize() has run.
     */
    public static FNLoggerService instance() {
        return mInstance;
    }

    public static void initialize() {
        if (mInstance == null) {
            synchronized (FNLoggerService.class) {
                if (mInstance == null)
                    mInstance = new FNLoggerService();
            }
        }
    }

    private FNLoggerService() {
        // Three threads serve both periodic runners.
        mExecutor = new ScheduledThreadPoolExecutor(3);
        mExpService = new ExceptionService();
        // Starts at once and runs every second for the life of the executor.
        mExecutor.scheduleAtFixedRate(mExpService, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Does nothing when the service is already running; each start builds a new LogService with an
     * empty queue.
     */
    public void initLogService(FNTimestamp endTime) {
        if (!isLogServiceRunning()) {
            long mins = 0;

            if (endTime != null) {
                // mins stays 0 for a null end time, which schedules the runner with no wait and no
                // automatic stop.
                mins = FNTimeUtil.minsCeilDifference(FNTimestamp.currentTime(), endTime);
            }

            mLogService = new LogService();
            //Init log executor
            final ScheduledFuture<?> result = mExecutor.scheduleAtFixedRate(mLogService, 0, 30, TimeUnit.SECONDS);
            logServiceScheduler = result;

            try {
                // A periodic future never completes normally, so this wait can only end by
                // exception, and the catch then stops the runner.
                if (mins > 0) {
                    // Blocking call, it will wait until "mins" minutes elapse
                    result.get(mins, TimeUnit.MINUTES);
                }
            } catch (TimeoutException | ExecutionException | InterruptedException e) {
                //Cancel when the timeout elapses or the wait fails
                stopLogService();
            }
        }
    }

    public boolean isLogServiceRunning() {
        // Running means a scheduler exists and has not been cancelled; stopLogService also sets it
        // to null.
        return (logServiceScheduler != null) && !logServiceScheduler.isCancelled();
    }

    public void stopLogService() {
        if (isLogServiceRunning()) {
            try {
                // cancel(false) lets an upload that is already in progress finish.
                logServiceScheduler.cancel(false);
                logServiceScheduler = null;
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public void addException(BNEException exp) {
        mExpService.add(exp);
    }

    /**
     * Lines are dropped if no log service has ever been started.
     */
    public void addLog(String log) {
        if (mLogService != null) {
            mLogService.add(log);
        }
    }

    public void destroy() {
        // Under the pool's default shutdown policy, pending periodic runs of both services are
        // cancelled and no new ones start.
        mExecutor.shutdown();
    }

    private static class LogService extends FNRunnable {
        private final ConcurrentLinkedQueue<String> mQueue;

        public LogService() {
            mQueue = new ConcurrentLinkedQueue<>();
        }

        @Override
        protected void execute() {
            String logs;
            StringBuilder logBuilder = new StringBuilder();

            // Drains everything queued so far into one newline-separated batch; lines added during
            // the loop may also join it.
            while (!mQueue.isEmpty()) {
                logBuilder.append(mQueue.poll()).append('\n');
            }

            logs = logBuilder.toString();

            // An empty queue yields an empty string, so no request is sent.
            if (FNObjectUtil.isNonEmptyStr(logs)) {
                sendLog(BNELog.log(logs));
            }
        }

        @Override
        public boolean sendToServerOnException() {
            return false;
        }

        public void add(String log) {
            mQueue.add(log);
        }

        public void sendLog(BNELog log) {
            if (!FNNetworkUtil.isNetworkAvailable()) {
                return;
            }

            BNELoggerInfo loggerInfo = FNApplicationHelper.application().getLoggerInfo();
            FNHttpUrl loggerUrl = loggerInfo != null ? loggerInfo.remoteLoggerHttpUrl() : null;

            if (loggerUrl != null && log != null) {
                FNHttpRequest request = FNHttpUtil.initPostRequest("AjaxBean_addLogs", Collections.singletonList(loggerUrl));

                request.setShowError(false);
                request.setAllowResetDevice(false);
                request.setShowInternetError(false);
                request.processResponse(false);
                if (FNObjectUtil.isNonEmptyStr(loggerInfo.remoteLoggerApiKey)) {
                    request.addHeader("apiKey", loggerInfo.remoteLoggerApiKey);
                }
                request.addRequest("objectHash", log);
                new FNHttpClient(request).doRequest(request.requestMethod());
            }
        }
    }

    private static class ExceptionService extends FNRunnable {
        private final ConcurrentLinkedQueue<BNEException> mQueue;

        public ExceptionService() {
            mQueue = new ConcurrentLinkedQueue<>();
        }

        @Override
        protected void execute() {
            // Sends only one exception per tick, so ten queued exceptions take about ten seconds
            // to send.
            BNEException exp = mQueue.poll();

            if (exp != null) {
                sendException(exp);
            }
        }

        @Override
        public boolean sendToServerOnException() {
            return false;
        }

        public void add(BNEException exp) {
            mQueue.add(exp);
        }

        public void sendException(BNEException expObj) {
            if (!FNNetworkUtil.isNetworkAvailable()) {
                return;
            }

            BNELoggerInfo loggerInfo = FNApplicationHelper.application().getLoggerInfo();
            FNHttpUrl loggerUrl = loggerInfo != null ? loggerInfo.exceptionTrackerHttpUrl() : null;

            if (loggerUrl != null && expObj != null) {
                FNHttpRequest request = FNHttpUtil.initPostRequest("AjaxBean_addException", Collections.singletonList(loggerUrl));

                request.setShowError(false);
                request.setAllowResetDevice(false);
                request.setShowInternetError(false);
                // The whole exception object is posted under "objectHash".
                request.addRequest("objectHash", expObj);
                if (FNObjectUtil.isNonEmptyStr(loggerInfo.exceptionTrackerApiKey)) {
                    request.addHeader("apikey", loggerInfo.exceptionTrackerApiKey);
                }
                new FNHttpClient(request).doRequest(request.requestMethod());
            }
        }
    }
}
