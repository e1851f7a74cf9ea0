/*
 * Names the server actions the app calls, as string constants. Requests use the value, not the
 * constant name. For example, AddEditAddressDialog passes GET_LOCATIONS both as the request's
 * action id and to sgApplication().actionURLs to get the URL.
 */
package com.app.smartgarage.constants;

/**
 * Please add all the action id  in this interface alphabetically
 */
public interface SGAjaxActionID {

    String ADDITIONAL_SERVICES = "additionalServices";
    String ADDRESSES = "addresses";
    String ADD_ON_SERVICES = "addOnServices";
    String ADD_UPDATE_ADDRESS = "addUpdateAddress";
    String ADD_UPDATE_VEHICLE = "addUpdateVehicle";
    String AMC_PAYMENT = "amcPayment";
    String AMC_DETAIL = "amcDetail";
    String AMC_PLANS = "amcPlans";
    String CATEGORIES = "categories";
    String CATEGORY_PRODUCTS = "categoryProducts";
    String CAPTURE_PAYMENT = "capturePayment";
    String CITY_AND_SERVICE = "cityAndServices";
    String CLAIM_WARRANTY = "claimWarranty";
    String CLAIM_INVOICE_WARRANTY = "claimInvoiceWarranty";
    String CONTACT_US = "contactUs";
    String CREATE_CART = "createCart";
    String DASHBOARD = "dashboard";
    String DATA_FOR_AMC_UPGRADE = "dataForAMCUpgrade";
    String DELETE_ADDRESS = "deleteAddress";
    String DELETE_BOOKING = "deleteBooking";
    String DELETE_VEHICLE = "deleteVehicle";
    String END_STREAM = "endStream";
    String FRANCHISE_FORM = "franchiseForm";
    String GARAGE_DETAIL = "garageDetail";
    String GARAGE_SERVICES = "garageServices";
    String GARAGE_PRODUCTS = "garageProducts";
    String GARAGE_SERVICE_PACKAGES = "garageServicePackages";
    /**
     * Used by the address dialog to load the lists of states and cities.
     */
    String GET_LOCATIONS = "getLocations";
    String GET_OTP = "getOTP";
    /**
     * The string differs from the constant name here, as it also does for RECOMMENDED_PARTS and
     * UPDATE_PROFILE_IMAGE. Only the string reaches requests, so changing it changes which action
     * is asked for, while renaming the constant changes nothing at runtime.
     */
    String HOME_PAGE_DATA = "homePageMob";
    String INVOICES = "invoices";
    String INVOICE_DETAIL = "invoiceDetail";
    String INVOICE_WARRANTY = "invoiceWarranty";
    String JOB_CARDS = "jobCards";
    String JOB_CARD_DETAIL = "jobCardDetail";
    String LIVE_STREAM = "liveStream";
    String MOB_BOOKINGS = "mobBookings";
    String NEW_AMC_PLANS = "newAmcPlans";
    String ORDER_DETAIL = "orderDetail";
    String ORDERS = "orders";
    String ON_GOING_BOOKINGS = "onGoingBookings";
    String PENDING_ACTION = "pendingActions";
    String PICK_DROP = "pickDrop";
    String PRODUCT_DETAIL = "productDetail";
    String PURCHASE_AMC = "purchaseAMC";
    String RECENT_BOOKINGS = "recentBookings";
    /**
     * The string has a lowercase s after addOn, unlike ADD_ON_SERVICES, and must be kept exactly
     * as written.
     */
    String RECOMMENDED_PARTS = "addOnservicesRecommendedParts";
    String RESCHEDULE_BOOKING = "rescheduleBooking";
    String RUNNING_REPAIR = "runningRepair";
    String SAVE_USER = "saveUser";
    String SEND_MSG = "sendMsg";
    String SERVICE_ATTRIBUTES = "serviceAttributes";
    String SERVICE_CENTER_LIST = "serviceCentresList";
    String SERVICE_PACKAGE_DETAIL = "servicePackageDetail";
    String SERVICE_DETAIL = "serviceDetail";
    String SUBMIT_FEEDBACK = "submitFeedback";
    String TRACK_DETAIL = "trackDetail";
    String UPDATE_JOB_SHEET_STATUS = "updateJobSheetStatus";
    String UPDATE_PENDING_ACTION = "updatePendingAction";
    /**
     * The constant says update, but the string is uploadProfileImg.
     */
    String UPDATE_PROFILE_IMAGE = "uploadProfileImg";
    String UPGRADE_AMC = "upgradeAMC";
    String USER_LOGIN = "userLogin";
    String VEHICLE_BOOKINGS = "vehicleBookings";
    String VEHICLE_LIST = "vehicleList";
    String VEHICLE_BRANDS = "vehicleBrands";
    String VEHICLE_MODELS = "vehicleModels";
    String VERIFY_OTP = "verifyOTP";
    String WARRANTY = "warranty";
}
