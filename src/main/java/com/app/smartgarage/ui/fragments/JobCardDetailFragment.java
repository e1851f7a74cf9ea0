/*
 * Shows the details of one job card fetched from the server. loadView binds every view and calls
 * makeServerCommunication(true) while no detail is held. getRequest builds the POST, and
 * onHttpSuccess stores the parsed JobCardDetail and reruns setAccessibility and dataToView.
 * dataToView hides the sections that have no data, then fills the header, service centre, bike,
 * services and products, the totals, packages, checkpoints, suggestions and images. The fields
 * total and totalDiscount are shared: the service and product loaders add to them and
 * setTotalPrice reads them, so they are reset first and the totals are written only after both
 * loaders have run.
 */
package com.app.smartgarage.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.JobCardDetail;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.entity.Suggestion;
import com.example.smargarage.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Collapsible sections (packages, checkpoints, suggestions) get their click toggles while their
 * rows are built, not in setClickListeners.
 */
public class JobCardDetailFragment extends SGFragment {

    /**
     * Read from the fragment arguments and sent to the server as "bookingId", not as "id".
     */
    private Long jobCardId;

    private LinearLayout serviceCheckpointContainer;
    private FNFontViewField serviceChkPointExpandIcon;
    private LinearLayout packagesContainer;
    private FNFontViewField packagesExpandView;
    private LinearLayout bookingServiceContainer;
    private LinearLayout productServiceContainer;
    private LinearLayout customerSuggestionLayout;
    private LinearLayout supervisorSuggestionLayout;
    private LinearLayout suggestionContainer;
    private FNFontViewField suggestionExpandIcon;
    private LinearLayout imagesContainer;
    private LinearLayout supervisorContainer;
    private LinearLayout mechanicContainer;

    private FNTextView jobCardNumber, bookingDate, serviceCenterName, addressLineOne,
            serviceCenterMobile, serviceCenterEmail, jobCodeId, bikeModel, bikeBrand, bikeNumber,
            totalPrice, mechanicName, mechanicNumber, supervisorName, supervisorNumber, noCustSuggestion, noSupSuggestion;

    private FNCardView packagesCardView, imagesCardView, mechanicSupervisorView, servicesCardView, productsCardView;
    FNTextView discount;
    FNCardView suggestionCardView;

    /**
     * Stays null until a response parses into a non-null object; every section method after the
     * guard in dataToView assumes it is set.
     */
    private JobCardDetail jobCardDetail;
    /**
     * Running sums in rupees, filled while service and product rows are built and reset to zero at
     * the start of each fill.
     */
    private double total, totalDiscount;

    @Override
    protected void getArgs() {
        // The key must match the argument name used by whoever opens this fragment, or the request
        // goes out without a booking id.
        jobCardId = getArgsLong("jobCardId");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_job_card_detail_layout;
    }

    /**
     * Left empty; section toggles are attached in loadServicePackages, loadServiceCheckpoints and
     * the suggestion loaders instead.
     */
    @Override
    protected void setClickListeners() {

    }

