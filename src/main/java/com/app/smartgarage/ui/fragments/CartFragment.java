/*
 * Shows the booking cart: the items in the application's shared cart (sgApplication().eoCart()),
 * optional pickup and drop-off fees, a date and time-slot picker, and server-supplied additional
 * services and banners. loadView binds the views, builds the selectable dates and sends the
 * additional-services request built in getRequest; onHttpSuccess keeps the reply as bneCart and
 * calls dataToView, which wires the switches and renders everything. Totals are not kept locally:
 * calculateCartAmount writes amount, tax, discount and amcClaimedAmt into the shared cart,
 * applying AMC coverage through setItemStatus and fees through settlePickDrop, and
 * setAmountOnViews reads them back. Each edit rebuilds or recalculates and then redraws, and
 * execute checks the chosen slot before moving to address selection.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNQuantityField;
import com.android.foundation.ui.component.FNSwitch;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNECart;
import com.app.smartgarage.bean.CartItem;
import com.app.smartgarage.entity.AnnualMaintenanceDetail;
import com.app.smartgarage.entity.ServiceType;
import com.example.smargarage.R;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends SGFragment {

    FNTextView cartAmount, cartPrice, payableAmt, taxAmt, discountAmt, nextBtn, itemCount;
    private LinearLayout bannerLayout, calendarContainer, productContainer, timeSlotsContainer, cartServicesContainer, pickAmtContainer, dropAmtContainer, dropOffContainer, pickupContainer;
    LinearLayout dateTimeContainer;
    private FNTextView additionalSvcLabel, dropAmount, pickupAmount, noSlotsView;
    private FNSwitch pickup, dropOff;

    /**
     * Parsed reply of the additional-services request; null until onHttpSuccess, which is why
     * calculateCartAmount, settlePickDrop and isSettled check it before reading plans or fees.
     */
    BNECart bneCart;
    /**
     * Dates offered in the calendar strip, filled by buildDateList before any calendar is drawn.
     */
    private List<FNDate> mSimpleDateList;
    /**
     * Time indices as produced by FNTimeUtil for the selected date; getTimeSlots appends to it, so
     * it must be cleared before another date is loaded.
     */
    ArrayList<Integer> timeSlots;
    /**
     * Null until setCalendarView first runs, which then defaults it to the first listed date.
     */
    FNDate selectedDate;
    /**
     * Reset to null whenever a new date is picked, so setTimeSlotsView falls back to that date's
     * first slot.
     */
    Integer selectedTime;
    /**
     * Rebuilt by combineCartServices; it holds the shared cart's own CartItem objects, so count
     * edits and claim flags set through it are seen by the cart collections too.
     */
    private ArrayList<CartItem> cartServices = new ArrayList<>();
    boolean isHomePage;

    @Override
    protected void getArgs() {
        isHomePage = getArgsBoolean("isHomePage");
    }

    @Override
    protected void loadView() {
        // Must run before setCalendarView reads mSimpleDateList in dataToView.
        buildDateList();

        pickupContainer = findViewById(R.id.pickup_container);
        dropOffContainer = findViewById(R.id.dropoff_container);
        pickAmtContainer = findViewById(R.id.pick_amt_container);
        dropAmtContainer = findViewById(R.id.drop_amt_container);
        pickup = findViewById(R.id.pickup);
        dropOff = findViewById(R.id.dropOff);

        // Checked-change listeners are attached only in dataToView, so restoring the switch states
        // here adds or removes no fee.
        pickup.setChecked(sgApplication().eoCart().pickup);
        dropOff.setChecked(sgApplication().eoCart().drop);

        cartAmount = findViewById(R.id.cart_amount);
        itemCount = findViewById(R.id.item_count);

        pickupAmount = findViewById(R.id.pick_amount);
        dropAmount = findViewById(R.id.drop_amount);
        taxAmt = findViewById(R.id.tax_amt);
        taxAmt.setVisibility(View.GONE);

        discountAmt = findViewById(R.id.discount_amt);
        payableAmt = findViewById(R.id.payable_amt);

        bannerLayout = findViewById(R.id.banner_layout);
        productContainer = findViewById(R.id.product_container);
        additionalSvcLabel = findViewById(R.id.additional_svc_label);
        calendarContainer = findViewById(R.id.calendar_container);
        timeSlotsContainer = findViewById(R.id.time_slots_container);
        cartServicesContainer = findViewById(R.id.cart_services_container);

        noSlotsView = findViewById(R.id.no_slots_view);
        dateTimeContainer = findViewById(R.id.date_time_container);

        LinearLayout itemContainer = findViewById(R.id.item_container);
        LinearLayout discountContainer = findViewById(R.id.discount_container);
        LinearLayout estimatedContainer = findViewById(R.id.estimated_container);

        FNUIUtil.setBackgroundRect(dateTimeContainer, android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._1dp), 10);
        FNUIUtil.setBackgroundRect(itemContainer, android.R.color.white, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._1dp), 10);
        FNUIUtil.setBackgroundRect(discountContainer, R.color.smg_orange, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._1dp), 10);
        FNUIUtil.setBackgroundRect(estimatedContainer, com.android.foundation.R.color.gray1, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._1dp), 10);
        estimatedContainer.setVisibility(View.GONE);
        FNUIUtil.setBackgroundRect(findViewById(R.id.payment_container), R.color.bg_color, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);

        // Rendering of rows, totals and services waits for onHttpSuccess, which calls dataToView.
        makeServerCommunication(true);
        nextBtn = findViewById(R.id.next_btn);
        cartPrice = findViewById(R.id.service_price);
    }

    @Override
    protected void setClickListeners() {
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        if (sgApplication().eoCart() == null) {
            return;
        }

        // Carts that need no time slot hide the picker; execute applies the same test and then
        // skips date/time validation.
        if (sgApplication().eoCart().hideTimeSlot()) {
            dateTimeContainer.setVisibility(View.GONE);
        } else {
            setCalendarView();
        }

        // Toggling pickup edits the totals in place instead of recalculating: checking adds
        // bneCart.pickAmount to amount and records it as pickupAmt, unchecking subtracts it and
        // zeroes pickupAmt. With a fee of 100 and an amount of 500, checking gives 600, and if an
        // AMC covers pick/drop the discount also grows by 100.
        pickup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                sgApplication().eoCart().pickup = isChecked;
                if (isChecked) {
                    sgApplication().eoCart().amount += bneCart.pickAmount;
                    sgApplication().eoCart().pickupAmt = bneCart.pickAmount;
                    // isSettled also sets the cart's isPickDropSettled flag that setAmountOnViews
                    // reads below, so it must run before that call.
                    if (isSettled())
                        sgApplication().eoCart().discount += bneCart.pickAmount;
                } else {
                    sgApplication().eoCart().amount -= bneCart.pickAmount;
                    sgApplication().eoCart().pickupAmt = 0;
                    if (isSettled())
                        sgApplication().eoCart().discount -= bneCart.pickAmount;
                }
                pickAmtContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                setAmountOnViews();
            }
        });

        // Same handling as the pickup switch, using bneCart.dropAmount and the cart's drop and
        // dropAmt fields.
        dropOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                sgApplication().eoCart().drop = isChecked;
                if (isChecked) {
                    sgApplication().eoCart().amount += bneCart.dropAmount;
                    sgApplication().eoCart().dropAmt = bneCart.dropAmount;
                    if (isSettled())
                        sgApplication().eoCart().discount += bneCart.dropAmount;
                } else {
                    sgApplication().eoCart().amount -= bneCart.dropAmount;
                    sgApplication().eoCart().dropAmt = 0;
                    if (isSettled())
                        sgApplication().eoCart().discount -= bneCart.dropAmount;
                }
                dropAmtContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                setAmountOnViews();
            }
        });

        FNUIUtil.setBackgroundRect(pickupContainer, R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 100);
        FNUIUtil.setBackgroundRect(dropOffContainer, R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 100);


        // Order matters: the row list is rebuilt from the cart, totals and AMC claim flags are
        // computed from it, and only then are rows drawn, since each row's price display depends
        // on those flags.
        combineCartServices();
        calculateCartAmount();
        setCartServicesView();

        if (bneCart != null) {
            loadAdditionalServices();
            loadBanners(bneCart.bannerList, bannerLayout);
        }

        FNUIUtil.setBackgroundRect(nextBtn, R.color.smg_orange, android.R.color.holo_red_dark, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        cartPrice.setText(FNObjectUtil.to2Decimal(sgApplication().eoCart().payAbleAmount(), 1.0));
    }

    /**
     * The date/time check runs before the view id is tested, so it applies to any click routed
     * here; only the next button's id leads on to navigation.
     */
    @Override
    public void execute(View view) {
        Bundle bundle = new Bundle();

        if (!sgApplication().eoCart().hideTimeSlot()) {
            // An empty slot list leaves selectedTime null, so a date with no slots blocks the
            // booking here.
            if (isEmpty(selectedDate) || isEmpty(selectedTime)) {
                new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning) {
                    @Override
                    public void onWarningDismiss() {
                        dismiss();
                    }
                }.show("Please select service date/time");
                return;
            } else {
                bundle.putString("bookingDate", selectedDate.toCustFormat());
                // The slot index is sent as a whole hour: a selectedTime of 14 becomes "14:00:00".
                bundle.putString("selectedTime", selectedTime + ":00:00");
            }
        }

        if (view.getId() == nextBtn.getId()) {
            // An empty cart gets an error indicator; otherwise the bundle, with any date and time
            // added above, goes to PickAndDropFragment.
            if (sgApplication().cartItemCount() == 0) {
                FNUIUtil.showErrorIndicator("Your cart is empty");
            } else {
                PickAndDropFragment pickAndDropFragment = new PickAndDropFragment();
                bundle.putString("headerTxt", "Select Address");
                getHostActivity().updateFragment(pickAndDropFragment, bundle, true);
            }
        }
    }


    /**
     * Offers today plus the next nine days; today is included only while the current time index is
     * below the application's end index. With an end index of 20 and a current index of 21, the
     * list starts tomorrow and holds nine dates.
     */
    private void buildDateList() {
        if (isEmpty(mSimpleDateList))
            mSimpleDateList = new ArrayList<FNDate>();

        FNDate currentDate = currentDate();

        if (FNTimeUtil.timeIndex(FNTimeUtil.currentTime()) < sgApplication().endTimeIndex())
            mSimpleDateList.add(currentDate);

        for (int i = 1; i < 10; i++)
            mSimpleDateList.add(currentDate.offSetDay(i));
    }


    private int getNoOfDaysInAMonth(String month, int year) {
        switch (month) {
            case "January", "March", "May", "July", "August", "October", "December" -> { // 31 Days
                return 31;
            }
            case "April", "June", "September", "November" -> { // 30 Days
                return 30;
            }
            case "February" -> {
                return (((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0))) ? 29 : 28;
            }
        }
        return 0;
    }

    /**
     * Redraws every date card, highlighting selectedDate. On the first draw selectedDate is null,
     * so it defaults to the first date and that date's slots are loaded; later redraws leave the
     * slots alone. If mSimpleDateList is empty, no date is selected.
     */
    private void setCalendarView() {

        calendarContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (FNDate fnDate : mSimpleDateList) {
            final View items = inflater.inflate(R.layout.calendar_row, calendarContainer, false);
            items.setTag(fnDate);

            FNCardView dateContainer = items.findViewById(R.id.date_container);
            FNTextView monthView = items.findViewById(R.id.month);
            FNTextView dayView = items.findViewById(R.id.day);
            FNTextView dateView = items.findViewById(R.id.date);

            String dayString = FNDateUtil.shortDayNameFormatter().format(fnDate.toDate().getTime());
            String dateString = FNDateUtil.formatedDate(fnDate, "dd");

            monthView.setText(fnDate.monthName());
            dateView.setText(dateString);
            dayView.setText(dayString);

            if (selectedDate == null) {
                selectedDate = mSimpleDateList.get(0);
                getTimeSlots(selectedDate);
            }

            if (fnDate.equals(selectedDate)) {
                FNUIUtil.setBackgroundRect(dateContainer, com.android.foundation.R.color.smg_lighter_orange, R.color.smg_orange, getDimensionInt(R.dimen._2dp), getDimensionInt(R.dimen._5dp));
            } else {
                FNUIUtil.setBackgroundRect(dateContainer, android.R.color.white, android.R.color.white, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
            }

            calendarContainer.addView(items);

            items.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    selectedDate = (FNDate) items.getTag();
                    selectedTime = null;
                    // Redrawing first does not touch the slots, because selectedDate is now set
                    // and the redraw skips getTimeSlots.
                    setCalendarView();
                    // getTimeSlots appends, so the previous date's slots must be dropped first.
                    timeSlots.clear();
                    getTimeSlots(fnDate);
                }
            });
        }
    }

    /**
     * For today, slots start one index after the current time but not before the start index, and
     * stop before the end index: with a current index of 10, start 9 and end 18, the slots are 11
     * to 17. For other dates, each index from start to end is offset by the time index of that
     * date's own timestamp.
     */
    private void getTimeSlots(FNDate fnDate) {
        if (isEmpty(timeSlots))
            timeSlots = new ArrayList<>();

        if (currentDate().toDate().equals(fnDate.toDate())) {
            int startTime = FNTimeUtil.timeIndex(FNTimeUtil.currentTime()) + 1;

            startTime = Math.max(startTime, sgApplication().startTimeIndex());

            for (int i = startTime; i < sgApplication().endTimeIndex(); i++) {
                timeSlots.add(i);
            }
        } else {
            for (int i = sgApplication().startTimeIndex(); i < sgApplication().endTimeIndex(); i++) {
                timeSlots.add(FNTimeUtil.timeIndex(new FNTimestamp(fnDate.toDate())) + i);
            }
        }
        // The no-slots message shows when the range yields nothing, as happens late in the day for
        // today.
        noSlotsView.setVisibility(isEmpty(timeSlots) ? View.VISIBLE : View.GONE);

        setTimeSlotsView();
    }

    /**
     * Defaults selectedTime to the first slot when none is chosen; a row click stores that row's
     * tagged index and redraws.
     */
    private void setTimeSlotsView() {
        timeSlotsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Integer timeSlot : timeSlots) {
            final View items = inflater.inflate(R.layout.time_slots_row_layout, timeSlotsContainer, false);
            items.setTag(timeSlot);
            FNCardView dateContainer = items.findViewById(R.id.date_container);
            FNTextView timeSlotView = items.findViewById(R.id.time_slots);
            String time = FNTimeUtil.getTimeStrFromIndex(timeSlot);
            timeSlotView.setText(time);

            if (selectedTime == null) {
                selectedTime = timeSlots.get(0);
            }

            if (timeSlot.equals(selectedTime)) {
                FNUIUtil.setBackgroundRect(dateContainer, com.android.foundation.R.color.smg_lighter_orange, R.color.smg_orange, getDimensionInt(R.dimen._2dp), getDimensionInt(R.dimen._10dp));
            } else {
                FNUIUtil.setBackgroundRect(dateContainer, android.R.color.white, android.R.color.white, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._10dp));
            }

            timeSlotsContainer.addView(items);

            items.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    selectedTime = (Integer) items.getTag();
                    setTimeSlotsView();
                }
            });
        }
    }

    /**
     * Rows come only from cartServices, so callers run combineCartServices or calculateCartAmount
     * first. The date/time visibility check is repeated here, redrawing the calendar with the
     * current selection.
     */
    private void setCartServicesView() {
        cartServicesContainer.removeAllViews();

        if (sgApplication().eoCart().hideTimeSlot()) {
            dateTimeContainer.setVisibility(View.GONE);
        } else {
            setCalendarView();
        }


        for (CartItem cartItem : cartServices) {
            final View items = LayoutInflater.from(getContext()).inflate(R.layout.cart_services_row_layout, cartServicesContainer, false);

            FNImageView imageView = items.findViewById(R.id.image);
            imageView.setURL(cartItem.imageUrl(), R.drawable.noimage);

            FNFontViewField removeView = items.findViewById(R.id.cross_icon);
            FNTextView nameView = items.findViewById(R.id.service_name);

            FNTextView priceView = items.findViewById(R.id.service_price);
            FNTextView noteView = items.findViewById(R.id.note);
            FNTextView discountedPriceView = items.findViewById(R.id.discounted_price);
            // AMC-covered items, whether of a customer's own plan type or claimed in
            // calculateCartAmount, show the list price struck through and ₹0.0; others show the
            // struck list price beside discountedPrice.
            if ((cartItem.amcType != null && cartItem.amcType.equals("CUSTOMER_AMC")) || cartItem.customerAmcClaimedItem || cartItem.newAmcClaimedItem) {
                priceView.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
                discountedPriceView.setText(String.format("%s", "\u20B9" + "0.0"));
                if (cartItem.claimItemsCount > 0) {
                    noteView.setVisibility(View.VISIBLE);
                    noteView.setText(String.format("%s items claimed in AMC", cartItem.claimItemsCount));
                }
            } else {
                priceView.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
                discountedPriceView.setText(String.format("%s", "\u20B9" + cartItem.discountedPrice));
            }
            priceView.setText(String.format("%s", "\u20B9" + cartItem.price));

            // Deletes the item's id from the product maps and from the service, package and AMC
            // lists, and clears majorService if it matches. It then recalculates, redraws, reloads
            // the additional services so their Add/Remove labels match, and refreshes the header
            // count.
            removeView.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    sgApplication().eoCart().bookingProducts.remove(cartItem.id);
                    sgApplication().eoCart().bookingServices.removeIf(cartItem1 -> cartItem1.id.equals(cartItem.id));
                    sgApplication().eoCart().bookingPackages.removeIf(cartItem1 -> cartItem1.id.equals(cartItem.id));
                    sgApplication().eoCart().needToPurchaseAMCs.removeIf(cartItem1 -> cartItem1.id.equals(cartItem.id));
                    sgApplication().eoCart().globalProducts.remove(cartItem.id);
                    if (sgApplication().eoCart().majorService != null && sgApplication().eoCart().majorService.id.equals(cartItem.id))
                        sgApplication().eoCart().majorService = null;

                    cartServices.remove(cartItem);
                    calculateCartAmount();
                    setCartServicesView();
                    loadAdditionalServices();
                    getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
                }
            });
            nameView.setText(cartItem.name);
            if (cartItem.isProduct) {
                FNQuantityField quantityField = items.findViewById(R.id.qty_field);
                quantityField.setRoundOFFField(true);
                quantityField.setVisibility(View.VISIBLE);
                quantityField.setValue(cartItem.count, false);
                quantityField.setOnValueChangeListener(new FNQuantityField.OnValueChangeListener() {
                    @Override
                    public void onValueChanged(Number newValue) {
                        // A quantity of zero removes the product from the list and both product
                        // maps; any other value is written to the shared CartItem's count before
                        // totals and rows are rebuilt.
                        int value = FNObjectUtil.intValue(quantityField.getValue());
                        if (value == 0) {
                            cartServices.remove(cartItem);
                            sgApplication().eoCart().bookingProducts.remove(cartItem.id);
                            sgApplication().eoCart().globalProducts.remove(cartItem.id);
                        } else
                            cartItem.count = value;
                        calculateCartAmount();
                        setCartServicesView();
                        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());

                    }
                });
            }

            cartServicesContainer.addView(items);
        }
    }


    /**
     * Builds a new list in a fixed order: major service, booking services, packages, AMCs to
     * purchase, then booking products and global products in their maps' key order.
     */
    private void combineCartServices() {
        cartServices = new ArrayList<>();
        if (isNonEmpty(sgApplication().eoCart().majorService))
            cartServices.add(sgApplication().eoCart().majorService);

        if (isNonEmpty(sgApplication().eoCart().bookingServices))
            cartServices.addAll(sgApplication().eoCart().bookingServices);

        if (isNonEmpty(sgApplication().eoCart().bookingPackages))
            cartServices.addAll(sgApplication().eoCart().bookingPackages);

        if (isNonEmpty(sgApplication().eoCart().needToPurchaseAMCs))
            cartServices.addAll(sgApplication().eoCart().needToPurchaseAMCs);

        for (Long key : sgApplication().eoCart().bookingProducts.keySet()) {
            CartItem aProduct = sgApplication().eoCart().bookingProducts.get(key);
            cartServices.add(aProduct);
        }

        for (Long key : sgApplication().eoCart().globalProducts.keySet()) {
            CartItem aProduct = sgApplication().eoCart().globalProducts.get(key);
            cartServices.add(aProduct);
        }
    }

    @Override
    public FNHttpRequest getRequest() {

        // The service-centre id is sent as "id" only when the cart has one, and the reply is
        // parsed into a BNECart.
        FNHttpRequest request = FNHttpUtil.initPostRequest("additionalServices", sgApplication().actionURLs("additionalServices"));
        request.addHeader("Authorization", currentUser().authToken);
        request.addToObjectHash("customerId", currentUser().id);
        request.addToObjectHash("vehicleId", sgApplication().getVehicle().model.id);
        if (sgApplication().eoCart().serviceCenterId != null)
            request.addToObjectHash("id", sgApplication().eoCart().serviceCenterId);
        request.setResultEntityType(BNECart.class);

        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        super.onHttpSuccess(req, response);
        // Storing the reply before dataToView matters, since rendering and totals read bneCart for
        // fees, plans and services.
        bneCart = (BNECart) response.resultObject();
        dataToView();

    }

    /**
     * Each row is labelled "Remove" when its service is already in the cart and "Add" otherwise.
     * Rows are cleared first, so the method can be called again after a removal to refresh the
     * labels.
     */
    private void loadAdditionalServices() {
        if (isEmpty(bneCart.services))
            additionalSvcLabel.setVisibility(View.GONE);

        productContainer.removeAllViews();

        for (ServiceType serviceType : bneCart.services) {
            final View rowContainer = LayoutInflater.from(getContext()).inflate(R.layout.product_row_layout_new, productContainer, false);
            rowContainer.setOnClickListener(this);

            FNCardView layout = rowContainer.findViewById(R.id.cardViewLayout);
            FNImageView imageView = rowContainer.findViewById(R.id.image_view);
            imageView.setURL(serviceType.solidBgImg, R.drawable.noimage);

            FNTextView title = rowContainer.findViewById(R.id.title);
            FNTextView addView = rowContainer.findViewById(R.id.add_view);

            FNUIUtil.setBackgroundRect(imageView, R.color.transparentWhite, getDimensionInt(R.dimen._50dp));

            ((FNTextView) rowContainer.findViewById(R.id.price)).setText(String.format("Rs. %s", String.valueOf(serviceType.price)));
            title.setText(serviceType.name);

            if (serviceType.isServiceExistInCart()) {
                addView.setText("Remove");
            } else {
                addView.setText("Add");
            }

            addView.setTextColor(FNUIUtil.getColor(R.color.white));
            FNUIUtil.setBackgroundRect(addView, R.color.smg_orange, android.R.color.holo_red_dark, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));

            FNTextView attribute1 = rowContainer.findViewById(R.id.attr_1);
            FNTextView attribute2 = rowContainer.findViewById(R.id.attr_2);

            // Attribute lines are filled only when at least two attributes exist.
            if (isNonEmpty(serviceType.attributes) && serviceType.attributes.size() >= 2) {
                attribute1.setText(serviceType.attributes.get(0));
                attribute2.setText(serviceType.attributes.get(1));
            }

            addView.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    // The button's own text decides the action and flips before addService or
                    // removeService runs. cartServices is then rebuilt from the cart, recalculated
                    // and redrawn.
                    if (addView.getText().equals("Add")) {
                        addView.setText("Remove");
                        serviceType.addService();
                    } else {
                        addView.setText("Add");
                        serviceType.removeService();
                    }
                    FNUIUtil.setBackgroundRect(addView, R.color.smg_orange, android.R.color.holo_red_dark, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));

                    combineCartServices();
                    calculateCartAmount();
                    setCartServicesView();
                    getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
                }
            });

            FNUIUtil.setBackgroundRect(layout, android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 20);
            FNUIUtil.setBackgroundOval(rowContainer.findViewById(R.id.oval_view), com.android.foundation.R.color.dark_yellow, com.android.foundation.R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundOval(rowContainer.findViewById(R.id.oval_view_detail_2), com.android.foundation.R.color.dark_yellow, com.android.foundation.R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundOval(rowContainer.findViewById(R.id.detail_oval_view), R.color.smg_orange, R.color.smg_orange, 5);

            productContainer.addView(rowContainer);
        }
    }

    /**
     * Totals restart from zero on each call. CUSTOMER_AMC items add nothing, and every other item
     * adds price, tax and discount times count. NEW_AMC items stop there, while the rest are
     * matched against AMC coverage, purchased plans first.
     */
    private void calculateCartAmount() {
        sgApplication().eoCart().amount = 0;
        sgApplication().eoCart().tax = 0;
        sgApplication().eoCart().discount = 0;
        sgApplication().eoCart().amcClaimedAmt = 0;


        for (CartItem cartItem : cartServices) {
            // Flags are reset per item so coverage found in an earlier pass does not carry over
            // after the cart changes.
            cartItem.customerAmcClaimedItem = false;
            cartItem.claimItemsCount = 0;
            if ("CUSTOMER_AMC".equals(cartItem.amcType))
                continue;

            sgApplication().eoCart().amount += cartItem.price * cartItem.count;
            sgApplication().eoCart().tax += cartItem.tax * cartItem.count;
            sgApplication().eoCart().discount += cartItem.discount * cartItem.count;

            if ("NEW_AMC".equals(cartItem.amcType))
                continue;

            if (bneCart != null && bneCart.amcPurchasedPlans != null) {
                for (CartItem item : bneCart.amcPurchasedPlans) {
                    if (cartItem.isProduct) {
                        setItemStatus(item, cartItem, item.amcProduct);
                    } else {
                        setItemStatus(item, cartItem, item.amcService);
                    }
                }
            }


            // Plans still to be purchased are checked only when purchased plans left the item
            // unclaimed or covered fewer units than its count.
            if (!cartItem.customerAmcClaimedItem || cartItem.claimItemsCount < cartItem.count) {
                for (CartItem item : sgApplication().eoCart().needToPurchaseAMCs) {
                    if (cartItem.isProduct) {
                        setItemStatus(item, cartItem, item.amcProduct);
                    } else {
                        setItemStatus(item, cartItem, item.amcService);
                    }
                }
            }

            // isPikpartSale items without an AMC claim get an extra percentage when any purchased
            // plan exists: price 200, count 2 and productDiscount 10 add 400 × 10 / 100 = 40 to
            // discount. Services use serviceDiscount.
            if (bneCart != null && cartItem.isPikpartSale && !cartItem.customerAmcClaimedItem) {
                if (isNonEmpty(bneCart.amcPurchasedPlans)) {
                    sgApplication().eoCart().discount += (cartItem.price * cartItem.count) * (cartItem.isProduct ? bneCart.productDiscount : bneCart.serviceDiscount) / 100;
                }
            }
        }

        // Fees are added after the item totals, and settlePickDrop calls isSettled, which sets the
        // flag before setAmountOnViews reads it.
        settlePickDrop();
        setAmountOnViews();

    }

    /**
     * The fee comes from bneCart once loaded, otherwise from the pickupAmt or dropAmt stored in
     * the cart; an AMC-covered fee also goes into discount.
     */
    private void settlePickDrop() {
        if (sgApplication().eoCart().pickup) {
            sgApplication().eoCart().amount += bneCart == null ? sgApplication().eoCart().pickupAmt : bneCart.pickAmount;
            if (isSettled())
                sgApplication().eoCart().discount += bneCart == null ? sgApplication().eoCart().pickupAmt : bneCart.pickAmount;
        }
        if (sgApplication().eoCart().drop) {
            sgApplication().eoCart().amount += bneCart == null ? sgApplication().eoCart().dropAmt : bneCart.dropAmount;
            if (isSettled())
                sgApplication().eoCart().discount += bneCart == null ? sgApplication().eoCart().dropAmt : bneCart.dropAmount;
        }
    }

    // Pick-up/drop is free when a purchased or to-be-purchased AMC plan covers it
    private boolean isSettled() {
        // Cleared first so a cart that lost its covering plan shows fees again. The labelled break
        // leaves both loops at the first PICK_DROP or PICK_DROP_SCOOTY match.
        sgApplication().eoCart().isPickDropSettled = false;
        boolean isSettled = false;
        if (bneCart != null && bneCart.amcPurchasedPlans != null) {
            cart:
            for (CartItem item : bneCart.amcPurchasedPlans) {
                for (AnnualMaintenanceDetail result : item.amcService) {
                    if (result.typeId.equals("PICK_DROP") || result.typeId.equals("PICK_DROP_SCOOTY")) {
                        isSettled = true;
                        sgApplication().eoCart().isPickDropSettled = true;
                        break cart;
                    }
                }
            }
        }
        // Runs only when no purchased plan matched and the server reply has loaded.
        if (!isSettled && bneCart != null && sgApplication().eoCart().needToPurchaseAMCs != null) {
            cart:
            for (CartItem item : sgApplication().eoCart().needToPurchaseAMCs) {
                for (AnnualMaintenanceDetail result : item.amcService) {
                    if (result.typeId.equals("PICK_DROP") || result.typeId.equals("PICK_DROP_SCOOTY")) {
                        isSettled = true;
                        sgApplication().eoCart().isPickDropSettled = true;
                        break cart;
                    }
                }
            }
        }

        return isSettled;
    }

    private void setAmountOnViews() {
        // Fees read "0" while pick/drop is settled, and each fee shows only when its switch is on.
        pickupAmount.setText(sgApplication().eoCart().isPickDropSettled ? "0" : FNObjectUtil.to2Decimal(sgApplication().eoCart().pickupAmt, 1.0));
        dropAmount.setText(sgApplication().eoCart().isPickDropSettled ? "0" : FNObjectUtil.to2Decimal(sgApplication().eoCart().dropAmt, 1.0));
        dropAmount.setVisibility(sgApplication().eoCart().drop ? View.VISIBLE : View.GONE);
        pickupAmount.setVisibility(sgApplication().eoCart().pickup ? View.VISIBLE : View.GONE);
        taxAmt.setText(FNObjectUtil.to2Decimal(sgApplication().eoCart().tax, 1.0));
        // Counts rows, not units: a product with count 3 and one service give "2 Items".
        itemCount.setText(cartServices.size() + " Items");
        cartAmount.setText(FNObjectUtil.to2Decimal(sgApplication().eoCart().cartActAmount(), 1.0));
        discountAmt.setText(FNObjectUtil.to2Decimal(sgApplication().eoCart().discount, 1.0));
        payableAmt.setText(FNObjectUtil.to2Decimal(sgApplication().eoCart().payAbleAmount(), 1.0));
        cartPrice.setText(FNObjectUtil.to2Decimal(sgApplication().eoCart().payAbleAmount(), 1.0));
    }

    /**
     * For every AMC detail whose typeId matches the item, claims all of count when it fits
     * remainingCount, otherwise just the remaining units. Claimed units add price to amcClaimedAmt
     * and take back the tax and discount calculateCartAmount added for them. For count 3,
     * remaining 2 and price 150, amcClaimedAmt grows by 300 and claimItemsCount becomes 2; amount
     * itself is not reduced.
     */
    private void setItemStatus(CartItem item, CartItem cartItem, ArrayList<AnnualMaintenanceDetail> result) {
        for (AnnualMaintenanceDetail amc : result) {
            if (amc.typeId.equals(cartItem.typeId)) {
                if (cartItem.count <= amc.remainingCount()) {
                    sgApplication().eoCart().amcClaimedAmt += cartItem.price * cartItem.count;
                    sgApplication().eoCart().tax -= cartItem.tax * cartItem.count;
                    sgApplication().eoCart().discount -= cartItem.discount * cartItem.count;
                    cartItem.claimItemsCount = cartItem.count;
                    cartItem.customerAmcClaimedItem = true;
                    cartItem.itemClaimedAmcId = item.id;
                } else {
                    // A detail with nothing left leaves the item unclaimed.
                    if (amc.remainingCount() > 0) {
                        sgApplication().eoCart().amcClaimedAmt += cartItem.price * amc.remainingCount();
                        sgApplication().eoCart().tax -= cartItem.tax * amc.remainingCount();
                        sgApplication().eoCart().discount -= cartItem.discount * amc.remainingCount();
                        cartItem.claimItemsCount = amc.remainingCount();
                        cartItem.customerAmcClaimedItem = true;
                        cartItem.itemClaimedAmcId = item.id;
                    }
                }
            }
        }
    }

    @Override
    protected int fragmentLayout() {

        return R.layout.fragment_cart_layout;
    }

    @Override
    protected void setAccessibility() {

    }
}
