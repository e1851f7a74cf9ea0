/*
 * Carries the error state of a server response: status flags, a response code and three message
 * groups. getMessage and getErrorDetail both take the first group with a non-empty msgArray, in
 * the order panel, other, collection. The constructor creates all three groups, so lookups fall
 * through only on empty text unless a field is later set to null.
 */
package com.android.foundation;

import com.android.foundation.util.FNUtil;

public class FNResponseError extends FNObject {

    private static final long serialVersionUID = 1L;

    public boolean isError;
    public boolean isWarning;
    public int responseCode;
    public boolean isSessionTimedOut;
    public boolean isForbidden;
    public boolean isNetworkUnavailable;
    public FNResponseMsg responseMsColl;
    public FNResponseMsg responseMsPanel;
    public FNResponseMsg responseMsOther;
    /**
     * Transient, so Java serialization skips it and a deserialized copy has a null throwable.
     */
    public transient Throwable throwable;

    public FNResponseError() {
        this.responseMsColl = new FNResponseMsg();
        this.responseMsPanel = new FNResponseMsg();
        this.responseMsOther = new FNResponseMsg();
    }

    public String getMessage() {
        String str = null;
        // Example: panel empty, other "A", collection "B" gives "A"; the collection is read only
        // when the other two are empty.
        if (this.responseMsPanel != null && !this.isEmpty(this.responseMsPanel.msgArray)) {
            str = this.responseMsPanel.msgArray;
        } else if (this.responseMsOther != null && !this.isEmpty(this.responseMsOther.msgArray)) {
            str = this.responseMsOther.msgArray;
        } else if (this.responseMsColl != null && !this.isEmpty(this.responseMsColl.msgArray)) {
            str = this.responseMsColl.msgArray;
        }

        // When no group has text, str stays null and null is returned without conversion.
        if (isNonEmptyStr(str)) {
            str = FNUtil.unicodeToString(str);
        }

        return str;
    }

    public String getErrorDetail() {
        String str = null;
        if (this.responseMsPanel != null && !this.isEmpty(this.responseMsPanel.msgArray)) {
            // The index is ignored by FNResponseMsg, so this returns the same text as getMessage,
            // without unicode conversion.
            str = this.responseMsPanel.getErrorDetail(0);
        } else if (this.responseMsOther != null && !this.isEmpty(this.responseMsOther.msgArray)) {
            str = this.responseMsOther.getErrorDetail(0);
        } else if (this.responseMsColl != null && !this.isEmpty(this.responseMsColl.msgArray)) {
            str = this.responseMsColl.getErrorDetail(0);
        }
        return str;
    }
}
