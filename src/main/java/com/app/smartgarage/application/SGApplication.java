/*
 * Application subclass that gives the FNApplication base its endpoint bases and REST paths, keeps
 * per-session state, and starts phone calls or WhatsApp chats. applicationURLs and restPath turn
 * string ids into resource values, so a new endpoint needs both a case here and a matching string
 * resource. The logged-in user comes from FNUserFactory and the cart is created lazily;
 * resetSessionData clears both. Login info, vehicle and address are read from secured storage
 * under fixed keys. Phone actions run from openPopupIfMultiNums to doAction, then to callPhone or
 * sendWhatsappMessage, and each checks device capability and the number before it starts an
 * intent.
 */
package com.app.smartgarage.application;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.android.foundation.FNApplication;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.logger.BNEException;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.EOAddress;
import com.app.smartgarage.entity.EOCart;
import com.app.smartgarage.entity.EOCurrentUser;
import com.app.smartgarage.entity.Vehicle;
import com.example.smargarage.R;

import java.util.ArrayList;
import java.util.List;

public class SGApplication extends FNApplication {

    /**
     * Package name, not a web URL, passed to getPackageInfo to detect WhatsApp.
     */
    public static final String URL_WHATSAPP = "com.whatsapp";

    /**
     * Session cart that eoCart() creates on first use and resetSessionData sets back to null, so
     * reading this field directly can give null where eoCart() would not.
     */
    public EOCart eoCart;
    /**
     * Cached WhatsApp check, where null means not yet checked. Once set it keeps its value for the
     * process lifetime, so isWhatsAppInstalled does not see WhatsApp being installed or removed
     * later.
     */
    private Boolean isWhatsAppInstalled;

    /**
     * Always returns a one-element list: the live-stream base for the two streaming ids, and the
     * configured SSO base for every other id, including unknown ones.
     */
    @Override
    protected List<String> applicationURLs(String urlID) {

        ArrayList<String> urls = new ArrayList<>();

        switch (urlID) {

            case "liveStream":
            case "endStream":
                urls.add(getString(R.string.liveStreamUrl));
                break;
            default:
                urls.add(appConfigObj().ssoUrl);
                break;
        }

        return urls;
    }

    /**
     * Maps a REST id to a path held in string resources. Some ids use a resource with a different
     * name, such as franchiseForm and homePageMob. An unknown id gives an empty string rather than
     * null or an exception.
     */
    @Override
    public String restPath(String restID) {

        switch (restID) {

            case "mobBookings":
                return getString(R.string.mobBookings);

            case "garageServices":
                return getString(R.string.garageServices);

            case "recentBookings":
                return getString(R.string.recentBookings);

            case "dataForAMCUpgrade":
                return getString(R.string.dataForAMCUpgrade);

            case "vehicleModels":
                return getString(R.string.vehicleModels);

            case "userLogin":
                return getString(R.string.userLogin);

            case "saveUser":
                return getString(R.string.saveUser);

            case "uploadProfileImg":
                return getString(R.string.uploadProfileImg);

            case "trackDetail":
                return getString(R.string.trackDetail);

            case "invoices":
                return getString(R.string.invoices);

            case "addresses":
                return getString(R.string.addresses);

            case "pickDrop":
                return getString(R.string.pick_drop);

            case "capturePayment":
                return getString(R.string.capturePayment);

            case "dashboard":
                return getString(R.string.dashboard);

            case "orders":
                return getString(R.string.orders);

            case "orderDetail":
                return getString(R.string.orderDetail);

            case "additionalServices":
                return getString(R.string.additionalServices);

            case "deleteVehicle":
                return getString(R.string.deleteVehicle);

            case "vehicleList":
                return getString(R.string.vehicleList);

            case "addUpdateVehicle":
                return getString(R.string.addUpdateVehicle);

            case "vehicleBookings":
                return getString(R.string.vehicleBookings);

            case "vehicleBrands":
                return getString(R.string.vehicleBrands);

            case "sendMsg":
                return getString(R.string.sendMsg);

            case "garageDetail":
                return getString(R.string.garageDetail);

            case "onGoingBookings":
                return getString(R.string.onGoingBookings);

            case "serviceDetail":
                return getString(R.string.service_detail);

            case "servicePackageDetail":
                return getString(R.string.servicePackageDetail);

            case "serviceCentresList":
                return getString(R.string.serviceCentresList);

            case "rescheduleBooking":
                return getString(R.string.rescheduleBooking);

            case "deleteAddress":
                return getString(R.string.deleteAddress);

            case "addUpdateAddress":
                return getString(R.string.addUpdateAddress);

            case "contactUs":
                return getString(R.string.contactUs);

            case "franchiseForm":
                return getString(R.string.franchiseRequest);

            // The streaming ids appear here and in applicationURLs: the path comes from this
            // method and the base from the live-stream URL.
            case "endStream":
                return getString(R.string.endStream);

            case "liveStream":
                return getString(R.string.liveStream);

            case "warranty":
                return getString(R.string.warrantyAction);

            case "claimWarranty":
                return getString(R.string.claimWarranty);

            case "serviceAttributes":
                return getString(R.string.serviceAttributes);

            case "createCart":
                return getString(R.string.createCart);

            case "deleteBooking":
                return getString(R.string.deleteBooking);

            case "jobCards":
                return getString(R.string.jobCards);

            case "homePageMob":
                return getString(R.string.homePageData);

            case "getLocations":
                return getString(R.string.getLocations);

            case "addOnServices":
                return getString(R.string.addOnService);

            case "addOnservicesRecommendedParts":
                return getString(R.string.recommendedParts);

            case "garageProducts":
                return getString(R.string.garageProducts);

            case "categories":
                return getString(R.string.categories);

            case "categoryProducts":
                return getString(R.string.categoryProducts);

            case "productDetail":
                return getString(R.string.product_detail);

            case "cityAndServices":
                return getString(R.string.cityAndServices);

            case "amcPlans":
                return getString(R.string.amcPlans);

            case "newAmcPlans":
                return getString(R.string.newAmcPlans);

            case "upgradeAMC":
                return getString(R.string.upgradeAMC);

            case "purchaseAMC":
                return getString(R.string.purchaseAMC);

            case "amcPayment":
                return getString(R.string.amcPayment);

            case "updatePendingAction":
                return getString(R.string.updatePendingAction);

            case "pendingActions":
                return getString(R.string.pendingActions);

            case "runningRepair":
                return getString(R.string.runningRepair);

            case "submitFeedback":
                return getString(R.string.submitFeedback);

            case "amcDetail":
                return getString(R.string.amc_detail);

            case "garageServicePackages":
                return getString(R.string.garageServicePackages);

            case "jobCardDetail":
                return getString(R.string.jobCardDetail);

            case "updateJobSheetStatus":
                return getString(R.string.updateJobSheetStatus);

            case "invoiceDetail":
                return getString(R.string.invoiceDetail);

            case "invoiceWarranty":
                return getString(R.string.invoiceWarranty);

            case "claimInvoiceWarranty":
                return getString(R.string.claimInvoiceWarranty);

            default:
                return "";
        }
    }

