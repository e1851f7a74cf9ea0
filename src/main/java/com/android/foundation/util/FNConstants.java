/*
 * Collects shared keys and values for the app. These include preference keys that record whether a
 * runtime permission was already requested, activity request codes, network status codes and date
 * patterns. It also holds extras and preference keys, defaults for PDF output and locale, and
 * display timing values. As interface fields, they are all implicitly public static final, so any
 * class can read them and none can change them.
 */
package com.android.foundation.util;

import android.graphics.Color;

public interface FNConstants {

    /**
     * Preference for key names to check the permissions are requested or not
     */
    String PREF_CAMERA_REQUESTED                  = "cameraRequested";
    String PREF_RECORD_AUDIO_REQUESTED            = "recordAudioRequested";
    String PREF_READ_PHONE_STATE_REQUESTED        = "readPhoneStateRequested";
    String PREF_CALL_PHONE_REQUESTED              = "callPhoneRequested";
    String PREF_READ_CONTACTS_REQUESTED           = "readContactsRequested";
    String PREF_ACCESS_FINE_LOCATION_REQUESTED    = "fineLocationRequested";
    String PREF_ACCESS_COARSE_LOCATION_REQUESTED  = "coarseLocationRequested";
    String PREF_READ_EXTERNAL_STORAGE_REQUESTED   = "readExternalRequested";
    String PREF_READ_CALENDAR_REQUESTED           = "readCalendarRequested";
    String PREF_WRITE_CALENDAR_REQUESTED          = "writeCalendarRequested";
    /**
     * These two names drop the _REQUESTED suffix, but their values still follow the "...Requested"
     * pattern of the keys above.
     */
    String PREF_ACCESS_WIFI_STATE                 = "accessWifiStateRequested";
    String PREF_CHANGE_NETWORK_STATE              = "changeNetworkStateRequested";

    /*Activity Request Codes*/

    int ACTION_CAPTURE_IMAGE = 13;
    int ACTION_CALL_PHONE = 12;
    int ACTION_READ_CONTACTS = 11;
    int ACTIVITY_CROP_REQUEST = 298;
    int MOBILE_SETTING_REQUEST = 398;

    /**
     * Both status codes are negative, so they cannot be confused with a positive HTTP status.
     */
    int CONNECTION_EXCEPTION = -2;
    int NETWORK_UNAVAILABLE = -1;

    /**
     * Minimum and maximum are both 10, which allows exactly ten digits and matches the ten X
     * placeholders in phoneFormat.
     */
    int MAX_LENGTH_PHONE = 10;
    int MIN_LENGTH_PHONE = 10;

    String langIdKey = "langId";
    String countryCodeKey = "countryCode";
    String DATE_FILE_FORMAT = "yyyyMMdd";
    String SSO_OBJ_LBL = "ssoObj";
    String DEVICE_TOKEN_LBL = "deviceToken";

    //sso backend system
    String SYSTEM = "System";
    String EO_NOTIFICATION = "eoNotification";

    String HTTP_MESSAGES_FILE = "httpMessages.json";
    String HDR_TXT_KEY = "headerTxt";

    String mailFormat = "MMM dd";
    /**
     * In SimpleDateFormat syntax, '' is a literal apostrophe, so this prints a two-digit year
     * preceded by an apostrophe.
     */
    String dateSelectionFormat = "MMM dd ''yy";
    String shortDateFormat = "dd MMM yy";
    String shortDayNameFormat = "EEE";

    /**
     * Matches text made only of the listed accented letters and punctuation; because of *, the
     * empty string matches too.
     */
    String SPECIAL_CHAR_REGEX = "^[àçÉèêéô.,'`~-]*$";
    String NETWORK_UNAVAILABLE_TIME_PERSIST_KEY = "networkUnavailableTimestamp";


    /*Experience Management API*/
    String EXP_SERVER_URL_KEY = "expMgmtUrl";
    String EXP_SERVER_API_KEY = "expMgmtAPIKey";
    String EXCEPTION_PERSIST_KEY = "hwexception";

    String PAGE_LOAD = "PAGE_LOAD";

    int DEFAULT_BORDER_WIDTH = 0;
    String DEFAULT_PAGE_SIZE = "A4";
    String DEFAULT_PAGE_SIZE_TEXT = "DefaultPageSize";
    String DEFAULT_COMPRESSION = "DefaultCompression";


    String pdfExtension = ".pdf";

    /*Page Number constants*/
    String PG_NUM_STYLE_X_OF_N = "pg_num_style_x_of_n";
    String PG_NUM_STYLE_PAGE_X_OF_N = "pg_num_style_page_x_of_n";

    String DEFAULT_IMAGE_BORDER_TEXT = "Image_border_text";

    String IMAGE_SCALE_TYPE_ASPECT_RATIO = "maintain_aspect_ratio";

    /**
     * This value is 30 when it is passed as the default quality setting.
     */
    int DEFAULT_QUALITY_VALUE = 30;


    /**
     * Color.rgb packs the channels into an opaque ARGB int; 128 on each channel gives mid gray,
     * and 255 on each gives white.
     */
    int lightBlackColor = Color.rgb(128, 128, 128);
    int WhiteColor = Color.rgb(255, 255, 255);

    /**
     * The trailing z appends the time zone name after a 24-hour time.
     */
    String DATE_TIME_FORMAT_WITH_ZONE = "MM/dd/yyyy HH:mm z";
    String MONTH_YEAR = "MMMM ''yy";
    String NOTIFICATION_LIST = "notifications";
    String NOTIFICATION_BUNDLE = "bindValue";
    String SEARCH_RESULT = "SEARCH_RESULT";
    String EXTRA_LOGIN_USER = "loggedinUer";
    String KEY_LOGGER_INFO = "loggerInfo";
    String KEY_BUNDLE_LIST = "BUNDLE_LIST";
    String KEY_NOTIFICATION_PK = "notificationPk";
    String notifSharedPrefName = "Notification";
    String notifListSharedPrefName = "NotificationListPref";
    String defaultLangId = "en";
    String defaultCountryCode = "US";
    String defaultCurrencyCode = "$";
    String canadaCountryCode = "CA";
    /**
     * Each X stands for one digit, grouped 3-3-4.
     */
    String phoneFormat = "XXX-XXX-XXXX";
    String defaultRowFromat = "EEE MMM dd";

    String BUSI_DATE_KEY = "busiDate";

    String MENU_ID = "menu_id";

    String KEY_ENV_VERSION_ID = "envVersionId";
    /**
     * This default time zone id is given as a short name string rather than as a region id.
     */
    String DEAFULT_TZ_STRING = "IST";

    String SELECTED_PAGE_INDEX = "selectedPageIndex";

    int maxHitsToOpenUrlDlg = 11;

    /**
     * 3000 ms is three seconds for normal runs; the automation value allows twelve seconds.
     */
    int ERROR_INDICATOR_MILLIS = 3000;
    int ERROR_INDICATOR_AUTOMATION_MILLIS = 12000;
}
