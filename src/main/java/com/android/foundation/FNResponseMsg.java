/*
 * Holds one message string; getErrorDetail returns it for any index.
 */
package com.android.foundation;

public class FNResponseMsg extends FNObject {
    private static final long serialVersionUID = 1L;
    public String msgArray;

    public String getErrorDetail(int index) {
        return msgArray;
    }
}
