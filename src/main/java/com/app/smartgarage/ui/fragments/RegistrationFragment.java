/*
 * Collects a first name, last name and phone number and registers the user with a POST to the
 * saveUser action. The phone number and an auth token arrive as fragment arguments. The number
 * prefills the phone field, and the token goes in the Authorization header. On a successful
 * response the returned EOCurrentUser becomes the application's current user, and the main
 * activity class from the activity factory is started.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.android.foundation.factory.FNMainActivityFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCellNumberField;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.EOCurrentUser;
import com.example.smargarage.R;

public class RegistrationFragment extends SGFragment
{
    private FNEditText fName, lName;
    /**
     * Both are filled from the arguments in getArgs; token is read only when the request is built.
     */
    private String myNumber, token;
    private FNCellNumberField cellNumberField;


    FNButton registerBtn;

    @Override
    protected void loadView()
    {
        fName = findViewById(R.id.first_name_edittext);
        lName = findViewById(R.id.last_name_edittext);
        cellNumberField = findViewById(R.id.contactNumber);
        registerBtn = findViewById(R.id.register_btn);

        // All three outlined boxes share these values: a 1dp dark gray border and 5dp corners over
        // the background color.
        int strokeWidth = FNUIUtil.getDimensionInt(R.dimen._1dp);
        float cornerRadius = getDimension(R.dimen._5dp);

        FNUIUtil.setBackgroundRect(fName, R.color.bg_color, R.color.dark_gray, strokeWidth, cornerRadius);
        FNUIUtil.setBackgroundRect(lName, R.color.bg_color, R.color.dark_gray, strokeWidth, cornerRadius);
        // The phone field is outlined through its container view rather than through the field
        // itself.
        FNUIUtil.setBackgroundRect(findViewById(R.id.contact_container), R.color.bg_color, R.color.dark_gray, strokeWidth, cornerRadius);

    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_registration_layout;
    }

    @Override
    protected void setClickListeners() {
        registerBtn.setOnClickListener(this);
    }

    @Override
    protected void dataToView()
    {
      // Shows the number passed in under the phoneNumber argument.
      cellNumberField.setValue(myNumber);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void getArgs() {

        myNumber = getArgsString("phoneNumber");
        // to handle token-based authentication
        token = getArgsString("authToken");
    }

    @Override
    public void execute(View view)
    {
         if (view.getId() == R.id.register_btn)
        {
            // The request body is an object hash built from the three fields. The phone value is
            // read back from the field, so edits to the prefilled number are what gets sent.
            FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("saveUser", sgApplication().actionURLs("saveUser"));

            httpRequest.addToObjectHash("firstName", FNObjectUtil.getTextFromView(fName));
            httpRequest.addToObjectHash("lastName", FNObjectUtil.getTextFromView(lName));
            httpRequest.addToObjectHash("phoneNumber", cellNumberField.getValue());

            // to handle token-based authentication
            httpRequest.addHeader("Authorization", token);


            // The response is parsed into an EOCurrentUser, which onHttpSuccess reads back through
            // resultObject.
            httpRequest.setResultEntityType(EOCurrentUser.class);
            httpRequest.setShowInfo(false);

            FNHttpUtil.doRequest(new IHttpCallback()
            {
                @Override
                public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse)
                {
                    EOCurrentUser currentUser = httpResponse.resultObject();
                    // The user is stored before the main activity starts, so code reading the
                    // current user there finds it set.
                    sgApplication().setCurrentUser(currentUser);

                    Intent intetnt = new Intent(getHostActivity(), FNMainActivityFactory.factory().activityClass());
                    startActivity(intetnt);
                }
            },httpRequest,true);
        }
    }
}
