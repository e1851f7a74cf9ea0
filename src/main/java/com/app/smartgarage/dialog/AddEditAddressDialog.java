/*
 * A dialog for entering or editing an address with house, area, landmark, state, city and pincode
 * fields. onCreate styles the views, wires the buttons and starts a GET_LOCATIONS request. Only
 * when that request succeeds does loadBody fill the state dropdown and, if an address was given,
 * prefill the fields. Picking a state fills the city dropdown from that state's names. Submit
 * calls onConfirmation, which is empty in this class, so saving happens only where it is
 * overridden.
 */
package com.app.smartgarage.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNDropDownG;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.bean.BNEStateCity;
import com.app.smartgarage.constants.SGAjaxActionID;
import com.app.smartgarage.entity.EOAddress;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AddEditAddressDialog extends FNDialog {

    public FNEditText homeNoView;
    public FNEditText areaView;
    public FNEditText landMarkView;
    public FNDropDownG cityView;
    public FNDropDownG stateView;
    public FNEditText pincodeView;
    public FNButton submitBtn;
    public FNFontViewField closeIcon;
    /**
     * Filled from the GET_LOCATIONS response and null until then; getFnuiEntitySstateCitiesList
     * iterates it, so loadBody must not run before the response arrives.
     */
    public ArrayList<BNEStateCity> stateCities;
    public ArrayList<FNUIEntity> fnuiEntitySstateCitiesList;
    /**
     * The address being edited, or null when adding one; it decides whether loadBody prefills the
     * fields.
     */
    EOAddress addressEntity;
    /**
     * Holds the address's state from the prefill until the first state callback uses it and clears
     * it.
     */
    BNEStateCity bneStateCity;

    public AddEditAddressDialog(Activity context,EOAddress address) {
        super(context);
        this.addressEntity=address;
    }

    public void onConfirmation() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutID());
        float radius = FNUIUtil.getDimension(R.dimen._10dp);
        int widthDp = getContext().getResources().getConfiguration().screenWidthDp;
        // The width is the screen width in dp less 30, passed through FNUtil.getDipFromPixel; the
        // height wraps the content.
        getWindow().setLayout(FNUtil.getDipFromPixel(getContext(), widthDp - 30), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Eight equal radius values round every corner alike.
        FNUIUtil.setBackgroundRound(findViewById(R.id.DialogNLayout), R.color.bg_color, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        homeNoView = findViewById(R.id.house_no_editText);
        areaView = findViewById(R.id.area_editText);
        landMarkView = findViewById(R.id.landmark_editText);
        stateView = findViewById(R.id.state_dropdown);
        cityView = findViewById(R.id.city_dropdown);
        pincodeView = findViewById(R.id.pincode_editText);
        submitBtn = findViewById(R.id.submitButton);
        closeIcon = findViewById(R.id.cancelButton);

        // A transparent window lets the rounded corners of DialogNLayout show in place of the
        // default dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        FNUIUtil.setBackgroundRect(homeNoView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")), FNUIUtil.getDimensionInt(R.dimen._1dp),
                FNUIUtil.getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(areaView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")), FNUIUtil.getDimensionInt(R.dimen._1dp),
                FNUIUtil.getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(landMarkView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")), FNUIUtil.getDimensionInt(R.dimen._1dp),
                FNUIUtil.getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(pincodeView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")), FNUIUtil.getDimensionInt(R.dimen._1dp),
                FNUIUtil.getDimensionInt(R.dimen._5dp));

        setSpannable((FNTextView) findViewById(R.id.flat_label), "Flat/House No./Building");
        setSpannable((FNTextView) findViewById(R.id.area_label), "Area/Street/Sector");
        setSpannable((FNTextView) findViewById(R.id.pincode_label), "Pincode");
        setSpannable((FNTextView) findViewById(R.id.city_label), "City");
        setSpannable((FNTextView) findViewById(R.id.state_label), "State");
        cityView.setBackgroundRectOfMainView();
        stateView.setBackgroundRectOfMainView();
        // Touching outside the dialog does not close it; the cancel icon does.
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadFooter();
        getStateAndCity();

    }

    /**
     * Appends a red asterisk after the label. For "City", start is 4 and closetEnd is 5, so only
     * the fifth character, the asterisk, is coloured; the exclusive flags keep text inserted at
     * either edge uncoloured.
     */
    private void setSpannable(FNTextView textView, String label) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(label);
        int start = stringBuilder.length();
        stringBuilder.append("*");
        int closetEnd = stringBuilder.length();
        stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, closetEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(stringBuilder);
    }

    protected void loadBody() {
        // Builds one dropdown entity per state, each carrying its BNEStateCity as the row object.
        getFnuiEntitySstateCitiesList();
        stateView.setItems(fnuiEntitySstateCitiesList);
        if (addressEntity != null) {
            homeNoView.setText(addressEntity.address1);
            areaView.setText(addressEntity.address2);
            landMarkView.setText(addressEntity.landmark);
            // Finds the address's state by an exact string match on the entity text; if nothing
            // matches, no state is selected and bneStateCity stays null.
            for (int i = 0; i < fnuiEntitySstateCitiesList.size(); i++) {
                if (fnuiEntitySstateCitiesList.get(i).getDetail1().equals(addressEntity.state)) {
                    bneStateCity = (BNEStateCity) fnuiEntitySstateCitiesList.get(i).getRowObject();
                    stateView.setItemIndex(i);
                    break;
                }
            }
            pincodeView.setText(addressEntity.pincode);
        }
        // Each state choice replaces the city dropdown's items with a fresh list holding one
        // entity per name in that state.
        stateView.setSpinnerListener(new FNDropDownG.OnSpinnerListener() {
            @Override
            public void selectedItem(FNUIEntity fnuiEntity) {
                BNEStateCity bneStateCity = (BNEStateCity) fnuiEntity.getRowObject();
                ArrayList<FNUIEntity> entityArrayList = new ArrayList<>();
                // The first callback after a prefill uses the stored state instead of the selected
                // row's state, then clears it, so every later callback uses the row the user
                // picked.
                if (AddEditAddressDialog.this.bneStateCity != null) {
                    bneStateCity = AddEditAddressDialog.this.bneStateCity;
                    AddEditAddressDialog.this.bneStateCity = null;
                }
                bneStateCity.name.forEach((name) -> {
                    FNUIEntity entity = new FNUIEntity();
                    entity.setDetail1(name);
                    entityArrayList.add(entity);
                });
                cityView.setItems(entityArrayList);
                if (addressEntity != null) {
                    // Tries to reselect the address's city in every state's list. indexOf gives -1
                    // when the city is not there, and that value goes straight to setItemIndex.
                    cityView.setItemIndex(bneStateCity.name.indexOf(addressEntity.city));
                }
            }
        });

        cityView.setSpinnerListener(new FNDropDownG.OnSpinnerListener() {
            @Override
            public void selectedItem(FNUIEntity fnuiEntity) {
                fnuiEntity.getDetail1();
            }
        });
    }

    protected void loadFooter() {
        // loadFooter runs from onCreate and again after the locations load, so these settings are
        // applied twice; both runs set the same values.
        FNUIUtil.setBackgroundRect(submitBtn, R.color.smg_orange, 50.0f);
        submitBtn.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }


    @Override
    public void execute(View view) {
        // Both buttons share this dialog as their click listener, and the view id picks cancel or
        // submit.
        if (view.getId() == R.id.cancelButton) {
            dismiss();
        } else if (view.getId() == R.id.submitButton) {
            onConfirmation();
        }
    }

    @Override
    protected int layoutID() {
        return R.layout.add_edit_address_dialog;
    }

    public SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    /**
     * Creates the list only when it is null or empty; otherwise new entries are appended after the
     * existing ones.
     */
    private void getFnuiEntitySstateCitiesList() {
        if (FNObjectUtil.isEmpty(fnuiEntitySstateCitiesList)) {
            fnuiEntitySstateCitiesList = new ArrayList<>();
        }
        for (int i = 0; i < stateCities.size(); i++) {
            FNUIEntity entity = new FNUIEntity();
            BNEStateCity city = stateCities.get(i);
            entity.setDetail1(city.state);
            entity.setRowObject(city);
            fnuiEntitySstateCitiesList.add(entity);
        }
    }

    public void getStateAndCity() {
        // The action id serves both as the request id and as the key passed to actionURLs to get
        // the URL.
        FNHttpRequest request = FNHttpUtil.initGetRequest(SGAjaxActionID.GET_LOCATIONS, sgApplication().actionURLs(SGAjaxActionID.GET_LOCATIONS));
        // The anonymous TypeToken keeps the full type ArrayList<BNEStateCity> at runtime, which
        // the cast in onHttpSuccess relies on.
        request.setResultEntityType(new TypeToken<ArrayList<BNEStateCity>>() {
        }.getType());
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
                stateCities = (ArrayList<BNEStateCity>) response.resultObject();
                // stateCities is set first because loadBody reads it.
                loadBody();
                loadFooter();
            }
        }, request, true);
    }
}
