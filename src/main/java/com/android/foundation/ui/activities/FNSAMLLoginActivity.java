package com.android.foundation.ui.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.foundation.R;
import com.android.foundation.entity.SAMLConfig;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.ui.base.FNActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The Class FNSAMLLoginActivity.
 */
public class FNSAMLLoginActivity extends FNActivity {
    /**
     * The SAML config constant
     */
    public static final String SAML_CONFIG = "samlConfig";
    private WebView webView;
    private SAMLConfig samlConfig;

    @Override
    protected void getArgs() {
        Intent myIntent = getIntent();
        // Without the extra, samlConfig keeps its previous value.
        if (myIntent.hasExtra(SAML_CONFIG)) {
            samlConfig = myIntent.getParcelableExtra(SAML_CONFIG);
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_saml_login;
    }

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.main);
    }

    @Override
    protected void initView() {
        super.initView();
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(getSamlWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Cookies are cleared before loading so a login cookie from an earlier session is not read
        // as the new one.
        application().removeAllCookies();
        // Without auto-login info the URL is fetched with GET; otherwise the info is sent as the
        // POST body.
        if (isEmpty(samlConfig.autoLoginInfo)) {
            webView.loadUrl(samlConfig.url);
        } else {
            webView.postUrl(samlConfig.url, samlConfig.autoLoginInfo());
        }
    }

    /**
     * Creates the web view client that reads the login cookie once a page has finished loading.
     *
     * @return WebViewClient for samlWebView
     */
    private WebViewClient getSamlWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including each redirect of the login flow.
                setContentView(mainView);
                getCookieAndRedirectWith(url);
            }
        };
    }

    /**
     * Method to call after page is being finished
     * In this method we get the cookies and proceed with the login
     */
    private void getCookieAndRedirectWith(String url) {
        String cookieString;
        if (CookieManager.getInstance().hasCookies()) {
            cookieString = CookieManager.getInstance().getCookie(url);
            // No cookie for this URL means the login has not finished yet; a later page is checked
            // again.
            if (cookieString == null) {
                return;
            }
            proceedLoginWith(cookieString);
        }
    }

    /**
     * Method to login the user using this cookie.
     *
     * @param cookieString cookieString for login.
     */
    private void proceedLoginWith(String cookieString) {
        String[] cookieArray = cookieString.split(";");
        for (String cookie : cookieArray) {
            // contains() matches the name anywhere in the entry, value included, and every
            // matching entry triggers authentication.
            if (cookie.contains(samlConfig.cookieName)) {
                // Loading stops so the web page does not continue once the cookie has been taken.
                webView.stopLoading();
                FNLoginServiceFactory.factory().authenticateSAMLUser(decodeLoginMapFrom(cookie), true);
            }
        }
    }

    /**
     * Method to get get decoded login info from a cookie
     *
     * @param cookie which is to be decoded
     * @return decoded login info
     */
    private String decodeLoginMapFrom(String cookie) {
        String loginInfo;
        try {
            // Only the text between the first and second "=" is decoded, so " token=a%20b" gives
            // "a b" and "n=a=b" gives "a".
            loginInfo = URLDecoder.decode(cookie.split("=", -1)[1], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If decoding fails, the whole raw cookie entry is returned.
            loginInfo = cookie;
            FNLogUtil.sendToLogger(e.getMessage());
        }
        return loginInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            // Child views are removed before destroy, and the field is cleared so the destroyed
            // WebView is not reused.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void execute(View view) {

    }
}
