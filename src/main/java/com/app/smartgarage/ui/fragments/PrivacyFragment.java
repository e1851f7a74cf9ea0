/*
 * Shows the privacy policy page in a WebView: loadView finds the view in the inflated layout, and
 * dataToView configures it and loads the page.
 */
package com.app.smartgarage.ui.fragments;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.smargarage.R;

public class PrivacyFragment extends SGFragment {

    WebView webView;

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_franchise_layout;
    }

    @Override
    protected void loadView() {
        webView =findViewById(R.id.web_view);
    }

    @Override
    protected void dataToView() {
    WebSettings webSettings = webView.getSettings();
    // JavaScript and DOM storage are turned on before loadUrl so the page can run its scripts and
    // use local storage from its first load.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webView.loadUrl("https://www.autoshop-portal.example/privacy-policy");

    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    public void execute(View trigger) {

    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    public void createRow(View view, Object anObject) {

    }
}
