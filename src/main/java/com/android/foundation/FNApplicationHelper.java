/*
 * Keeps one process-wide application instance in a static field. setApplicationObj must run before
 * application() is used, since the field stays null until then.
 */
package com.android.foundation;

import com.android.foundation.util.FNObjectUtil;

public class FNApplicationHelper {

  private static FNApplication applicationObj;

  public static FNApplication application() {
    return applicationObj;
  }

  public static <T> T application(Class<T> applicationClass) {
    return FNObjectUtil.castTo(application(), applicationClass);
  }

  /**
   * Set the application object instance
   *
   * @param applicationObj the application
   */
  public static void setApplicationObj(FNApplication applicationObj) {
    FNApplicationHelper.applicationObj = applicationObj;
  }
}
