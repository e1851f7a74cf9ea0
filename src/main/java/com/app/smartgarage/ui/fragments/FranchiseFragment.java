/*
 * Shows a franchise web page in a WebView, with a button that opens FranchiseFormFragment so the
 * user can fill in an enquiry.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.model.FNUIEntity;
import com.example.smargarage.R;

import java.util.ArrayList;

public class FranchiseFragment extends SGFragment {

    WebView webView;

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_franchise_layout;
    }

    private FNButton franchiseBtn;
    private ArrayList<FNUIEntity> faqList;

    @Override
    protected void loadView() {
        webView = (WebView) findViewById(R.id.web_view);
        franchiseBtn = (FNButton) findViewById(R.id.franchiseBtn);
        // The button is made visible in code, whatever its layout default is.
        franchiseBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {
        franchiseBtn.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled before loadUrl so that they apply to the page
        // being loaded.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl("https://www.franchise-portal.example/new-franchise");
    }

    @Override
    public void execute(View v) {
        if (v.getId() == franchiseBtn.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("headerTxt", "Fill Form");
            // Opens the form with "Fill Form" as its header text.
            getHostActivity().updateFragment(new FranchiseFormFragment(), bundle, true);
        }
    }

    @Override
    public void createRow(View view, Object o) {

    }
}