    @Override
    protected void loadView() {
        jobCardNumber = findViewById(R.id.job_card_no);
        bookingDate = findViewById(R.id.booking_date);
        jobCodeId = findViewById(R.id.job_card_id);
        serviceCenterName = findViewById(R.id.service_center_name);
        addressLineOne = findViewById(R.id.address_line_1);
        serviceCenterMobile = findViewById(R.id.service_center_mobile);
        serviceCenterEmail = findViewById(R.id.service_center_email);
        bikeModel = findViewById(R.id.bike_model);
        bikeBrand = findViewById(R.id.bike_brand);
        bikeNumber = findViewById(R.id.bike_no);
        serviceCheckpointContainer = findViewById(R.id.service_chk_point_container);
        packagesCardView = findViewById(R.id.packages_card_view);
        packagesContainer = findViewById(R.id.packages_container);
        bookingServiceContainer = findViewById(R.id.services_container);
        productServiceContainer = findViewById(R.id.product_container);
        totalPrice = findViewById(R.id.total_price);
        mechanicName = findViewById(R.id.mechanic_name);
        mechanicNumber = findViewById(R.id.mechanic_number);
        supervisorNumber = findViewById(R.id.supervisor_number);
        supervisorName = findViewById(R.id.supervisor_name);
        customerSuggestionLayout = findViewById(R.id.customer_suggestion_container);
        supervisorSuggestionLayout = findViewById(R.id.supervisor_suggestion_container);
        noCustSuggestion = findViewById(R.id.no_cust_suggestion_view);
        noSupSuggestion = findViewById(R.id.no_sup_suggestion_view);
        suggestionContainer = findViewById(R.id.suggestion_container);
        suggestionExpandIcon = findViewById(R.id.suggestion_expand_view);
        imagesContainer = findViewById(R.id.images_container);
        imagesCardView = findViewById(R.id.images_card_view);
        mechanicSupervisorView = findViewById(R.id.mechanic_supervisor_view);
        mechanicContainer = findViewById(R.id.mechanic_container);
        supervisorContainer = findViewById(R.id.supervisor_container);
        servicesCardView = findViewById(R.id.services_card_view);
        productsCardView = findViewById(R.id.products_card_view);
        serviceChkPointExpandIcon = findViewById(R.id.service_chk_point_expand);
        packagesExpandView = findViewById(R.id.packages_expand_view);
        suggestionCardView = findViewById(R.id.suggestion_card_view);
        discount = findViewById(R.id.discount);

        // Fetches only when nothing is loaded, so rebuilding the view of an instance that already
        // holds a detail makes no new request.
        if (jobCardDetail == null) makeServerCommunication(true);
    }

    @Override
    protected void setAccessibility() {
        // Each "no suggestion" label shows while the detail is null or its list is not non-empty,
        // and its list layout takes the opposite state, so exactly one of each pair is visible.
        noCustSuggestion.setVisibility(jobCardDetail != null && isNonEmpty(jobCardDetail.customerSuggestions) ? GONE : VISIBLE);
        customerSuggestionLayout.setVisibility(jobCardDetail != null  && isNonEmpty(jobCardDetail.customerSuggestions) ? VISIBLE : GONE);
        noSupSuggestion.setVisibility(jobCardDetail != null  && isNonEmpty(jobCardDetail.serviceCentreSuggestions) ? GONE : VISIBLE);
        supervisorSuggestionLayout.setVisibility(jobCardDetail != null  && isNonEmpty(jobCardDetail.serviceCentreSuggestions) ? VISIBLE : GONE);
    }

    @Override
    protected void dataToView() {
        // Styled before the null check, so the bike number box has its gray rounded border even
        // while the response is pending.
        FNUIUtil.setBackgroundRect(bikeNumber, R.color.smg_light_gray, R.color.black, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._3dp));

        // The first call, made before the fetch completes, stops here; onHttpSuccess calls this
        // method again once data exists.
        if (jobCardDetail == null) return;

        // The combined mechanic/supervisor card is hidden only when both are missing; if just one
        // is missing, only that person's container is hidden below.
        if (jobCardDetail.mechanic == null && jobCardDetail.supervisor == null) {
            mechanicSupervisorView.setVisibility(GONE);
        }

        if (jobCardDetail.mechanic != null) {
            mechanicNumber.setText(jobCardDetail.mechanic.phoneNumber);
            mechanicName.setText(jobCardDetail.mechanic.firstName + " " + jobCardDetail.mechanic.lastName);
        } else {
            mechanicContainer.setVisibility(GONE);
        }

        if (jobCardDetail.supervisor != null) {
            supervisorNumber.setText(jobCardDetail.supervisor.phoneNumber);
            supervisorName.setText(jobCardDetail.supervisor.firstName + " " + jobCardDetail.supervisor.lastName);
        } else {
            supervisorContainer.setVisibility(GONE);
        }

        // Hides the whole suggestion card when both lists are empty; otherwise the per-list empty
        // labels from setAccessibility apply.
        if (isEmpty(jobCardDetail.customerSuggestions) && isEmpty(jobCardDetail.serviceCentreSuggestions)) {
            suggestionCardView.setVisibility(GONE);
        }

