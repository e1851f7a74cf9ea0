/*
 * Keeps the login email and password only in encrypted form. The setters encrypt, the readable
 * accessors decrypt, and isLoggedIn checks the decrypted values.
 */
package com.android.foundation.bean;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.util.FNEncryption;

import org.apache.commons.lang3.StringUtils;

public class BNELoginInfo extends FNObject
{
    public String emailID;
    public String password;
    public Long   scPK;

    public void setEncryptEmailId(String data)
    {
        // Null or empty input sets the field to null instead of encrypting it.
        this.emailID = isNonEmptyStr(data) ? FNEncryption.encrypt(data) : null;
    }

    public void setEncryptPassword(String data)
    {
        this.password = isNonEmptyStr(data) ? FNEncryption.encrypt(data) : null;
    }

    public String readablePassword()
    {
        return isNonEmptyStr(this.password) ? FNEncryption.decrypt(password) : null;
    }

    public String readableEmailId()
    {
        return isNonEmptyStr(this.emailID) ? FNEncryption.decrypt(emailID) : null;
    }

    public boolean isLoggedIn()
    {
        // A decrypted email is always required, but the password can be absent when SAML login is
        // enabled.
        return isNonEmpty(readableEmailId()) && (isNonEmpty(readablePassword()) || (FNApplicationHelper.application().isSAMLLoginEnabled()));
    }

    public boolean isAuthenticated(String emailId)
    {
        // The email match ignores case, so stored and given values that differ only in letter case
        // still authenticate.
        return this.isLoggedIn() && StringUtils.equalsIgnoreCase(readableEmailId(), emailId);
    }
}
