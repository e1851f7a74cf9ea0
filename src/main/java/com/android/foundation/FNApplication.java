/*
 * Acts as the abstract application base: it runs process-wide setup and serves as a shared hub for
 * configuration, persisted settings, device details, exception reporting, logging settings and
 * activity launching. onCreate registers the instance with FNApplicationHelper and installs a
 * Picasso singleton. init then sets the uncaught-exception handler, registers lifecycle callbacks,
 * updates the security provider, installs a cookie handler, creates the files directory, and
 * starts the device UUID factory and the logger service. The SSO config is cached in a field and
 * mirrored as JSON under "ssoObj" in secure preferences, and actionURLs reads it for HTTP auth.
 * Exception reports combine subclass fields with page and action state recorded by setActivity and
 * setLastActionView.
 */
package com.android.foundation;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.multidex.MultiDex;

import com.android.foundation.bean.BNELoginInfo;
import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.entity.EOAppVCDetail;
import com.android.foundation.entity.FNUser;
import com.android.foundation.factory.DeviceUUIDFactory;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.json.FNGson;
import com.android.foundation.logger.BNEException;
import com.android.foundation.logger.BNELoggerInfo;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.logger.FNLoggerService;
import com.android.foundation.logger.FNUncaughtExceptionHandler;
import com.android.foundation.services.FNActivityLifecycleHandler;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUtil;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeZone;

/**
 * Base Class for layers above(project-specific).
 */
public abstract class FNApplication extends Application {
  /**
   * Loaded lazily by appConfigObj() from the JSON persisted under "ssoObj". setAppConfigObj
   * updates this cache and the stored copy together.
   */
  protected AppConfigObj _appConfigObj;
  /**
   * A non-null value means an upgrade is available. resetSessionData clears it.
   */
  protected EOAppVCDetail appUpgradeDetail;
  /**
   * Current activity as last passed to setActivity. startActivity launches through it, and
   * isPermissionGranted asks it.
   */
  private FNActivity _activity;
  public volatile int lastClickedTabIndex;
  private FNSecureSharedPreferences sharedPref;
  private FNSecureSharedPreferences notifSharedPref;
  /**
   * Null means not yet computed. isTablet fills it on the first call and returns the cached value
   * after that; _isTV works the same way.
   */
  private Boolean _isTablet = null;
  private Boolean _isTV = null;
  private String deviceType;
  /**
   * Simple class name of the activity last given to setActivity. exceptionMap reports it as both
   * page and class name.
   */
  private volatile String lastPageID;
  private String _lastAction;
  private String packageName;
  private Number versionCode;
  private String versionName;
  private String deviceName;
  private String deviceModel;
  /**
   * Zero means not yet loaded. The getter fills it from an integer resource multiplied by 1000. A
   * resource value of 0 is therefore read again on every call.
   */
  private int httpConnectionTimeout;
  private int httpReadTimeout;
  /**
   * In-memory key/value store, created on the first storeAppData call and emptied by
   * resetSessionData. Hashtable rejects null values, so storeAppData removes the key instead of
   * putting null.
   */
  private Hashtable<String, Object> appData;
  public volatile FNMenuItem lastClickedMenu;
  FNActivityLifecycleHandler fnActivityLifecycleHandler;
  /**
   * Cached logger settings. Every setter below fetches them through getLoggerInfo, changes them,
   * then calls persistLoggerInfo so the "logger_info" file matches memory.
   */
  private BNELoggerInfo mLoggerInfo;
  
  @Override
  public void onCreate() {
    // The instance is registered before anything else so that helpers used during init can reach
    // it. The Picasso singleton is installed before init, and before any other code asks Picasso
    // for its default instance.
    super.onCreate();
    setAppInstance();
    
    Picasso.setSingletonInstance(FNPicassoUtil.buildPicasso());
    init();
  }
  
  /**
   * Protected so a subclass can register itself differently with FNApplicationHelper.
   */
  protected void setAppInstance() {
    FNApplicationHelper.setApplicationObj(this);
  }
  
  @Override
  protected void attachBaseContext(Context base) {
    // Android calls this before onCreate. MultiDex is installed here only when the installMultiDex
    // boolean resource is true, so that secondary dex classes can load before onCreate runs.
    super.attachBaseContext(base);
    if (getResources().getBoolean(R.bool.installMultiDex)) {
      MultiDex.install(this);
    }
  }
  
  /**
   * Initialize the application. Dont' call from constructor as context is null.
   */
  private void init() {
    // Setup handler for uncaught exceptions.
    Thread.setDefaultUncaughtExceptionHandler(new FNUncaughtExceptionHandler(this));
    // Registering here, before any activity is created, lets the lifecycle handler see the first
    // activity. Later calls to initActivityLifeCycleHandler reuse the same handler.
    initActivityLifeCycleHandler();
    // ProviderInstaller updates the security provider through Play services. A repairable failure
    // posts the Play services error notification. A non-recoverable failure falls back to the
    // installExternalSecurity hook, which does nothing in this class.
    try {
      // Adds security provider
      ProviderInstaller.installIfNeeded(this);
    } catch (GooglePlayServicesRepairableException e) {
      // Google Play services is not installed, up-to-date, or enabled; show a notification about the error
      GoogleApiAvailability.getInstance().showErrorNotification(this, e.getConnectionStatusCode());
    } catch (GooglePlayServicesNotAvailableException e) {
      // Indicates a non-recoverable error
      installExternalSecurity();
    }
    // The cookie handler must be in place before this process makes any java.net HTTP calls, or
    // those calls run without cookie storage.
    initCookie();
    // Create file directory if not exists
    FNFileUtil.createDirectory(getFilesDir());
    // Generate unique ID of device
    DeviceUUIDFactory.factory();
    // Initialize the logging service
    FNLoggerService.initialize();
  }
  