    /**
     * Casts whatever the factory holds, so it must be an EOCurrentUser or null; any other type
     * throws ClassCastException.
     */
    public EOCurrentUser getCurrentUser() {

        return (EOCurrentUser) FNUserFactory.factory().getLoggedInUser();
    }

    public void setCurrentUser(EOCurrentUser currentUser) {
        super.setLoggedInUser(currentUser);
    }

    /**
     * Writes under LOGIN_INFO, the same key that getSavedLoginInfo reads and removeSharedPrefData
     * deletes.
     */
    public void storeLoginInfo(String loginDetail) {

        storeSecuredData("LOGIN_INFO", loginDetail);
    }

    @Override
    public void removeSharedPrefData() {
        removePersistedKey("LOGIN_INFO");
    }

    @Override
    public String getSavedLoginInfo() {
        return getSecuredDataForKey("LOGIN_INFO");
    }

    @Override
    public void resetSessionData() {

        // Clears the user and the cart first, then lets the base class reset its own session
        // state.
        super.setLoggedInUser(null);
        eoCart = null;
        super.resetSessionData();
    }

    /**
     * The OTP interval, login mode and time indexes below are fixed for each build by integer and
     * boolean resources.
     */
    public Integer generateOTPInterval() {
        return getResources().getInteger(R.integer.generateOTPInterval);
    }

    public boolean isOTPLogin() {
        return getResources().getBoolean(R.bool.isOTPLogin);
    }

    @Override
    protected BNEException initExceptionMap() {
        return null;
    }

    @Override
    public void setProfileDetailOnDrawer(FNUserImage userImage, FNTextView tvUserName, FNTextView emailTextView, FNTextView userLetters) {

        // With no user, the drawer views are left unchanged.
        if (getCurrentUser() == null) return;

        // The name and email views are hidden when their text is empty and shown otherwise.
        tvUserName.setVisibility(FNObjectUtil.isEmptyStr(getCurrentUser().displayName()) ? View.GONE : View.VISIBLE);
        tvUserName.setText(getCurrentUser().displayName());
        emailTextView.setText(getCurrentUser().email);
        emailTextView.setVisibility(FNObjectUtil.isEmptyStr(getCurrentUser().email) ? View.GONE : View.VISIBLE);
        userImage.setURL(getCurrentUser().imageUrl, getCurrentUser().displayName(), com.android.foundation.R.drawable.logo);
    }

    public Integer startTimeIndex() {
        return getResources().getInteger(R.integer.startTimeIndex);
    }

    public Integer endTimeIndex() {
        return getResources().getInteger(R.integer.endTimeIndex);
    }

    public int cartItemCount() {

        // Goes through eoCart(), which creates an empty cart when none exists, so asking for the
        // count also starts a session cart.
        if (eoCart() == null) {
            return 0;
        }
        return eoCart().itemCount();
    }

    public String cartAmount() {

        if (eoCart() == null) {
            return "Rs. " + 0;
        }
        return "Rs. " + FNObjectUtil.to2Decimal(eoCart().cartAmount(), 1);
    }

