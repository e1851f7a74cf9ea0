package com.android.foundation.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNTimestamp;
import com.android.foundation.R;
import com.android.foundation.factory.FNMainActivityFactory;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.fragment.FNCameraFragment;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.ui.activities.FNLoginActivity;
import com.android.foundation.ui.activities.FNSplashScreen;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNEmpNameComparator;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.text.StringEscapeUtils;

public final class FNUtil {

    public static boolean isAlpha(String input) {
        return FNObjectUtil.isNonEmptyStr(input) && input.matches("[a-zA-Z]+");
    }

    /**
     * Checking for all possible Email.
     *
     * @param target String.
     * @return boolean.
     */
    public static boolean isValidEmail(String target) {
        return FNObjectUtil.isNonEmptyStr(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Encode to base64.
     * For different data types, like bitmap, file etc, different encoding required.
     *
     * @param payload Object
     * @return String
     */
    public static String encodeToBase64(Object payload) {

        if (payload == null)
            return null;

        try {

            if (payload instanceof Bitmap) {

                return encodeImageToBase64((Bitmap) payload);

            } else if (payload instanceof File) {

                return encodeFileToBase64((File) payload);

            } else {

                String strPayload;

                if (payload instanceof String) {
                    strPayload = (String) payload;
                } else {
                    strPayload = payload.toString();
                }

                return Base64.encodeToString(strPayload.getBytes(), Base64.DEFAULT);
            }

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    private static String encodeImageToBase64(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Encoding file (images) to base64 string.
     *
     * @param file File
     * @return String
     * @throws IOException if file not read right way.
     */
    private static String encodeFileToBase64(File file) throws IOException {

        byte[] bytes = FileUtils.readFileToByteArray(file);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Decode base64 to UTF-8 string.
     *
     * @param input String
     * @return String
     */
    public static String decodeToUTF8(String input) {

        String utf8 = input;

        try {
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            utf8 = new String(data, StandardCharsets.UTF_8);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return utf8;
    }

    public static Bitmap decodeBase64(String input) {

        byte[] decodedByte = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Decode base64 to string.
     *
     * @param input String
     * @return String
     */
    public static String decodeStringFromBase64(String input) {

        String strData = input;

        try {

            byte[] data = Base64.decode(input, Base64.DEFAULT);
            strData = new String(data);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return strData;
    }

    public static int getDipFromPixel(Context context, int pixelValue) {

        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelValue, r.getDisplayMetrics());

        return px;
    }

    /**
     * Convert the dp to pixel based on density scale
     *
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Strip down the separators from phone number.
     *
     * @param phone String
     * @return String
     */
    public static String stripSeparators(String phone) {

        StringBuilder stripped = new StringBuilder();

        if (FNObjectUtil.isEmptyStr(phone))
            return stripped.toString();

        for (Character ch : phone.toCharArray()) {

            if (Character.isDigit(ch) || ch.toString().equals("+"))
                stripped.append(ch);
        }

        return stripped.toString();
    }

    public static void resetDeviceData() {
        resetDeviceData(true);
    }

    public static void resetDeviceData(boolean resetData) {
        resetDeviceData(resetData, FNMainActivityFactory.factory().activityClass());
    }

    public static <T> void resetDeviceData(boolean resetData, Class<T> clzz) {

        FNActivity mActivity = FNApplicationHelper.application().getActivity();

        boolean isLoginActivity = mActivity instanceof FNLoginActivity;
        boolean isSplashScreen = mActivity instanceof FNSplashScreen;

        if (resetData) {

            FNApplicationHelper.application().resetSessionData();
            FNApplicationHelper.application().removeSharedPrefData();
        }

        FNApplicationHelper.application().cancelAllNotifications();

        if (isSplashScreen) {

            ((FNSplashScreen) mActivity).onErrorOccurred(null);

        } else if (!isLoginActivity) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("isError", true);

            FNApplicationHelper.application().startActivity(clzz, bundle, true);
        }
    }

    public static String appNameWithoutSpace(Context mContext) {
        return appName(mContext).replaceAll(" ", "");
    }

    public static String appName(Context mContext) {
        return mContext.getString(R.string.app_name);
    }

    public static void setTextFromResourceName(String name, TextView objView) {
        setTextFromResourceName(name, objView, name);
    }

    public static void setTextFromResourceName(String name, TextView objView, String defVal) {

        final int resId = FNStringUtil.getIdForName(name);

        if (resId != 0)
            objView.setText(resId);
        else
            objView.setText(defVal);
    }

    public static String unicodeToString(String str) {
        return StringEscapeUtils.unescapeXml(str);
    }

    public static String formatPhoneNumber(String phone) {

        if (FNObjectUtil.isEmptyStr(phone))
            return phone;

        StringBuilder formattedNumber = new StringBuilder();

        int index = 0;
        int current = 0;

        for (Character format : FNApplicationHelper.application().phoneFormat().toCharArray()) {

            if (index >= phone.length())
                break;

            if (Character.isLetter(format)) {

                current = index + 1;
                formattedNumber.append(phone.substring(index, current));
                index = current;

            } else
                formattedNumber.append(phone.substring(index, current)).append(format);
        }

        if (phone.length() > current)
            formattedNumber.append(phone.substring(current));

        return formattedNumber.toString();
    }

    public static NumberFormat currencyFormat() {

        final Locale locale = new Locale("en", FNApplicationHelper.application().countryCode());

        Currency currency = Currency.getInstance(locale);

        final NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
        final DecimalFormat currencyFormat = (DecimalFormat) numberFormat;
        currencyFormat.setCurrency(currency);

        String symbol = FNApplicationHelper.application().currencyCode();

        if (FNObjectUtil.isNonEmptyStr(symbol)) {

            final DecimalFormatSymbols decimalFormatSymbols = currencyFormat.getDecimalFormatSymbols();
            decimalFormatSymbols.setCurrencySymbol(symbol);
            currencyFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        }

        return currencyFormat;
    }

    public static Number stringToCurrency(String price, boolean toCents) {
        return stringToCurrency(price, toCents, MathContext.DECIMAL64);
    }

    public static Number stringToCurrency(String price, boolean toCents, MathContext mc) {

        float def = FNObjectUtil.floatValue(price);

        return toCurrency(def, toCents, mc);
    }

    public static Number toCurrency(Number currency, boolean toCents) {
        return toCurrency(currency, toCents, MathContext.DECIMAL64);
    }

    public static Number toCurrency(Number currency, boolean toCents, MathContext mc) {

        if (!toCents)
            return currency;

        BigDecimal amount = new BigDecimal(currency.toString());
        return amount.multiply(BigDecimal.valueOf(100), mc).longValue();
    }

    public static String formatCurrency(String userInput, boolean price, boolean showZero) {
        return formatCurrency(userInput, price, showZero, false);
    }

    public static String formatCurrency(String userInput, boolean price, boolean showZero, boolean forceShow) {
        return formatCurrency(userInput, price, showZero, forceShow, 2, 2);
    }

    public static String formatCurrency(String userInput, boolean price, boolean showZero, boolean forceShow, int roundingMode, int scale) {

        if (FNObjectUtil.isEmptyStr(userInput))
            userInput = "0";

        BigDecimal amount = new BigDecimal(0);

        try {

            amount = new BigDecimal(userInput).setScale(scale, roundingMode);

            if (price)
                amount = amount.divide(new BigDecimal(100), roundingMode);

        } catch (Exception e) {

            FNExceptionUtil.logException(e);
        }

        if ((showZero || (amount.floatValue() > 0)) || forceShow)
            return currencyFormat().format(amount);

        return "";
    }

    public static Number currencyToNumber(String price) {

        try {
            return currencyFormat().parse(price);

        } catch (ParseException e) {

            try {
                if (!FNObjectUtil.isNonEmptyStr(price))
                    price = "0";

                return Float.parseFloat(price);

            } catch (Exception e1) {
                return 0;
            }
        }
    }

    public static String remCurrencyCode(String input) {

        if (!FNObjectUtil.isEmptyStr(input)) {

            String symbol = FNApplicationHelper.application().currencyCode();
            return input.replace(symbol, "").trim();
        }

        return input;
    }

    public static String formatCurrency(String userInput, boolean price) {
        return formatCurrency(userInput, price, false);
    }

    public static String formatCurrencyWithoutSymbol(String userInput, boolean price) {
        return formatCurrencyWithoutSymbol(userInput, price, false);
    }

    public static String formatCurrencyWithoutSymbol(String userInput, boolean price, boolean showZero) {
        return formatCurrencyWithoutSymbol(userInput, price, showZero, false);
    }

    public static String formatCurrencyWithoutSymbol(String userInput, boolean price, boolean showZero, boolean forceShow) {
        return formatCurrencyWithoutSymbol(userInput, price, showZero, forceShow, BigDecimal.ROUND_CEILING);
    }

    public static String formatCurrencyWithoutSymbol(String userInput, boolean price, boolean showZero, boolean forceShow, int roundingMode) {
        return formatCurrencyWithoutSymbol(userInput, price, showZero, forceShow, roundingMode, 2);
    }

    public static String formatCurrencyWithoutSymbol(String userInput, boolean price, boolean showZero, boolean forceShow, int roundingMode, int scale) {
        return remCurrencyCode(formatCurrency(userInput, price, showZero, forceShow, roundingMode, scale));
    }

    public static void addCalendarEvent(Activity mActivity, FNTimestamp begin, FNTimestamp end, String title) {

        long mBegin = new FNTimestamp(begin.getTime()).getTime();
        long mEnd = new FNTimestamp(end.getTime()).getTime();

        final Intent calendarIntent = new Intent(Intent.ACTION_INSERT);
        calendarIntent.setData(CalendarContract.Events.CONTENT_URI);
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mBegin);
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mEnd);
        calendarIntent.putExtra(CalendarContract.Events.TITLE, title);

        FNApplicationHelper.application().startActivity(calendarIntent, false, false);
    }

    /**
     * Call On Number.
     * No check for length of the number.
     *
     * @param mContext Context.
     * @param phone    Long
     */
    public static void doCall(Context mContext, long phone) {
        doCall(mContext, String.valueOf(phone));
    }

    /**
     * Call On Number.
     * No check for length of the number.
     *
     * @param mContext Context.
     * @param phone    numeric String
     **/
    public static void doCall(Context mContext, String phone) {

        if (FNObjectUtil.isNonEmptyStr(phone)) {

            final Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phone));

            FNApplicationHelper.application().startActivity(callIntent, false, false);
        }
    }

    /**
     * Open default message app with number and empty message.
     *
     * @param mContext Context.
     * @param phone    PhoneNumber（SMS Receiver）.
     */
    public static void sendSMSMessage(Context mContext, String phone) {

        if (mContext == null)
            return;

        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:" + phone));
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        FNApplicationHelper.application().startActivity(smsIntent, false, false);
    }

    /**
     * Open default Mail app with recipient mail address and empty mail content.
     *
     * @param mContext Context.
     * @param mailId   recipient mail address
     */
    public static void sendEmail(Context mContext, String mailId) {


        if (mContext == null)
            return;

        Intent callIntent = new Intent(Intent.ACTION_SENDTO);

        callIntent.setData(Uri.parse("mailto:" + mailId));

        FNApplicationHelper.application().startActivity(callIntent, false, false);
    }

    public static String capitalize(String input) {

        if (FNObjectUtil.isEmptyStr(input))
            return "";

        char first = input.charAt(0);

        if (Character.isUpperCase(first))
            return input;

        return Character.toUpperCase(first) + input.substring(1);
    }

    /**
     * @param n of the character needed
     * @param c expected character
     * @return custom string
     */
    @Deprecated
    public static String stringForLengthAndChar(int n, char c) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < n; i++) {

            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * @param c      expected character
     * @param length of the character needed
     * @return custom string
     */
    public static String charToNthString(char c, int length) {

        if (length < 0)
            return "";

        CharBuffer buffer = CharBuffer.allocate(length);

        return buffer.toString().replace('\u0000', c);
    }

    public static String preExpandString(String data, char symbol, int length) {
        return expandString(data, symbol, length, true);
    }

    public static String postExpandString(String data, char symbol, int length) {
        return expandString(data, symbol, length, false);
    }

    private static String expandString(String data, char symbol, int length, boolean toLeft) {

        if (FNObjectUtil.isEmptyStr(data))
            return data;

        length = length - data.length();

        if (length <= 0)
            return data;

        String fillingStr = charToNthString(symbol, length);

        return toLeft ? String.format("%1$s%2$s", fillingStr, data) : String.format("%1$s%2$s", data, fillingStr);
    }

    public static TextWatcher validEmailChecker(final FNFontViewField validEmailIndicator) {

        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (validEmailIndicator == null)
                    return;

                if (FNObjectUtil.isNonEmptyStr(s.toString())) {

                    boolean isValid = FNUtil.isValidEmail(s.toString());

                    validEmailIndicator.setText(isValid ? R.string.icon_check_cricle : R.string.icon_delete_circle);

                    validEmailIndicator.setTextColor(FNUIUtil.getColor(isValid ? R.color.green1 : R.color.darkRed));

                    validEmailIndicator.setVisibility(View.VISIBLE);

                } else
                    validEmailIndicator.setVisibility(View.GONE);
            }
        };
    }

    public static void startCamera(Activity mActivity) {

        FNFilePicker.options(mActivity)
                .addMedia(0)
                .returnAfterFirst(true)
                .single()
                .setCameraOnly(true)
                .imageDirectory(FNUtil.appNameWithoutSpace(mActivity))
                .start(510);
    }

    public static void startImagePicker(Activity mActivity) {
        startImagePicker(mActivity, true);
    }

    public static void startImagePicker(Activity mActivity, boolean returnAfterFirst) {

        FNFilePicker.options(mActivity)
                .addMedia(0)
                .addMedia(1)
                .returnAfterFirst(returnAfterFirst)
                .single()
                .showCamera(false)
                .imageDirectory(FNUtil.appNameWithoutSpace(mActivity))
                .start(510);
    }

    public static void startFilePicker(Activity mActivity, int limit, long sizeLimit) {

        FNFilePicker.options(mActivity)
                .addMedia(0)
                .addMedia(1)
                .addMedia(3)
                .addMedia(2)
                .addMedia(5)
                .returnAfterFirst(false)
                .limit(limit)
                .showCamera(false)
                .sizeLimit(sizeLimit)
                .imageDirectory(FNUtil.appNameWithoutSpace(mActivity))
                .start(510);
    }

    public static void startMultiImagePicker(Activity mActivity, int limit, long sizeLimit) {
        startMultiImagePicker(mActivity, limit, sizeLimit, false, false);
    }

    public static void startMultiImagePicker(Activity mActivity, int limit, long sizeLimit, boolean showCamera) {

        FNFilePicker.options(mActivity)
                .addMedia(0)
                .addMedia(1)
                .returnAfterFirst(false)
                .showCamera(showCamera)
                .limit(limit)
                .sizeLimit(sizeLimit)
                .imageDirectory(FNUtil.appNameWithoutSpace(mActivity))
                .start(510);
    }

    public static void startMultiImagePicker(Activity mActivity, int limit, long sizeLimit, boolean showCameraOptn, boolean onlyGallery) {

        FNFilePicker.BottomDialog dialog = FNFilePicker.options(mActivity);

        if (!onlyGallery && !showCameraOptn)
            dialog.addMedia(0);

        dialog.addMedia(1)
                .returnAfterFirst(false)
                .showCamera(showCameraOptn)
                .limit(limit)
                .sizeLimit(sizeLimit)
                .imageDirectory(FNUtil.appNameWithoutSpace(mActivity))
                .start(510);
    }

    public static void startFNCamScanner(FNActivity mActivity) {
        startFNCamScanner(mActivity, 10, 52428800L);
    }

    public static void startFNCamScanner(FNActivity mActivity, int limit, long sizeLimit) {
        startFNCamScanner(mActivity, limit, sizeLimit, true);
    }

    public static void startFNCamScanner(FNActivity mActivity, int limit, long sizeLimit, boolean isPDF) {

        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", "Camera");
        bundle.putInt("limit", limit);
        bundle.putLong("sizeLimit", sizeLimit);
        bundle.putBoolean("isPDFCreator", isPDF);

        FNCameraFragment fragment = new FNCameraFragment();
        fragment.setTargetFragment(mActivity.getPageFragment(), 101);

        mActivity.updateFragment(fragment, bundle);
    }

    public static ArrayList<Object> getSortedObjectArray(List<?> stringArray) {
        return getSortedObjectArray(stringArray, true);
    }

    public static ArrayList<Object> getSortedObjectArray(List<?> stringArray, boolean grouping) {
        return getSortedObjectArray(stringArray, grouping, "^[àçÉèêéô.,'`~-]*$");
    }

    public static ArrayList<Object> getSortedObjectArray(List<?> stringArray, boolean grouping, String regex) {

        ArrayList<Object> groupedArray = new ArrayList<>();

        if (FNObjectUtil.isEmpty(stringArray))
            return groupedArray;

        Collections.sort(stringArray, new FNEmpNameComparator());

        if (!grouping)
            return (ArrayList<Object>) stringArray;

        String previousIndexTxt = null;

        for (Object itm : stringArray) {

            String currentIndex = itm.toString().substring(0, 1);

            if (currentIndex.toLowerCase(Locale.US).matches(regex))
                currentIndex = "#";
            else
                currentIndex = itm.toString().substring(0, 1).toUpperCase(Locale.US);


            if (FNObjectUtil.isEmptyStr(previousIndexTxt) || !previousIndexTxt.equals(currentIndex)) {

                FNUIEntityHeader entityHeader = new FNUIEntityHeader();

                entityHeader.setTitle(currentIndex);

                previousIndexTxt = currentIndex;

                groupedArray.add(entityHeader);
            }

            groupedArray.add(itm);
        }

        return groupedArray;
    }

    public static NumberFormat numberFormat() {

        final Locale locale = new Locale("en", FNApplicationHelper.application().countryCode());

        return NumberFormat.getNumberInstance(locale);
    }

    public static String formatNumber(String data, boolean showZero, boolean forceShow) {
        return formatNumber(data, showZero, forceShow, 2);
    }

    public static String formatNumber(String data, boolean showZero, boolean forceShow, int scale) {
        return formatNumber(data, showZero, forceShow, scale, BigDecimal.ROUND_CEILING);
    }

    public static String formatNumber(String data, boolean showZero, boolean forceShow, int scale, int roundingMode) {

        if (FNObjectUtil.isEmptyStr(data))
            data = "0";

        BigDecimal number = new BigDecimal(0);

        try {
            number = new BigDecimal(data).setScale(scale, roundingMode);

        } catch (Exception e) {

            FNExceptionUtil.logException(e);
        }

        NumberFormat numberFormat = numberFormat();
        numberFormat.setMinimumFractionDigits(scale);
        numberFormat.setMinimumFractionDigits(scale);

        if ((showZero || (number.floatValue() > 0)) || forceShow)
            return numberFormat.format(number);

        return "";
    }

    public static boolean hasCameraFlashHardware(Context mContext) {

        final String feature = PackageManager.FEATURE_CAMERA_FLASH;
        return mContext.getPackageManager().hasSystemFeature(feature);
    }

    public static String formatRupees(Object amount) {

        return String.format("₹ %s", amount);
    }

    public static String encloseNegativeValue(Object data) {

        if (FNObjectUtil.isEmpty(data))
            return "";

        String original = String.valueOf(data);

        if (!FNObjectUtil.isEmptyStr(original) && original.startsWith("-"))
            return String.format("(%s)", original.substring(1));

        return original;
    }

    public static boolean isOverNightShift(int slotIndex) {
        return isOverNightShift(slotIndex, null);
    }

    // 96 half-hour slots per day
    public static boolean isOverNightShift(int slotIndex, Integer referance) {
        return slotIndex >= (96 - FNApplicationHelper.application().getResources().getInteger(R.integer.end_index_increment)) + ((referance != null) ? referance : FNApplicationHelper.application().storeOpenIndex());
    }

    public static String combineUrl(String baseUrl, String... urls) {

        if (FNObjectUtil.isEmpty(baseUrl))
            return null;
        else if (FNObjectUtil.isEmpty(urls))
            return baseUrl;

        String urlPart = "";

        for (String u : urls)
            urlPart = String.format("%1$s/%2$s", FNObjectUtil.trimEnd(urlPart, "/"), FNObjectUtil.trimStart(u, "/"));

        return String.format("%1$s/%2$s", FNObjectUtil.trimEnd(baseUrl, "/"), FNObjectUtil.trimStart(urlPart, "/"));
    }

    public static boolean hasEnrolledTouchID(Context mContext) {

        if (!FNApplicationHelper.application().allowTouchIDAuth())
            return false;

        boolean hasEnrolledTouchID = false;

        try {

            KeyguardManager keyguardManager = mContext.getSystemService(KeyguardManager.class);
            FingerprintManager mFingerprintManager = mContext.getSystemService(FingerprintManager.class);

            if (keyguardManager != null && mFingerprintManager != null) {

                if (keyguardManager.isKeyguardSecure() && mFingerprintManager.isHardwareDetected()) {

                    if (mFingerprintManager.hasEnrolledFingerprints())
                        hasEnrolledTouchID = true;
                }
            }

        } catch (Exception e) {

            FNExceptionUtil.logException(e, true);
        }

        return hasEnrolledTouchID;
    }

    public static boolean isBiometricSupport(Context mContext) {

        boolean hasBiometricAccess = false;

        try {

            FingerprintManager mFingerprintManager = mContext.getSystemService(FingerprintManager.class);

            if (mFingerprintManager != null)
                hasBiometricAccess = mFingerprintManager.isHardwareDetected();

        } catch (Exception ignore) {
        }

        return hasBiometricAccess;
    }

    public static boolean isDoneOnEnter(KeyEvent event, int actionId) {
        return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE;
    }

    public static Properties getAssetProperties(String pFileName) {

        Properties mProperties = new Properties();

        try {

            AssetManager mAssetManager = FNApplicationHelper.application().getAssets();
            InputStream file = mAssetManager.open(pFileName);

            mProperties.load(file);

        } catch (IOException e) {

            FNExceptionUtil.logException(e);
        }

        return mProperties;
    }

    /**
     * Check the service is running or..
     *
     * @param targetService class
     * @return boolean
     */
    public static boolean isServiceRunning(Class<?> targetService) {

        ActivityManager mActivityManager = (ActivityManager) FNApplicationHelper.application().getSystemService(Context.ACTIVITY_SERVICE);

        if (mActivityManager == null)
            return false;

        for (ActivityManager.RunningServiceInfo service : mActivityManager.getRunningServices(Integer.MAX_VALUE)) {

            if (targetService.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isPlayServiceAvailable() {

        try {

            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(FNApplicationHelper.application()) == ConnectionResult.SUCCESS;

        } catch (Exception ignore) {
        }

        return false;
    }

    public static void startService(Context mContext, Class<?> targetService) {

        if (isServiceRunning(targetService))
            return;

        try {

            Intent serviceIntent = new Intent(mContext, targetService);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                mContext.startForegroundService(serviceIntent);
            else
                mContext.startService(serviceIntent);

        } catch (Exception e) {

            FNExceptionUtil.logException(e, true);
        }
    }

    public static void stopService(Context mContext, Class<?> targetService) {

        if (!isServiceRunning(targetService))
            return;

        try {

            Intent serviceIntent = new Intent(mContext, targetService);
            mContext.stopService(serviceIntent);

        } catch (Exception e) {

            FNExceptionUtil.logException(e, true);
        }
    }
}
