/*
 * Lazily creates one response utility per process, using the class named by a string resource.
 * Double-checked locking on the volatile field means concurrent first callers share one instance.
 */
package com.android.foundation.factory;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNRespUtilInterface;
import com.android.foundation.util.FNStringUtil;

public final class FNResponseUtilFactory {

    private static volatile FNRespUtilInterface util;

    public static FNRespUtilInterface util() {
        if (util == null) {
            synchronized (FNResponseUtilFactory.class) {
                if (util == null) {
                    util = (FNRespUtilInterface) FNObjectUtil.objectForClass(FNStringUtil.getStringForID(R.string.response_util));
                }
            }
        }
        return util;
    }
}