    /**
     * Lazily creates the session cart, so it never returns null; the instance lasts until
     * resetSessionData clears the field.
     */
    public EOCart eoCart() {

        if (eoCart == null) {
            eoCart = new EOCart();
        }
        return eoCart;
    }

    /**
     * Prefers the in-memory user's vehicle, and falls back to the copy stored under VEHICLE_INFO
     * only when there is no user or the user has no vehicle.
     */
    public Vehicle getVehicle() {

        if (getCurrentUser() != null && getCurrentUser().vehicle != null) {
            return getCurrentUser().vehicle;
        }

        return getSecuredObjectForKey(Vehicle.class, "VEHICLE_INFO");
    }

    /**
     * Reads only the address stored under ADDRESS_INFO; unlike getVehicle, it never looks at the
     * current user.
     */
    public EOAddress address() {

        return getSecuredObjectForKey(EOAddress.class, "ADDRESS_INFO");
    }

    @Override
    public String placesAPIKey() {

        return getString(R.string.google_place_api_key);
    }

    public boolean isWhatsAppInstalled() {

        if (isWhatsAppInstalled == null) {
            isWhatsAppInstalled = isAppInstalled(URL_WHATSAPP);
        }
        return isWhatsAppInstalled;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * case is logged and reported as false. The parameter is a package name such as URL_WHATSAPP.
     */
    public boolean isAppInstalled(String uri) {

        PackageManager packageManager = getPackageManager();
        boolean appInstalled;

        try {
            appInstalled = packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            FNLogUtil.sendToLogger("App Not Found: " + uri);
            appInstalled = false;
        }

        return appInstalled;
    }

    public boolean isCallingFacilityAvailable() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service, or PHONE_TYPE_NONE as on devices with no phone radio, means
        // calls are unavailable.
        return !(manager == null || manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE);
    }

    // performs the requested phone action for a non-empty number
    public void openPopupIfMultiNums(final String number, PhoneRequestType phoneRequestType) {

        if (FNObjectUtil.isEmpty(number)) return;

        // Only a non-empty string reaches doAction; any other input is ignored with no feedback.
        if (FNObjectUtil.isNonEmptyStr(number)) {
            doAction(number, phoneRequestType);

        }
    }

    /**
     * Acts on the current activity supplied by the base class. Only CALL and WHATSAPP have cases;
     * MESSAGE and SIGNAL match none and do nothing.
     */
    private void doAction(String number, PhoneRequestType phoneRequestType) {

        switch (phoneRequestType) {

            case CALL:
                callPhone(getActivity(), number);
                break;

            case WHATSAPP:
                sendWhatsappMessage(getActivity(), number);
                break;
        }
    }

    public void sendWhatsappMessage(Context context, String contactNo) {

        if (context == null) return;

        // Checks installation again on every call instead of using the cached isWhatsAppInstalled.
        if (isAppInstalled(URL_WHATSAPP)) {

            // An invalid number shows the contactNotExist dialog, and a missing WhatsApp shows an
            // install toast.
            if (isValidContact(contactNo)) {

                // +91 is put in front of the number as given; for example, 9876543210 becomes
                // phone=+919876543210.
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=+91" + contactNo);

                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(sendIntent);

            } else FNUIUtil.showDialog(R.string.contactNotExist);

        } else FNUIUtil.showToast(FNStringUtil.getStringForID(R.string.whatsapp_install_msg));
    }

    public void callPhone(Context context, String number) {

        if (context == null) return;

        // The checks run in order (context, telephony, CALL_PHONE permission, then the number),
        // and the first one that fails stops the call.
        if (!isCallingFacilityAvailable()) {
            FNUIUtil.showDialog(R.string.callNotAvailable);
            return;
        }

        // Without the granted permission it returns silently and does not ask for it; starting
        // ACTION_CALL without it would throw a SecurityException.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (isValidContact(number)) {

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(("tel:" + number)));
            // NEW_TASK lets the call start from a context that is not an activity, such as this
            // Application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else FNUIUtil.showDialog(R.string.contactNotExist);
    }

    private static boolean isValidContact(String number) {

        // Valid means non-empty, at least 10 characters with any '+', '*' or '#' counted, and
        // every character dialable. For example, "98765 43210" fails on the space, while
        // "+919876543210" passes.
        return !FNObjectUtil.isEmptyStr(number) && !(number.length() < 10) && isReallyDialAble(number);
    }

    /**
     * PhoneNumberUtils.isReallyDialable accepts only digits, '+', '*' and '#', so spaces, dashes
     * or parentheses make the whole number invalid.
     */
    private static boolean isReallyDialAble(String number) {

        char[] numberAsCharArray = number.toCharArray();
        for (char c : numberAsCharArray) {
            if (!PhoneNumberUtils.isReallyDialable(c)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Request kinds passed to openPopupIfMultiNums; doAction acts only on CALL and WHATSAPP.
     */
    public enum PhoneRequestType {
        CALL,
        MESSAGE,
        WHATSAPP,
        SIGNAL,
    }
}
