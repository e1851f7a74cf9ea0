/*
 * Describes one response message by ID, flags and column key, and keeps a list of parameter
 * strings.
 */
package com.android.foundation;

import java.util.ArrayList;

public class FNResponseMsgDetail extends FNObject {

    public boolean isWarning;
    public String msgID;
    public ArrayList<String> msgParamArray;
    public boolean isDialogBoxAlert;
    public String columnKey;

    public void addError(String error) {

        // Empty input is ignored, and the list is created only on the first real value.
        if (this.isEmpty(error)) {
            return;
        }

        if (this.msgParamArray == null) {
            this.msgParamArray = new ArrayList<>();
        }

        this.msgParamArray.add(error);
    }

    public String getErrorDetail(int index) {
        // Example: with list ["a"], index 1 or -1 returns "" rather than null.
        if (index >= 0 && !this.isEmpty(this.msgParamArray) && index < this.msgParamArray.size()) {
            return this.msgParamArray.get(index);
        }
        return "";
    }
}
