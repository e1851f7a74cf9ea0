package com.android.foundation.util;

import com.android.foundation.httpworker.IHTTPReq;

/**
 * Interface used for converting server status code to respective messages
 */
public interface FNRespUtilInterface {

    /**
     * method used to check whether custom msg exists for the ajax id
     *
     * @return true if custom msg exists
     */
    public boolean isCustomMsgExists(IHTTPReq req);

    /**
     * method will return msg for the ajax id
     *
     * @return message string
     */
    public String msgForAjaxId(IHTTPReq req);


    /**
     * method is used, whether message has to shown for errors
     * @return true means show message
     */
    public boolean showMessageOnError(String ajaxId);


    /**
     * method to check whether warning should be treates as error
     * @param ajaxId ajax id
     * @return true means treat warning as error
     */
    public boolean warningAsError(String ajaxId);

    /**
     * add to ajaxmsg map
     * @param ajaxId - ajax id
     * @param msgId - msg id
     */
    public void addToMap(String ajaxId, Object msgId);
}