  /**
   * Installs an in-memory java.net CookieManager as the process default only when no handler is
   * set. A second call leaves the first handler and its cookies in place.
   */
  public void initCookie() {
    if (CookieHandler.getDefault() == null) {
      CookieHandler cookieManager = new CookieManager();
      CookieHandler.setDefault(cookieManager);
    }
  }
  
  public boolean isAppInForground() {
    // Creates and registers the lifecycle handler if init has not done so yet, then asks it for
    // the foreground state.
    return initActivityLifeCycleHandler().isINForground();
  }
  
  /**
   * Lazy single registration. Registering a second handler would make Android deliver every
   * lifecycle callback twice.
   */
  private FNActivityLifecycleHandler initActivityLifeCycleHandler() {
    if (fnActivityLifecycleHandler == null) {
      fnActivityLifecycleHandler = new FNActivityLifecycleHandler();
      registerActivityLifecycleCallbacks(fnActivityLifecycleHandler);
    }
    return fnActivityLifecycleHandler;
  }
  
  @Override
  public void onTerminate() {
    super.onTerminate();
  }
  
  /**
   * Clears the user, time and date utilities, menus, last clicked menu, upgrade detail and
   * in-memory appData. Persisted preferences and the cached SSO config are not touched, so the
   * environment survives a logout.
   */
  public void resetSessionData() {
    FNUserFactory.factory().reset();
    FNTimeUtil.reset();
    FNDateUtil.reset();
    FNMenuFactory.factory().reset();
    lastClickedMenu = null;
    appUpgradeDetail = null;
    
    removeStoredAppData();
  }
  
  public int eoAppMainPk() {
    return getResources().getInteger(R.integer.eoappmainpk);
  }
  
  public boolean enableAutoLogin() {
    return getResources().getBoolean(R.bool.enable_auto_login);
  }
  
  public String appNameWithoutSpace() {
    return FNUtil.appNameWithoutSpace(getBaseContext());
  }
  
  public String appName() {
    return FNUtil.appName(getBaseContext());
  }
  
  /**
   * Created on first use with the application context and reused afterwards. All persist and
   * getPersisted helpers below read and write this one store.
   */
  public FNSecureSharedPreferences sharedPreferences() {
    if (sharedPref == null)
      sharedPref = new FNSecureSharedPreferences(getContext());
    return sharedPref;
  }
  
  /**
   * A separate secure store named "Notification", kept apart from the main preferences.
   * cancelAllNotifications clears it.
   */
  public FNSecureSharedPreferences notifSharedPref() {
    if (notifSharedPref == null)
      notifSharedPref = new FNSecureSharedPreferences(getContext(), "Notification");
    return notifSharedPref;
  }
  
  public FNActivity getActivity() {
    return _activity;
  }
  
  /**
   * Records the activity and its page ID, which are also sent to the logger. When the flag is
   * true, checkRequirements runs and may start a config download.
   */
  public void setActivity(FNActivity activity, boolean shouldCheckRequirements) {
    this._activity = activity;
    setLastPageID(activity.getClass().getSimpleName());
    if (shouldCheckRequirements)  {
      checkRequirements();
    }
  }
  
  protected void checkRequirements() {
    // getPersistedString defaults to "", so a missing "ssoObj" key counts as empty, and a load is
    // started.
    if (FNObjectUtil.isNonEmptyStr(getPersistedString("ssoObj"))) {
      return;
    }
    // The task calls setDefaultSSOConfig with the list it loads. The false flag is passed through
    // to FNAppConfigLoadTask.
    FNAppConfigLoadTask<ArrayList<AppConfigObj>> appInitTask = new FNAppConfigLoadTask<>(this::setDefaultSSOConfig, false);
    appInitTask.loadAppUrlConfig();
  }
  
  
  /**
   * Picks the first config whose envVersionId equals defaultEnvVersionId() and stores it. For
   * example, entries with IDs "A" and "B" and a default of "B" store the second entry. If nothing
   * matches, nothing is stored, so checkRequirements loads again on the next call.
   */
  public void setDefaultSSOConfig(ArrayList<AppConfigObj> response) {
    if (FNObjectUtil.isEmpty(response)) {
      return;
    }
    for (AppConfigObj ssoObj : response) {
      // The non-empty check comes first so that equals is never called on a null envVersionId.
      boolean isDefaultEnv = (FNObjectUtil.isNonEmptyStr(ssoObj.envVersionId)) && ssoObj.envVersionId.equals(defaultEnvVersionId());
      if (isDefaultEnv) {
        setAppConfigObj(ssoObj);
        break;
      }
    }
  }
  
  /** Path of SSO config file **/
  public String ssoConfigFilePath() {
    return getResources().getString(R.string.ssoConfigFilePath);
  }
  
  public boolean isHttpAuthRequired() {
    // The config must exist and require auth, and both ID and password must be non-empty.
    // Short-circuit order keeps httpAuthId and httpAuthPwd from running on a null config.
    return (appConfigObj() != null && appConfigObj().isAuthRequired) && (FNObjectUtil.isNonEmptyStr(httpAuthId())) && (FNObjectUtil.isNonEmptyStr(httpAuthPwd()));
  }
  
  public String httpAuthId() {
    // Assumes a config is present. actionURLs only calls this after isHttpAuthRequired has checked
    // that.
    return appConfigObj().id;
  }
  
  public String httpAuthPwd() {
    return appConfigObj().password;
  }
  
  public AppConfigObj appConfigObj() {
    // The null default is handed to FNGson when nothing is stored. A null result is not cached, so
    // the store is parsed again on every call until a config is saved.
    if (_appConfigObj == null) {
      _appConfigObj = (AppConfigObj) FNGson.store().fromJson(AppConfigObj.class, getPersistedString("ssoObj", null));
    }
    return _appConfigObj;
  }
  
