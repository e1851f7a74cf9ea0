/*
 * Carries an app version string and a flag for stopping the previous version.
 */
package com.android.foundation.entity;

import com.android.foundation.FNObject;

public class EOAppVCDetail extends FNObject {

    public boolean isStopPrevVersion;
    public String eoAppVersion;
}
