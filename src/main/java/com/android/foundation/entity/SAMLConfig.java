/*
 * Holds SAML auto-login settings; autoLoginInfo() returns its bytes in the platform default
 * charset, or null when empty.
 */
package com.android.foundation.entity;

import com.android.foundation.FNObject;

public class SAMLConfig extends FNObject {

    public String autoLoginInfo, cookieName, url;

    public byte[] autoLoginInfo() {
        return isNonEmptyStr(autoLoginInfo) ? autoLoginInfo.getBytes() : null;
    }
}
