/*
 * One service or product line of a maintenance plan, with granted and claimed counts and a unit
 * used in the display strings.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;
import com.google.gson.annotations.SerializedName;

public class AnnualMaintenanceDetail extends FNEntityObject {

    @SerializedName(alternate = "serviceName", value = "name")
    public String serviceName;

    public int Long;
    public String typeId, unit;
    private int grant, claim;


    @Override
    public Object primaryKey() {
        return primaryKey;
    }

    /**
     * Grant 5 and claim 2 give 3; nothing clamps the result, so more claims than grants give a
     * negative count.
     */
    public int remainingCount() {
        return grant - claim;
    }

    public String grantString() {
        return grant + " " + unit;
    }


    public String claimString() {
        return claim + " " + unit;
    }

}