  public void setAppConfigObj(AppConfigObj appConfigObj) {
    this._appConfigObj = appConfigObj;
    // The cache and the persisted JSON are updated together, so a later process start reads the
    // same config back.
    storeAppConfig(appConfigObj);
  }
  
  public void storeAppConfig(AppConfigObj appConfigObj) {
    // The whole config is stored as JSON under "ssoObj". For testing configs, the envVersionId is
    // also kept separately, and defaultEnvVersionId later prefers it.
    persistString("ssoObj", FNGson.store().toJson(appConfigObj));
    if (appConfigObj.isTestingEnabled) {
      persistString("envVersionId", appConfigObj.envVersionId);
    }
  }
  
  public String getLastPageID() {
    return lastPageID;
  }
  
  public void setLastPageID(String lastPageID) {
    // Every page change is also written to the logger, which gives a navigation trail next to
    // exception reports.
    this.lastPageID = lastPageID;
    FNLogUtil.sendToLogger("Opening Page :> " + lastPageID);
  }
  
  public String getLastAction() {
    return _lastAction;
  }
  
  public void setLastActionView(View actionView) {
    // A null view clears the last action. Otherwise the view ID is turned into its resource entry
    // name for the exception report.
    _lastAction = actionView != null ? resourceNameById(actionView.getId()) : null;
    FNLogUtil.sendToLogger("Action on Page :> " + lastPageID + ", View :> " + _lastAction);
  }
  
  /**
   * Returns fixed text instead of throwing when the ID has no entry name. For example, View.NO_ID
   * (-1) makes getResourceEntryName throw Resources.NotFoundException.
   */
  public String resourceNameById(int resourceId) {
    try {
      return getApplicationContext().getResources().getResourceEntryName(resourceId);
    } catch (Exception e) {
      return "Unable to find resource ID";
    }
  }
  
  /**
   * Returns null after logging if the package lookup fails. The three getters below supply their
   * own fallbacks.
   */
  public PackageInfo packageInfo() {
    PackageManager manager = getPackageManager();
    PackageInfo info = null;
    try {
      info = manager.getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      FNExceptionUtil.logException(e);
    }
    return info;
  }
  
  public String packageName() {
    if (packageName == null) {
      PackageInfo info = packageInfo();
      // The fallback literal is used only when PackageInfo is unavailable.
      packageName = info != null ? info.packageName : "com.android.foundation";
    }
    return packageName;
  }
  
  public Number versionCode() {
    if (versionCode == null) {
      PackageInfo info = packageInfo();
      // The int versionCode is boxed as an Integer. A null result is not cached, so the lookup
      // runs again on the next call.
      versionCode = info != null ? info.versionCode : null;
    }
    return versionCode;
  }
  
  public String versionName() {
    if (versionName == null) {
      PackageInfo info = packageInfo();
      // Falls back to "". That value is non-null, so it is cached and the lookup is not repeated.
      versionName = info != null ? info.versionName : "";
    }
    return versionName;
  }
  
  public String versionNameString() {
    String version = versionName();
    // For example, "1.4.2" becomes "v 1.4.2", and an empty name gives "".
    return FNObjectUtil.isNonEmptyStr(version) ? "v " + version : "";
  }
  
  public int getResourceId(String identifier, String resType) {
    return getResourceId(identifier, resType, packageName());
  }
  
  /**
   * Returns 0, Android's value for no resource, when the identifier is empty or numeric. Otherwise
   * it looks the name up by type and package. For example, ("ic_logo", "drawable") gives the
   * drawable ID, and "42" gives 0.
   */
  public int getResourceId(String identifier, String resType, String packageName) {
    int resourceId = 0;
    if ((!FNObjectUtil.isNumber(identifier)) && (FNObjectUtil.isNonEmptyStr(identifier))) {
      resourceId = getResources().getIdentifier(identifier, resType, packageName);
    }
    return resourceId;
  }
  
  /** Methods to be implemented by Front End **/
  protected abstract List<String> applicationURLs(String actionName);
  
  public abstract String restPath(String actionName);
  
  public List<FNHttpUrl> actionURLs(String actionName) {
    return actionURLs(actionName, null);
  }
  
  /**
   * Builds one FNHttpUrl per base URL, in list order, each with the same rest path. Credentials
   * are attached when isHttpAuthRequired holds, and query params when the map is non-empty. For
   * example, two base URLs give two entries sharing one path.
   */
  public List<FNHttpUrl> actionURLs(String actionName, Map<String, Object> params) {
    List<String> urlList = applicationURLs(actionName);
    String restPath = restPath(actionName);
    List<FNHttpUrl> fnHttpUrls = new ArrayList<>();
    for (String baseUrl : urlList) {
      FNHttpUrl mFNUrl = new FNHttpUrl(baseUrl, restPath);
      if (isHttpAuthRequired()) {
        mFNUrl.setAuthInfo(httpAuthId(), httpAuthPwd());
      }
      if (FNObjectUtil.isNonEmpty(params)) {
        mFNUrl.setUrlQuery(params);
      }
      fnHttpUrls.add(mFNUrl);
    }
    return fnHttpUrls;
  }
  
  /**
   * This interface is used to store any application data, and on get, do type conversion.
   *
   * If there is any specific implementation is to be done then override in sub classes.
   */
  public void storeAppData(String key, Object value) {
    if (appData == null) {
      appData = new Hashtable<>();
    }
    // A null value always removes the key. An empty value removes an existing key, but is stored
    // when the key is absent, because that case falls through to put.
    if (value == null || (FNObjectUtil.isEmpty(value) && appData.containsKey(key))) {
      appData.remove(key);
    } else {
      appData.put(key, value);
    }
  }
  
