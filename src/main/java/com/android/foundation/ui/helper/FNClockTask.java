/*
 * Runs one app-wide clock. It holds an optional server time in milliseconds, which a main-looper
 * scheduler advances by one second per tick, and a text view that is refreshed on each tick.
 * currentTime, currentDate and currentTimestamp all derive from that stored time, falling back to
 * the device clock in the application timezone when none was given. Callers set the views and date
 * flag, then call startClock; stopClock discards the scheduler so the next start builds a new one.
 */
package com.android.foundation.ui.helper;

import android.os.Looper;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.R;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.bg.FNScheduler;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;

import java.sql.Timestamp;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;

public class FNClockTask
{
    private static FNClockTask ourInstance = new FNClockTask();

    private FNClockTask()
    {
    }

    public static FNClockTask getInstance()
    {
        if(ourInstance == null) {
            ourInstance = new FNClockTask();
        }

        return ourInstance;
    }

    // Member Variable
    private Long serverTimeMs;
    /**
     * Stays null until startClock runs, and is set back to null by stopClock.
     */
    private FNScheduler timeScheduler;
    private boolean isShowDate;
    FNTextView timeView; // update time on view
    FNTextView zoneView;

    // Update current time
    public void startClock(Long mSec)
    {
        // Set server time
        if (mSec != null) {
            this.serverTimeMs = mSec;
        }

        // The scheduler is built once and reused across startClock calls until stopClock clears
        // it.
        if(timeScheduler == null) {
            timeScheduler = new FNScheduler(new FNRunnable() {
                
                @Override
                protected void execute()
                {
                    // Add a second
                    if(serverTimeMs != null) {
                        // Advancing the stored value by one tick keeps it in step between server
                        // updates; with no server time, the device clock is read instead.
                        serverTimeMs += 1000;
                    }

                    updateTimeOnView();
                }
                
            }, Looper.getMainLooper());
        }
        
        // Schedule periodically
        if(timeScheduler.isPause()) {
            // Scheduling starts immediately and repeats every second, but only while the scheduler
            // reports itself paused, so repeated startClock calls do not add schedules.
            timeScheduler.schedule(0L, 1L, TimeUnit.SECONDS);
        }
    }

    public void stopClock()
    {
        if(timeScheduler != null) {
            timeScheduler.shutDown();
            timeScheduler = null;
        }
    }

    // Getter Setter
    public Long getServerTimeMs()
    {
        return serverTimeMs;
    }

    // Get current date time
    public FNTimestamp currentTime()
    {
        // Application timezone
        DateTimeZone tz =  FNApplicationHelper.application().timezone();

        // A stored server time takes priority; otherwise the current device time is used in the
        // application zone.
        return getServerTimeMs() != null ? new FNTimestamp(getServerTimeMs()).withZone(tz) : new FNTimestamp(tz);
    }

    // Create Date for current Time stamp
    public FNDate currentDate()
    {
        return new FNDate(Long.valueOf(currentTimestamp().getTime()));
    }

    // Create java sql Timestamp
    public Timestamp currentTimestamp()
    {
        FNTimestamp fnTimestamp = currentTime();

        // Keeps the application-zone field values but reinterprets them in the default timezone
        // before taking milliseconds.
        return new Timestamp(fnTimestamp.withZoneRetainFields(FNTimeUtil.defaultTimezone()).getTime());
    }

    // Update text on view with current time
    public void updateTimeOnView()
    {
        if(timeView == null) return;
        
        String time = currentTime().timeString();

        String ampm = FNStringUtil.getStringForID(R.string.meridium_am);
        String pmam = FNStringUtil.getStringForID(R.string.meridium_pm);

        // Example: if timeString yields "10:05 am" and the AM resource is "am", meridium is "AM";
        // in 12-hour mode time becomes "10:05 " and the zone text becomes "AM, " plus the timezone
        // string.
        String meridium = time.contains(ampm)  ? ampm.toUpperCase() : (time.contains(pmam)  ? pmam.toUpperCase() : "");

        if(!FNApplicationHelper.application().isMillitaryTimeFormat()) {
            time = time.replace(ampm, "").replace(pmam, "");
        }

        // Timezone
        String zoneText = (FNObjectUtil.isNonEmptyStr(meridium) ?  meridium + ", " : "") + FNApplicationHelper.application().timezoneString();

        // If Zone TextView enable
        if(zoneView != null) {
            zoneView.setText(zoneText);
        }
        else {
            // Without a separate zone view, the meridium and zone are appended to the time itself.
            time += " " + zoneText;
        }

        // Time
        if(isShowDate()) {
            // The date prefix is added last, so it precedes both the time and any appended zone
            // text.
            time = FNDateUtil.formatedDate(currentDate(), "EEE, MMM dd") + " " + time;
        }

        timeView.setText(time);
    }

    public void setTimeView(FNTextView timeView)
    {
        this.timeView = timeView;
    }

    public void setZoneView(FNTextView zoneView)
    {
        this.zoneView = zoneView;
    }

    public boolean isShowDate()
    {
        return isShowDate;
    }

    public void setShowDate(boolean showDate)
    {
        isShowDate = showDate;
    }

    public boolean isCurrentDate(FNDate date)
    {
        // Equality is whatever FNDate.equals defines, compared against the date built from
        // currentTimestamp.
        FNDate today = currentDate();
        return today.equals(date);
    }
}
