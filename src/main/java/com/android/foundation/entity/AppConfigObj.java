/*
 * Holds one environment's configuration as Gson reads it, with alternate JSON keys accepted for
 * the environment ID, SSO URL and PIN code, and a nested list of host configurations of the same
 * type. Its string form is the environment ID, and equals lets it be matched against a search
 * string.
 */
package com.android.foundation.entity;

import com.android.foundation.FNObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

public class AppConfigObj extends FNObject {

    public String id;

    @SerializedName(alternate = {"EnvironmentID"}, value = "environmentID")
    public String environmentID;

    @SerializedName(alternate = {"SsoUrl", "url"}, value = "ssoUrl")
    public String ssoUrl;

    public boolean isDirectUrl;
    public boolean isSAMLEnabled;
    public boolean isAuthRequired;
    public boolean isTestingEnabled;

    @SerializedName(alternate = {"PinCode"}, value = "pinCode")
    public String pinCode;

    public String password;


    public String envVersionId;

    public ArrayList<AppConfigObj> hostList = new ArrayList<>();

    @Override
    public String toString() {
        return environmentID;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof String))
            return super.equals(obj);
        String objStr = ((String) obj).toLowerCase(Locale.ENGLISH);
        // A String argument matches when it occurs, ignoring case, inside environmentID or id, so
        // "prod" matches an environmentID of "EU-Prod-1"; fields failing isNonEmptyStr are
        // skipped.
        return (isNonEmptyStr(environmentID) && environmentID.toLowerCase(Locale.ENGLISH).contains(objStr)) || (isNonEmptyStr(id) && id.toLowerCase(Locale.ENGLISH).contains(objStr));
    }

    public void setSsoUrl(String url)
    {
        ssoUrl=url;
    }

    public void setEnvVersionId(String envVersionId) {
        this.envVersionId = envVersionId;
    }
}