  public <T> T appDataForKey(String key, Class<T> className) {
    // Returns null when nothing has been stored yet, when the key is empty, or when the key is
    // absent. Otherwise the value is converted with FNObjectUtil.castTo.
    if (appData != null && !FNObjectUtil.isEmptyStr(key)) {
      if (appData.containsKey(key)) {
        return FNObjectUtil.castTo(appData.get(key), className);
      }
    }
    return null;
  }
  
  public void removeStoredAppData() {
    if (appData != null) {
      appData.clear();
    }
  }
  
  public void removeStoredAppDataForKey(String key) {
    if (appData != null) {
      appData.remove(key);
    }
  }
  
  public String deviceType() {
    if (FNObjectUtil.isEmptyStr(deviceType)) {
      // Chooses the tablet or phone label by isTablet and caches it, so the label is looked up
      // once per process.
      deviceType = FNStringUtil.getStringForID(isTablet() ? R.string.device_type_tab : R.string.device_type);
    }
    return deviceType;
  }
  
  /**
   * Builds the block exactly as written below. For example, SDK 33 gives the line "Android
   * version: 33", followed by the Device and App version lines and a trailing newline.
   */
  public String deviceInfo() {
    StringBuilder deviceInfo = new StringBuilder();
    deviceInfo.append("************ DEVICE INFORMATION ***********\n");
    deviceInfo.append("Android version: ").append(Build.VERSION.SDK_INT);
    deviceInfo.append("\nDevice: ").append(deviceModel());
    deviceInfo.append("\nApp version: ").append(versionCode());
    deviceInfo.append("\n");
    return deviceInfo.toString();
  }
  
  public String deviceModel() {
    if (FNObjectUtil.isEmptyStr(deviceModel)) {
      deviceModel = Build.MODEL;
      // The manufacturer is removed only when it does not lead the model. With manufacturer
      // "Maker", model "X1 Maker" becomes "X1", while "Maker X1" is kept. replaceAll treats the
      // name as a regular expression.
      if (!deviceModel.startsWith(deviceName())) {
        deviceModel = deviceModel.replaceAll(deviceName(), "").trim();
      }
    }
    return deviceModel;
  }
  
  public String deviceName() {
    if (FNObjectUtil.isEmptyStr(deviceName)) {
      // Uses MANUFACTURER, and falls back to BRAND when the manufacturer is empty.
      deviceName = Build.MANUFACTURER;
      if (FNObjectUtil.isEmptyStr(deviceName)) {
        deviceName = Build.BRAND;
      }
    }
    return deviceName;
  }
  
  public String deviceOS() {
    // For example, SDK 33 with release "13" gives "API-33~OS-13".
    return "API-" + Build.VERSION.SDK_INT + "~" + "OS-" + Build.VERSION.RELEASE;
  }
  
  public String deviceOSBuildNumber() {
    return Build.DISPLAY;
  }
  
  public Context getContext() {
    return getApplicationContext();
  }
  
  /**
   * The persist helpers all write to the main secure store through edit().apply().
   */
  public void persistLong(String key, long value) {
    sharedPreferences().edit().putLong(key, value).apply();
  }
  
  public void persistString(String key, String value) {
    sharedPreferences().edit().putString(key, value).apply();
  }
  
  public void persistInt(String key, int value) {
    sharedPreferences().edit().putInt(key, value).apply();
  }
  
  public void persistBoolean(String key, boolean value) {
    sharedPreferences().edit().putBoolean(key, value).apply();
  }
  
  public long getPersistedLong(String key, long defaultValue) {
    return sharedPreferences().getLong(key, defaultValue);
  }
  
  /**
   * The one-argument getters below default to 0, "" or false. Callers such as checkRequirements
   * and deviceToken rely on the empty string meaning "not set".
   */
  public long getPersistedLong(String key) {
    return getPersistedLong(key, 0L);
  }
  
  public int getPersistedInt(String key, int defaultValue) {
    return sharedPreferences().getInt(key, defaultValue);
  }
  
  public int getPersistedInt(String key) {
    return getPersistedInt(key, 0);
  }
  
  public String getPersistedString(String key, String defaultValue) {
    return sharedPreferences().getString(key, defaultValue);
  }
  
  public String getPersistedString(String key) {
    return getPersistedString(key, "");
  }
  
  public boolean getPersistedBoolean(String key, boolean defaultValue) {
    return sharedPreferences().getBoolean(key, defaultValue);
  }
  
  public boolean getPersistedBoolean(String key) {
    return getPersistedBoolean(key, false);
  }
  
  public String deviceToken() {
    return getPersistedString("deviceToken");
  }
  
  public void removePersistedKey(String key) {
    sharedPreferences().edit().remove(key).apply();
  }
  
  /**
   * A hook that does nothing in this class.
   */
  public void removeSharedPrefData() {
  }
  