        setBookingHeader();
        setServiceCenterDetail();
        setBikeDetail();
        // Resets the sums so a second dataToView does not count rows twice. Example: services
        // priced 500 and 300 with discounts 50 and 0, and one product with qty 2, price 120 and
        // discount 10, give total 1040 and totalDiscount 70.
        total = 0; totalDiscount = 0;
        loadServiceDetail();
        loadProductDetail();
        setTotalPrice();
        loadServicePackages();
        loadServiceCheckpoints();
        loadSCustomerSuggestion();
        loadSupervisorSuggestion();
        loadImages();
    }

    @Override
    public FNHttpRequest getRequest() {
        // POST request tagged "jobCardDetail", sent to the URL the application maps to that action
        // name.
        FNHttpRequest mRequest = FNHttpUtil.initPostRequest("jobCardDetail", sgApplication().actionURLs("jobCardDetail"));
        mRequest.addHeader("Authorization", currentUser().authToken);
        // The body carries the current user's id and the booking id, and the reply is parsed into
        // a JobCardDetail for onHttpSuccess.
        mRequest.addToObjectHash("id", currentUser().id);
        mRequest.addToObjectHash("bookingId", jobCardId);
        mRequest.setResultEntityType(JobCardDetail.class);
        return mRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
        // The superclass handling runs first. A null result leaves the views as they were, with
        // empty labels still shown.
        super.onHttpSuccess(httpReq, httpResponse);
        jobCardDetail = (JobCardDetail) httpResponse.resultObject();
        if (jobCardDetail == null) return;
        // setAccessibility runs before dataToView so the suggestion labels and layouts already
        // match the new data when the rows are built.
        setAccessibility();
        dataToView();
    }

    private void setBookingHeader() {
        bookingDate.setText(jobCardDetail.bookingHeader.scheduleDate());
        jobCardNumber.setText(jobCardDetail.bookingHeader.jobCardNo);
        // Shows the numeric booking id with a hash prefix, e.g. 42 becomes "#42".
        jobCodeId.setText("#" + jobCardDetail.bookingHeader.id);
    }

    private void setServiceCenterDetail() {
        serviceCenterName.setText(jobCardDetail.serviceCentreDetails.name);
        serviceCenterMobile.setText(jobCardDetail.serviceCentreDetails.phoneNumber);
        serviceCenterEmail.setText(jobCardDetail.serviceCentreDetails.email);
        // The address row is hidden when fullAddress is empty, so no blank line sits under the
        // service centre name.
        if (isEmptyStr(jobCardDetail.serviceCentreDetails.address.fullAddress))
            addressLineOne.setVisibility(GONE);
        else addressLineOne.setText(jobCardDetail.serviceCentreDetails.address.fullAddress);
    }

    private void setBikeDetail() {
        bikeBrand.setText(jobCardDetail.vehicleDetail.brand.name);
        bikeModel.setText(jobCardDetail.vehicleDetail.model.name);
        bikeNumber.setText(jobCardDetail.vehicleDetail.vehicleNo);
    }

    private void loadServicePackages() {
        // No packages hides the whole card, and no toggle is attached.
        if (isEmpty(jobCardDetail.servicePackages)) {
            packagesCardView.setVisibility(GONE);
            return;
        }

        // A click flips the container's visibility and swaps the arrow: a down arrow after
        // collapsing, an up arrow after expanding.
        packagesCardView.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                boolean packageVisible = packagesContainer.getVisibility() == View.VISIBLE;
                packagesContainer.setVisibility(packageVisible ? View.GONE : View.VISIBLE);
                packagesExpandView.setText(FNStringUtil.getStringForID(packageVisible ? com.android.foundation.R.string.icon_arrow_down : com.android.foundation.R.string.icon_arrow_up));
            }
        });
        // Cleared before filling so a repeated dataToView does not append a second copy of every
        // package.
        packagesContainer.removeAllViews();
        for (ServiceType serviceType : jobCardDetail.servicePackages) {
            // Inflated with attachToRoot false so the parent supplies layout params, then added by
            // hand after its children are filled.
            View packageView = LayoutInflater.from(getContext()).inflate(R.layout.package_services_row_layout, packagesContainer, false);
            FNTextView packagesTitle = packageView.findViewById(R.id.package_name);
            packagesTitle.setText(serviceType.name);
            LinearLayout innerContainerView = packageView.findViewById(R.id.package_services);
            // Each package lists its own nested services as one text row each inside that
            // package's block.
            for (ServiceType services : serviceType.services) {
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.service_att_row_layout, innerContainerView, false);
                FNTextView fnTextView = childView.findViewById(R.id.attribute_tv);
                fnTextView.setText(services.name);
                innerContainerView.addView(childView);
            }
            packagesContainer.addView(packageView);
        }
    }

    private void loadServiceCheckpoints() {
        // Looked up on every call rather than kept in a field; it is both the card that is hidden
        // and the click target.
        FNCardView serviceCheckPoint = findViewById(R.id.service_checkpoint_card);
        if (isEmpty(jobCardDetail.checkPoint)) {
            serviceCheckPoint.setVisibility(GONE);
            return;
        }
        serviceCheckpointContainer.removeAllViews();
        int index = 0;
        for (String serviceCheckPoints : jobCardDetail.checkPoint) {
            // Serial numbers start at 1 and render as "1-", "2-" and so on.
            index++;
            View v = LayoutInflater.from(getContext()).inflate(R.layout.service_check_point_row_layout, serviceCheckpointContainer, false);

            LinearLayout checkView = v.findViewById(R.id.checked_view);
            FNTextView serialNo = v.findViewById(R.id.serial_no);
            FNTextView checkPointsLabel = v.findViewById(R.id.service_label);

            serialNo.setText(String.format("%s-", index));
            checkPointsLabel.setText(serviceCheckPoints);
            // The same toggle is reassigned on every pass, so it is attached only when at least
            // one checkpoint exists, and the last assignment is the one kept.
            serviceCheckPoint.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    boolean checkPointView = serviceCheckpointContainer.getVisibility() == View.VISIBLE;
                    serviceCheckpointContainer.setVisibility(checkPointView ? View.GONE : View.VISIBLE);
                    serviceChkPointExpandIcon.setText(FNStringUtil.getStringForID(checkPointView ? com.android.foundation.R.string.icon_arrow_down : com.android.foundation.R.string.icon_arrow_up));
                }
            });

            serviceCheckpointContainer.addView(v);
        }
    }

    private void loadServiceDetail() {
        if (isEmpty(jobCardDetail.bookingService)) {
            servicesCardView.setVisibility(GONE);
            return;
        }

        bookingServiceContainer.removeAllViews();
        // A styled header row, built from the same row layout, goes first so the columns line up
        // with the data rows.
        loadServiceHeaders(bookingServiceContainer);

        int index = 0;
        for (ServiceType services : jobCardDetail.bookingService) {
            index++;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.jobcard_service_product_row_layout, bookingServiceContainer, false);
            FNTextView serviceLabel = view.findViewById(R.id.service_label);
            FNTextView serialNo = view.findViewById(R.id.serial_no);
            FNTextView price = view.findViewById(R.id.price_label);

            serviceLabel.setText(services.name);
            serialNo.setText(String.format("%s-", index));
            // Prints the double as Java renders it, e.g. a price of 250.0 shows "₹ 250.0".
            price.setText(String.format("\u20B9 %s", services.price));
            // Service rows add price and discount once each, with no quantity factor, unlike
            // product rows.
            total += services.price;
            totalDiscount += services.discount;
            bookingServiceContainer.addView(view);
        }
    }

    /**
     * Turns one data row into a column header ("Sr.", "Service", "Price") by colouring it orange,
     * setting size 15 and using the semibold face.
     */
    private void loadServiceHeaders(LinearLayout linearLayout) {
        View views = LayoutInflater.from(getContext()).inflate(R.layout.jobcard_service_product_row_layout, linearLayout, false);

        FNTextView serviceLabel = views.findViewById(R.id.service_label);
        FNTextView serialNo = views.findViewById(R.id.serial_no);
        FNTextView price = views.findViewById(R.id.price_label);

        serviceLabel.setText("Service");
        serviceLabel.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
        serviceLabel.setTextSize(15);
        serviceLabel.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);

        serialNo.setText("Sr.");
        serialNo.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
        serialNo.setTextSize(15);
        serialNo.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);

        price.setText("Price");
        price.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
        price.setTextSize(15);
        price.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        linearLayout.addView(views);

    }

    /**
     * Same as the service header but labelled "Product", and it also reveals the quantity column
     * and its divider, which product rows reveal too.
     */
    private void loadProductHeaders(LinearLayout linearLayout) {
        View views = LayoutInflater.from(getContext()).inflate(R.layout.jobcard_service_product_row_layout, linearLayout, false);

        FNTextView serviceLabel = views.findViewById(R.id.service_label);
        FNTextView serialNo = views.findViewById(R.id.serial_no);
        FNTextView price = views.findViewById(R.id.price_label);
        serviceLabel.setText("Product");
        serviceLabel.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
        serviceLabel.setTextSize(15);
        serviceLabel.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);

        serialNo.setText("Sr.");
        serialNo.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
        serialNo.setTextSize(15);
        serialNo.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);

        price.setText("Price");
        price.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
        price.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        price.setTextSize(15);

        FNTextView quantity = views.findViewById(R.id.quantity_label);
        quantity.setText("Quantity");
        quantity.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
        quantity.setTextSize(15);
        quantity.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        quantity.setVisibility(VISIBLE);
        views.findViewById(R.id.quantity_divider).setVisibility(VISIBLE);

        linearLayout.addView(views);
    }

    private void loadProductDetail() {
        if (isEmpty(jobCardDetail.bookingProduct)) {
            productsCardView.setVisibility(GONE);
            return;
        }
        productServiceContainer.removeAllViews();
        loadProductHeaders(productServiceContainer);
        int index = 0;
        for (ServiceType product : jobCardDetail.bookingProduct) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.jobcard_service_product_row_layout, productServiceContainer, false);
            index++;
            FNTextView productLabel = v.findViewById(R.id.service_label);
            FNTextView quantity = v.findViewById(R.id.quantity_label);
            FNTextView price = v.findViewById(R.id.price_label);
            FNTextView serialNo = v.findViewById(R.id.serial_no);
            // The quantity column and divider are made visible in each product row, as in the
            // product header, so the columns match.
            quantity.setVisibility(VISIBLE);
            serialNo.setText(String.format("%s-", index));
            v.findViewById(R.id.quantity_divider).setVisibility(VISIBLE);
            productLabel.setText(product.name);
            quantity.setText(String.valueOf(product.qty));
            // The line amount is quantity times unit price, e.g. qty 3 at 40.0 shows "₹ 120.0" and
            // adds 120 to total.
            price.setText(String.format("\u20B9 %s", product.qty * product.price));
            total += product.qty * product.price;
            // The discount is also per unit, so qty 3 with a unit discount of 5 adds 15.
            totalDiscount += product.qty * product.discount;
            productServiceContainer.addView(v);
        }
    }

    private void setTotalPrice() {
        // BigDecimal(double) keeps the exact binary value, then HALF_UP rounds it to 2 decimals.
        // For example, 0.1 + 0.2 becomes 0.30.
        BigDecimal bdp = new BigDecimal(total);
        bdp = bdp.setScale(2, RoundingMode.HALF_UP);
        // Printing doubleValue drops trailing zeros, so 0.30 shows "₹ 0.3" and 1040.00 shows "₹
        // 1040.0".
        totalPrice.setText(String.format("\u20B9 %s", bdp.doubleValue()));
        BigDecimal discountAmount = new BigDecimal(totalDiscount);
        discountAmount = discountAmount.setScale(2, RoundingMode.HALF_UP);
        discount.setText(String.format("\u20B9 %s", discountAmount.doubleValue()));
    }

    private void loadSCustomerSuggestion() {
        // Cleared before filling so a repeated dataToView does not duplicate the rows.
        customerSuggestionLayout.removeAllViews();
        int index = 0;
        for (Suggestion suggestion : jobCardDetail.customerSuggestions) {
            index++;
            // suggestionContainer is shared by both lists and set on every pass, so the last
            // customer suggestion's isExpand decides its state unless supervisor suggestions
            // follow.
            suggestionContainer.setVisibility(suggestion.isExpand ? VISIBLE : GONE);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.jobcard_service_product_row_layout, customerSuggestionLayout, false);
            FNTextView serviceLabel = view.findViewById(R.id.service_label);
            FNTextView serialNo = view.findViewById(R.id.serial_no);
            FNTextView price = view.findViewById(R.id.price_label);

            serviceLabel.setText(suggestion.name);
            serialNo.setText(String.format("%s-", index));
            // The price column is reused to show the suggestion's action text.
            price.setText(String.format("%s", suggestion.action));

            // Replaced on every pass, so the card's listener ends up bound to the last suggestion
            // processed across both loaders.
            suggestionCardView.setOnClickListener(expandListener(suggestion));
            customerSuggestionLayout.addView(view);
        }
    }

    private void loadSupervisorSuggestion() {
        supervisorSuggestionLayout.removeAllViews();
        int index = 0;
        for (Suggestion suggestion : jobCardDetail.serviceCentreSuggestions) {
            index++;
            // Runs after the customer loop, so when this list is non-empty its last item's
            // isExpand overrides the customer list's choice.
            suggestionContainer.setVisibility(suggestion.isExpand ? VISIBLE : GONE);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.jobcard_service_product_row_layout, supervisorSuggestionLayout, false);
            FNTextView serviceLabel = view.findViewById(R.id.service_label);
            FNTextView serialNo = view.findViewById(R.id.serial_no);
            FNTextView price = view.findViewById(R.id.price_label);

            serviceLabel.setText(suggestion.name);
            serialNo.setText(String.format("%s-", index));
            price.setText(String.format("%s", suggestion.action));
            suggestionCardView.setOnClickListener(expandListener(suggestion));
            supervisorSuggestionLayout.addView(view);
        }
    }

    /**
     * Flips the shared suggestion container and its arrow. It records the new state only on the
     * suggestion it captured, which is the one later read by the loaders at the next rebuild.
     */
    private FNOnClickListener expandListener(Suggestion suggestion) {
        return new FNOnClickListener() {
            @Override
            public void execute(View view) {
                boolean isExpand = suggestionContainer.getVisibility() == VISIBLE;
                // Stored before the change so a rebuild that ends on this suggestion restores the
                // same expanded or collapsed state.
                suggestion.isExpand = !isExpand;
                suggestionContainer.setVisibility(isExpand ? GONE : VISIBLE);
                suggestionExpandIcon.setText(FNStringUtil.getStringForID(!isExpand ? com.android.foundation.R.string.icon_arrow_up : com.android.foundation.R.string.icon_arrow_down));
            }
        };
    }

    private void loadImages() {
        // No images hides the images card entirely.
        if (isEmpty(jobCardDetail.bookingImage)) {
            imagesCardView.setVisibility(GONE);
            return;
        }
        imagesContainer.removeAllViews();
        for (String bookingImage : jobCardDetail.bookingImage) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.job_card_detail_row_layout, imagesContainer, false);
            FNImageView image = v.findViewById(com.facebook.R.id.image);
            // Each booking image URL loads into its own row, with the add_image drawable passed
            // alongside the URL.
            image.setURL(bookingImage, com.android.foundation.R.drawable.add_image);
            imagesContainer.addView(v);
        }
    }

    /**
     * The fragment's own click callback does nothing; all section clicks go through the listeners
     * attached while rows are built.
     */
    @Override
    public void execute(View view) {

    }
}
