/*
 * Lists the current user's saved addresses and lets them add, edit or delete one through server
 * calls. getRequest builds the post that fetches the list, and onHttpSuccess stores the decoded
 * list in addressEntityList and redraws it through dataToView, which hands each entry to
 * createRow. Adding and editing both go through AddEditAddressDialog and then addAddress, while
 * deleting goes through deleteAddress. After either call returns without error the page is
 * reloaded, rather than the list being patched locally.
 */
package com.app.smartgarage.ui.fragments;

import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.layout.FNLinearLayout;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.dialog.AddEditAddressDialog;
import com.app.smartgarage.entity.EOAddress;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AddressSummaryFragment extends SGFragment {
  /**
   * Read from the "isFromProfile" argument; only when it is true does loadView start a server call
   * itself.
   */
  private boolean isFromProfile;
  /**
   * Backing list for the rows. It starts empty so dataToView can draw before any reply, and each
   * successful fetch replaces it as a whole.
   */
  ArrayList<EOAddress> addressEntityList = new ArrayList<>();

  @Override
  protected int fragmentLayout() {
    return R.layout.address_summary_layout;
  }

  @Override
  protected void getArgs() {
    isFromProfile = getArgsBoolean("isFromProfile");
  }

  @Override
  protected void loadView() {
    // When the flag is false, this method starts no server call.
    if (isFromProfile)
      makeServerCommunication(true);

    ((FNLinearLayout) findViewById(R.id.add_address_container)).setOnClickListener(this);
  }

  @Override
  protected void dataToView() {
    loadAltaListView(R.layout.address_row, addressEntityList, true, true);
  }

  @Override
  public void createRow(View view, Object entity, int position) {
    final EOAddress addressEntity = (EOAddress) entity;
    FNCardView card_view = (FNCardView) view.findViewById(R.id.address_card);
    // Alternates card borders by row: position 0 gets green, 1 orange, 2 green again, and so on.
    if (position % 2 == 1) {
      card_view.setBackground(FNUIUtil.getDrawable(R.drawable.border_orange));
    } else {
      card_view.setBackground(FNUIUtil.getDrawable(R.drawable.border_green));
    }
    ((FNTextView) view.findViewById(R.id.addressLine1)).setText(addressEntity.address1);
    ((FNTextView) view.findViewById(R.id.addressLine2)).setText(addressEntity.fullAddress);
    ((FNFontViewField) view.findViewById(R.id.edit_address)).setOnClickListener(new FNOnClickListener() {
      @Override
      public void execute(View view) {
        // Passes the row's own entity, so the dialog opens prefilled and the save writes into that
        // same object.
        addEditAddressDialog(addressEntity);
      }
    });
    ((FNFontViewField) view.findViewById(R.id.delete_address)).setOnClickListener(new FNOnClickListener() {
      @Override
      public void execute(View view) {
        deleteAddress(addressEntity.id);
      }
    });

  }

  /**
   * Posts the user id together with the address id to the delete action, authorised by the user's
   * token.
   */
  private void deleteAddress(Long id) {
    FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("deleteAddress", sgApplication().actionURLs("deleteAddress"));
    fnHttpRequest.addHeader("Authorization",currentUser().authToken);
    fnHttpRequest.addToObjectHash("id", currentUser().id);
    fnHttpRequest.addToObjectHash("addressId", id);
    FNHttpUtil.doRequest(new IHttpCallback() {
      // Left empty; the outcome is handled once the response message dialog is dismissed.
      @Override
      public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {

      }

      @Override
      public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
        // Reloads only when the server reported no error, so a failed delete leaves the shown list
        // unchanged.
        if(!fnHttpResponse.isError()){
          reloadPage();
        }
      }
    }, fnHttpRequest);
  }

  @Override
  protected void setClickListeners() {
  }

  @Override
  protected void setAccessibility() {
  }

  @Override
  public void execute(View v) {
    if (v.getId() == R.id.add_address_container) {
      // Passing null tells the dialog and onConfirmation that this is a new address.
      addEditAddressDialog(null);
    }
  }

  private void addEditAddressDialog(EOAddress addressEntity) {
    new AddEditAddressDialog(getHostActivity(), addressEntity) {
      @Override
      public void onConfirmation() {
        // For an edit this is the same object held in addressEntityList, so its fields change in
        // place before the server replies. For an add, a fresh EOAddress is created. City and
        // state are taken from the selected items' detail1 values, not from typed text.
        EOAddress addressEntityUpdated = addressEntity;
        if(addressEntityUpdated == null){
          addressEntityUpdated = new EOAddress();
        }
        addressEntityUpdated.address1 = getTextFromView(homeNoView);
        addressEntityUpdated.address2 = getTextFromView(areaView);
        addressEntityUpdated.landmark = getTextFromView(landMarkView);
        addressEntityUpdated.city = cityView.getSelectedItem().getDetail1();
        addressEntityUpdated.state = stateView.getSelectedItem().getDetail1();
        addressEntityUpdated.pincode = getTextFromView(pincodeView);
        addAddress(addressEntityUpdated);
        dismiss();
      }
    }.show();
  }


  /**
   * New and edited addresses both go to this one action, with the whole object sent under
   * "address" next to the user id.
   */
  private void addAddress(EOAddress addressEntity) {
    FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("addUpdateAddress", sgApplication().actionURLs("addUpdateAddress"));
    fnHttpRequest.addHeader("Authorization",currentUser().authToken);
    fnHttpRequest.addToObjectHash("id", currentUser().id);
    fnHttpRequest.addToObjectHash("address", addressEntity);
    FNHttpUtil.doRequest(new IHttpCallback() {
      @Override
      public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {

      }

      @Override
      public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
        if(!fnHttpResponse.isError()){
          reloadPage();
        }
      }
    }, fnHttpRequest);
  }


  @Override
  public FNHttpRequest getRequest() {
    // The type token makes the response decode into ArrayList<EOAddress>, which onHttpSuccess then
    // casts back.
    FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("addresses", sgApplication().actionURLs("addresses"));
    fnHttpRequest.addHeader("Authorization",currentUser().authToken);
    fnHttpRequest.addToObjectHash("id", currentUser().id);
    fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<EOAddress>>() {
    }.getType());
    return fnHttpRequest;
  }

  @Override
  public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
    // Base handling runs first; only then is the list replaced and redrawn.
    super.onHttpSuccess(ihttpReq, fnHttpResponse);
    addressEntityList = (ArrayList<EOAddress>) fnHttpResponse.resultObject();
    if (addressEntityList == null) { // an empty list comes back as null
      addressEntityList = new ArrayList<>();
    }
    dataToView();
  }
}