  public void removeAllCookies() {
    try {
      // This clears the WebView cookie store only. The java.net handler installed by initCookie
      // keeps its own cookies.
      android.webkit.CookieManager.getInstance().removeAllCookies(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Secured values go through getSecuredData and putSecuredData on FNSecureSharedPreferences, not
   * through the plain getters above.
   */
  public String getSecuredDataForKey(String key, String defVal) {
    return sharedPreferences().getSecuredData(key, defVal);
  }
  
  public <T> T getSecuredObjectForKey(Type type, String key) {
    // Reads the secured string, defaulting to "", and parses it into the given type with FNGson.
    return FNGson.store().fromJson(type, getSecuredDataForKey(key));
  }
  
  public String getSecuredDataForKey(String key) {
    return getSecuredDataForKey(key, "");
  }
  
  public void storeSecuredData(String key, String value) {
    sharedPreferences().edit().putSecuredData(key, value).apply();
  }
  
  public String countryCode() {
    // Defaults to "US" until a country is persisted. languageCode works the same way with "en"
    // under "langId".
    return getPersistedString("countryCode", "US");
  }
  
  public String languageCode() {
    return getPersistedString("langId", "en");
  }
  
  public String currencyCode() {
    return "$";
  }
  
  public boolean boolValueForKey(String key) {
    // False when no user is logged in, so callers need no null check.
    return (getLoggedInUser() != null && getLoggedInUser().boolValueForKey(key));
  }
  
  public boolean autoLoginEnabled() {
    // Auto-login needs the resource flag and also requires that SAML login is off in the current
    // config.
    return !isSAMLLoginEnabled() && enableAutoLogin();
  }
  
  public DateTimeZone timezone() {
    return DateTimeZone.getDefault();
  }
  
  public boolean isMillitaryTimeFormat() {
    return false;
  }
  
  public String timezoneString() {
    return "IST";
  }
  
  public int weekStartOffset() {
    return 1;
  }
  
  // Formats
  public String loggedInUserDateTimeFormat() {
    // Joins the date and time formats with one space. It does not read the intg_date_time_format
    // resource.
    return intgDateFormat() + " " + intgTimeFormat();
  }
  
  public String intgDateTimeFormat() {
    return getResources().getString(R.string.intg_date_time_format);
  }
  
  public String intgTimeFormat() {
    return getResources().getString(R.string.intg_time_format);
  }
  
  /**
   * Date format for formatting the date before sent to the server and expect the server to send date in this format.
   */
  public String intgDateFormat() {
    return getResources().getString(R.string.intg_date_format);
  }
  
  public String phoneFormat() {
    return "XXX-XXX-XXXX";
  }
  
  public String loggedInUserDateFormat() {
    // Logged-in user formats default to the integration formats. A subclass can override them per
    // user.
    return intgDateFormat();
  }
  
  public String loggedInUserTimeFormat() {
    return intgTimeFormat();
  }
  
  public String headerDateFormat() {
    return getResources().getString(R.string.hdr_date_format);
  }
  
  public boolean isAppConfigured() {
    return true;
  }
  
  public boolean isAppConfigured(int className) {
    return true;
  }
  
  public boolean isWebBasedConfigurationDone() {
    return true;
  }
  
  public BNELoginInfo savedLoginInfo() {
    return null;
  }
  
  public Object selectedObject() {
    return null;
  }
  
  /**
   * Starts from the subclass's initExceptionMap, or a new BNEException if that returns null, then
   * overwrites the app, device, page and error fields. values fill param1 to param3 in order, and
   * a non-empty fourth value replaces the computed exception ID. For example, ("a", "b") sets
   * param1 and param2 only.
   */
  private BNEException exceptionMap(Throwable error, String... values) {
    BNEException exception = initExceptionMap();
    exception = exception == null ? new BNEException() : exception;
    exception.appID = uniqueAppId();
    exception.appCommitNum = FNObjectUtil.stringValue(versionCode());
    exception.appVer = versionName();
    exception.osVersion = FNObjectUtil.stringValue(Build.VERSION.RELEASE);
    exception.deviceBrand = deviceModel();
    exception.deviceTime = FNClockTask.getInstance().currentTime().toServerFormat();
    exception.deviceType = deviceType();
    exception.deviceVersion = FNObjectUtil.stringValue(Build.VERSION.SDK_INT);
    // The page ID is used for both className and page, because only the activity's simple name is
    // tracked.
    exception.className = getLastPageID();
    exception.lastAction = getLastAction();
    exception.page = getLastPageID();
    exception.id = FNExceptionUtil.getExceptionID(error);
    exception.rootStackTrace = FNExceptionUtil.getExceptionRootCause(error);
    exception.expMessage = FNExceptionUtil.getExceptionMessage(error);
    exception.expStackTrace = FNExceptionUtil.getExceptionTrace(error);
    exception.deviceIpAddress = FNNetworkUtil.getIPAddress(true);
    if (FNObjectUtil.isNonEmpty(values)) {
      exception.param1Value = values[0];
      if (values.length > 1) {
        exception.param2Value = values[1];
      }
      if (values.length > 2) {
        exception.param3Value = values[2];
      }
      if (values.length > 3 && FNObjectUtil.isNonEmptyStr(values[3])) {
        exception.id = values[3];
      }
    }
    return exception;
  }
  
  public void cancelAllNotifications() {
    // Clears the notification preferences and then cancels every notification this app has posted.
    notifSharedPref().edit().clear().apply();
    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
  }
  
  public boolean isAppUpgradeAvailable() {
    // Any upgrade detail means an upgrade is offered. The dialog is shown only when the detail
    // also stops the previous version.
    return appUpgradeDetail != null;
  }
  
  public boolean showAppUpgradeDlg() {
    return (appUpgradeDetail != null && appUpgradeDetail.isStopPrevVersion);
  }
  
  public void setAppUpgradeDetail(EOAppVCDetail appUpgradeDetail) {
    this.appUpgradeDetail = appUpgradeDetail;
  }
  
  public boolean useLocalSSOConfig() {
    return getResources().getBoolean(R.bool.useLocalSSOConfig);
  }
  
  public String imgServerUrl() {
    return getResources().getString(R.string.imgServerUrl);
  }
  
  public String imgServerSSOConfigFile() {
    return getString(R.string.img_server_sso_config_file);
  }
  
  public String lookupFile() {
    return getString(R.string.lookup_file);
  }
  
  public String appInfoConfigFile() {
    return getString(R.string.app_info_config_file);
  }
  
  /**
   * Gets the Image server SSO Config URL. If no SSO config file name is defined in strings,
   * return null.
   *
   * @return SSO Config URL from Image Server
   */
  public String ssoConfigUrl() {
    // Returns null when the config file name resource is empty. Otherwise the name is combined
    // with the image server URL. appConfigUrl follows the same rule.
    String ssoConfigFileName = imgServerSSOConfigFile();
    return FNObjectUtil.isNonEmptyStr(ssoConfigFileName) ? FNUtil.combineUrl(imgServerUrl(), ssoConfigFileName) : null;
  }
  
  public String appConfigUrl() {
    String configFileName = appInfoConfigFile();
    return FNObjectUtil.isNonEmptyStr(configFileName) ? FNUtil.combineUrl(imgServerUrl(), configFileName) : null;
  }
  
  /**
   * Exception map initialization.
   */
  protected abstract BNEException initExceptionMap();
  
  /**
   * Final, so every report goes through exceptionMap and then the logger service queue.
   */
  public final void sendExceptionToServer(Throwable error, String... values) {
    final BNEException exception = exceptionMap(error, values);
    sendExceptionToServer(exception);
  }
  
  public final void sendExceptionToServer(final BNEException exception) {
    // The exception is queued with the logger service, not sent on the calling thread.
    FNLoggerService.instance().addException(exception);
  }
  
  /**
   * Whether user authentication is required before login.
   */
  public boolean isAuthenticationRequired() {
    return getResources().getBoolean(R.bool.isAuthenticationRequired);
  }
  
  public boolean loadServerUrl() {
    // Server URLs are not loaded in a testing environment, even when the resource flag is on.
    return getResources().getBoolean(R.bool.loadServerUrl) && !isTestingEnabled();
  }
  
  public boolean loadSSOConfig() {
    return getResources().getBoolean(R.bool.loadSSOConfig);
  }
  
  public boolean loadLocalConfigOnImgServerFail() {
    return getResources().getBoolean(R.bool.readLocalConfigOnImgServerFail);
  }
  
  /**
   * Uses the package lookup as an existence test: a NameNotFoundException means not installed.
   */
  protected boolean isPackageInstalled(String packagename, PackageManager packageManager) {
    try {
      packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
  
  
  /**
   * Called by init only when Play services cannot update the security provider. It does nothing
   * here.
   */
  protected void installExternalSecurity() {
  }
  
  /**
   * If app require to download all supported languages label, so that language can be changed on the fly.
   */
  public boolean changeLanguageEnabled() {
    return getResources().getBoolean(R.bool.updateLanguage);
  }
  
  public boolean isValidPhoneNumber(String phoneNumber) {
    return true;
  }
  
  public boolean refetchServerTimeOnMainActivityResume() {
    return getResources().getBoolean(R.bool.refetchServerTimeOnMainActivityResume);
  }
  
  public boolean isEmployeeBased() {
    return getResources().getBoolean(R.bool.isEmployeeBased);
  }
  
  public boolean isSiteBased() {
    return getResources().getBoolean(R.bool.isSiteBased);
  }
  
  public String logDirName() {
    return getString(R.string.logDirName);
  }
  
  public String logFileName() {
    return appNameWithoutSpace();
  }
  
  /**
   * Creates the directory if needed. exceptionLogDir returns the same path without creating it.
   */
  public File logsDir() {
    File directory = new File(getFilesDir(), logDirName());
    FNFileUtil.createDirectory(directory);
    return directory;
  }
  
  public File exceptionLogDir() {
    return new File(getFilesDir(), logDirName());
  }
  
  public boolean isTestingEnabled() {
    // Both config flags read false when no config has been stored.
    return appConfigObj() != null && appConfigObj().isTestingEnabled;
  }
  
  public boolean isSAMLLoginEnabled() {
    return appConfigObj() != null && appConfigObj().isSAMLEnabled;
  }
  
  public boolean allowSignup() {
    return getResources().getBoolean(R.bool.allow_signup);
  }
  
  public boolean allowEmployeeSignup() {
    return getResources().getBoolean(R.bool.allow_emp_signup);
  }
  
  public boolean isClickedMenuIsPrimary() {
    return lastClickedMenu != null && lastClickedMenu.isPrimary;
  }
  
  /**
   * Writes the report to a file as JSON instead of queuing it. sendPersistedException later reads
   * it back, parses it and queues it, and prints any error.
   */
  public void persistException(Throwable error, String... values) {
    FNLogUtil.writeExceptionFile(FNGson.store().toJson(exceptionMap(error, values)));
  }
  
  public void sendPersistedException() {
    try {
      String excStr = FNLogUtil.readException();
      if (FNObjectUtil.isEmptyStr(excStr)) {
        return;
      }
      BNEException exception = FNGson.store().fromJson(BNEException.class, excStr);
      if (exception != null) {
        sendExceptionToServer(exception);
      }
    } catch (Exception innerExp) {
      innerExp.printStackTrace();
    }
  }
  
  public boolean isLoginHdrLogoVisible() {
    return getResources().getBoolean(R.bool.isLoginHdrLogoVisible);
  }
  
  public FNUser getLoggedInUser() {
    return (FNUser) FNUserFactory.factory().getLoggedInUser();
  }
  
  public boolean isUserAvailable() {
    return FNUserFactory.factory().isUserAvailable();
  }
  
  public void setLoggedInUser(FNUser user) {
    FNUserFactory.factory().setLoggedInUser(user);
  }
  
  public String newIssueActionId() {
    return getResources().getString(R.string.new_issue_action_id);
  }
  
  public boolean getRespOnNewTcktCreate() {
    return getResources().getBoolean(R.bool.send_resp_new_ticket);
  }
  
  public boolean disallowAddToBackStack() {
    return getResources().getBoolean(R.bool.disallowAddToBackStack);
  }
  
  /**
   * Permission request state is kept as a persisted boolean keyed by the permission name, so it
   * survives restarts.
   */
  public void setPermissionRequested(String permission) {
    persistBoolean(permission, true);
  }
  
  public boolean isPermissionRequested(String permission) {
    return getPersistedBoolean(permission, false);
  }
  
  public boolean isPermissionGranted(int permissionId) {
    // False when no activity has been set, since only an activity can check permissions.
    return getActivity() != null && getActivity().isPermissionGranted(permissionId);
  }
  
  public boolean isRestrictNonPlayStoreApp() {
    return getResources().getBoolean(R.bool.restrict_non_play_store_app);
  }
  
  public boolean isInstalledFromOtherSources() {
    String installSource = getPackageManager().getInstallerPackageName(getPackageName());
    // True when the installer name is empty or null, or differs from the store installer name in
    // resources.
    return !FNObjectUtil.isNonEmptyStr(installSource) || !installSource.equals(getString(R.string.google_play_installer_name));
  }
  
  public int httpConnectionTimeout() {
    // For example, a resource of 30 becomes 30000. The converted value is cached in the field.
    if (httpConnectionTimeout == 0) {
      httpConnectionTimeout = getResources().getInteger(R.integer.httpConnectionTimeout) * 1000;
    }
    return httpConnectionTimeout;
  }
  
  public int httpReadTimeout() {
    if (httpReadTimeout == 0) {
      httpReadTimeout = getResources().getInteger(R.integer.httpReadTimeout) * 1000;
    }
    return httpReadTimeout;
  }
  
  public boolean encodingEnabledForUpload() {
    return getResources().getBoolean(R.bool.enableEncodingForUpload);
  }
  
  public boolean allowTouchIDAuth() {
    return getResources().getBoolean(R.bool.allowTouchIDAuth);
  }
  
  public boolean enableReLogin() {
    return getResources().getBoolean(R.bool.enableReLogin);
  }
  
  /**
   * Finishes the current activity and does not clear the task.
   */
  public void startActivityFinishOld(Class<?> activity) {
    startActivity(activity, false);
  }
  
  public void startActivity(Class<?> activity, boolean clearTask) {
    startActivity(activity, true, clearTask);
  }
  
  public void startActivity(Class<?> activity, boolean finishOld, boolean clearTask) {
    startActivity(activity, null, finishOld, clearTask);
  }
  
  public void startActivity(Class<?> activity, Bundle bundle, boolean clearTask) {
    startActivity(activity, bundle, true, clearTask);
  }
  
  public void startActivity(Class<?> activity, Bundle bundle, boolean finishOld, boolean clearTask) {
    Intent intent = new Intent(getContext(), activity);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    startActivity(intent, finishOld, clearTask);
  }
  
  public void startActivity(Intent intent, boolean clearTask) {
    startActivity(intent, true, clearTask);
  }
  
  /**
   * With clearTask, setFlags replaces any existing flags with NEW_TASK, CLEAR_TOP and CLEAR_TASK.
   * The launch goes through the current activity, which is finished afterwards when finishOld is
   * true. With no current activity, the call throws inside the try and only the message is logged.
   */
  public void startActivity(Intent intent, boolean finishOld, boolean clearTask) {
    try {
      if (clearTask)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      FNActivity activity = finishOld ? _activity : null;
      _activity.startActivity(intent);
      if (activity != null) {
        activity.finish();
      }
    } catch (Exception exception) {
      FNLogUtil.sendToLogger(exception.getMessage());
    }
  }
  
  public int defaultCharCountForPlaceSearch() {
    return getResources().getInteger(R.integer.defaultCharCountForPlaceSearch);
  }
  
  public String placesAPIKey() {
    // The debug key is used whenever the local SSO config flag is on.
    return getString(useLocalSSOConfig() ? R.string.google_place_api_debug_key : R.string.google_place_api_key);
  }
  
  public int errorIndicatorDelayMillis() {
    final String automationEnvIdPrefix = getString(R.string.automationEnvIdPrefix);
    AppConfigObj appConfigObj = appConfigObj();
    
    // Returns 12000 ms when the config's environmentID starts with the non-empty automation
    // prefix, otherwise 3000. For example, with prefix "AUTO", ID "AUTO_QA" gives 12000 and "PROD"
    // gives 3000.
    if (FNObjectUtil.isNonEmpty(appConfigObj) && FNObjectUtil.isNonEmptyStr(appConfigObj.environmentID) && FNObjectUtil.isNonEmptyStr(automationEnvIdPrefix)
        && appConfigObj.environmentID.startsWith(automationEnvIdPrefix))
      return 12000;
    else
      return 3000;
  }
  
  public boolean showUnreadMessageCounterOnHeader() {
    return getResources().getBoolean(R.bool.showUnreadMessageCounterOnHeader);
  }
  
  public boolean setBadgeCountForMenuItem(FNMenuItem fnMenuItem, FNTextView badgeView) {
    // Returns false here, meaning no badge was set. Subclasses override it to fill the badge view.
    return false;
  }
  
  public boolean waitForNetworkOnAppStartup() {
    return getResources().getBoolean(R.bool.waitForNetworkOnAppStartup);
  }
  
  public boolean isTablet() {
    if (_isTablet == null) {
      // Uses the Play services DeviceProperties helper. The result is cached because it is fixed
      // for the device.
      _isTablet = DeviceProperties.isTablet(getResources());
    }
    return _isTablet;
  }
  
  public boolean isTV() {
    if (_isTV == null) {
      _isTV = DeviceProperties.isTv(getContext());
    }
    return _isTV;
  }
  
  /**
   * Unique ID of the app, so that separate apps built from the same code base can be told apart.
   */
  public String uniqueAppId() {
    // Appends "_ANDROID" to the app name without spaces.
    return appNameWithoutSpace() + "_ANDROID";
  }
  
  public void storeExpServerInfo(String exceptionServerUrl, String exceptionTrackerApiKey) {
    // Updates only the exception tracker fields and persists all the logger settings.
    mLoggerInfo = getLoggerInfo();
    mLoggerInfo.exceptionTrackerUrl = exceptionServerUrl;
    mLoggerInfo.exceptionTrackerApiKey = exceptionTrackerApiKey;
    persistLoggerInfo();
  }
  
  public void storeRemoteLogger(String endTime) {
    // Keeps the stored remote logger URL and key and changes only the end time.
    mLoggerInfo = getLoggerInfo();
    storeRemoteLogger(mLoggerInfo.remoteLoggerUrl, mLoggerInfo.remoteLoggerApiKey, endTime);
  }
  
  public void storeRemoteLogger(String remoteLoggerUrl, String remoteLoggerKey, String endTime) {
    mLoggerInfo = getLoggerInfo();
    mLoggerInfo.remoteLoggerUrl = remoteLoggerUrl;
    mLoggerInfo.remoteLoggerApiKey = remoteLoggerKey;
    mLoggerInfo.setRemoteLogEndTime(endTime);
    // The log service is stopped only if it is running and the updated settings no longer enable
    // remote logging. The settings are then written to file.
    if (!mLoggerInfo.isEnableRemoteLogging() && FNLoggerService.instance().isLogServiceRunning()) {
      FNLoggerService.instance().stopLogService();
    }
    persistLoggerInfo();
  }
  
  public void storeAlertDashboardInfo(String alertDashBoardUrl, String alertDashBoardKey) {
    mLoggerInfo = getLoggerInfo();
    mLoggerInfo.alertDashboardUrl = alertDashBoardUrl;
    mLoggerInfo.alertDashboardApiKey = alertDashBoardKey;
    persistLoggerInfo();
  }
  
  public BNELoggerInfo getLoggerInfo() {
    if (mLoggerInfo == null) {
      // The settings live in a "logger_info" file in the app's files directory.
      String loggerInfoPath = new File(getFilesDir().getAbsolutePath(), "logger_info").getAbsolutePath();
      String loggerInfoJson = FNFileUtil.readFile(loggerInfoPath);
      if (FNObjectUtil.isEmpty(loggerInfoJson)) {
        // On first run, or when the file is empty, the settings are seeded from the logging
        // resource flags and written out at once, so later reads parse the file.
        mLoggerInfo = new BNELoggerInfo(getResources().getBoolean(R.bool.enableLogging), getResources().getBoolean(R.bool.enableLogHttpReqRes));
        persistLoggerInfo();
      } else {
        mLoggerInfo = FNGson.store().fromJson(BNELoggerInfo.class, loggerInfoJson);
      }
    }
    return mLoggerInfo;
  }
  
  public void setLoggingEnabled(boolean isEnabled) {
    mLoggerInfo = getLoggerInfo();
    mLoggerInfo.enableLogging = isEnabled;
    persistLoggerInfo();
  }
  
  /**
   * Set request response logging
   */
  public void setLogHttpReqResEnable(boolean setLogEnable) {
    mLoggerInfo = getLoggerInfo();
    mLoggerInfo.enableLogHttpReqRes = setLogEnable;
    persistLoggerInfo();
  }
  
  private void persistLoggerInfo() {
    if (mLoggerInfo == null) {
      return;
    }
    String dbServerInfo = FNGson.store().toJson(mLoggerInfo);
    File loggerInfoFile = new File(getFilesDir().getAbsolutePath(), "logger_info");
    // Passes false to writeFile, so the existing file is replaced with the current JSON instead of
    // appended to.
    FNFileUtil.writeFile(dbServerInfo, loggerInfoFile, false);
  }
  
  public String[] getTlsProtocols() {
    return getResources().getStringArray(R.array.tls_protocols);
  }
  
  public String defaultEnvVersionId() {
    // The persisted envVersionId is used only when the current config is a testing one. Otherwise
    // the resource default is returned. For example, with no config stored, the resource value is
    // used.
    boolean useAppConfigObj = appConfigObj() != null && appConfigObj().isTestingEnabled;
    
    String defaultEnvVersionId = getString(R.string.defaultEnvVersionId);
    return useAppConfigObj ? getPersistedString("envVersionId", defaultEnvVersionId) : defaultEnvVersionId;
  }
  
  /**
   * Site and menu storage hooks do nothing here, and their getters return null. Subclasses supply
   * real storage.
   */
  public void removeStoredSiteData() {
  }
  
  public <T> T siteDataForKey(String key, Class<T> className) {
    return null;
  }
  
  public void storeSiteData(String key, Object value) {
  }
  
  public void removeStoredMenuData() {
  }
  
  public <T> T menuDataForKey(String key, Class<T> className) {
    return null;
  }
  
  public void storeMenuData(String key, Object value) {
  }
  
  /**
   * Default hooks: store open index 0, no offline request, and a 10-digit phone limit.
   */
  public int storeOpenIndex() {
    return 0;
  }
  
  public FNHttpRequest noInternetHttpRequest(String url) {
    return null;
  }
  
  public int phoneNumberMaxLength() {
    return 10;
  }
  
  /**
   * A hook that does nothing here. Subclasses fill in the drawer profile views.
   */
  public void setProfileDetailOnDrawer(FNUserImage userImage, FNTextView userName, FNTextView roleView, FNTextView siteName) {
  }
  
  public String getSavedLoginInfo() {
    return null;
  }
}
