package com.android.foundation.httpworker;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.FNResponseError;
import com.android.foundation.FNResponseMsgDetail;
import com.android.foundation.FNResponseResult;
import com.android.foundation.factory.FNResponseUtilFactory;
import com.android.foundation.json.FNGson;
import com.android.foundation.util.FNHttpMessages;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNResponseErrorCode;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * POJO to capture result (data) and error (msg) from HTTP response.
 *
 */
public class FNHttpResponse extends FNObject {
    /**
     * FNResponseResult result has all data from server's response send back to client.
     */
    public FNResponseResult responseResult;

    /**
     * FNResponseError error has message details received from response
     */
    public FNResponseError responseMsg;

    /**
     * Bound to the JSON field "errorCode". Compared against the MOB000 and MOB001 codes, and null
     * when no code is given.
     */
    @SerializedName("errorCode")
    public String customErrorCode;
    public boolean doUnRegisterClient;
    public boolean doLogOut;
    public boolean isNotificationExist;
    public String langID;
    public boolean isPageRefresh;

    /**
     * Marked transient, so Gson's default settings leave it out of the JSON. It starts at 200, so
     * a new response counts as OK until evaluateError or addResult sets another status.
     */
    private transient int httpStatusCode = HttpURLConnection.HTTP_OK;
    private transient Object dataObject;

    /**
     * Constructor
     */
    public FNHttpResponse() {
        responseResult = new FNResponseResult();
        responseMsg = new FNResponseError();
    }

    /**
     * Method to check whether the response is error (include server error, network unavailable, session dropped, etc)
     * @return boolean value if the response is error, else false.
     */
    public boolean isError() {
        // retry() is true for every status other than 200, so 204, 404 and 500 all count as errors
        // here.
        return isServerError() || isNetworkUnavailable() || retry()
                || isSessionDropped() || doUnRegisterClient || doLogOut;
    }

    /**
     * Method to fetch the HTTP status code received from the server.
     * @return int value of HTTP status code.
     */
    public int getHttpStatusCode() {
        return httpStatusCode;
    }
    /**
     * Method to check whether response error is flagged as server error.
     */
    public boolean isServerError() {
        return this.responseMsg != null ? responseMsg.isError : false;
    }

    /**
     * Method to check whether server response has warning message.
     * @return boolean value if the response has a warning, else false.
     */
    public boolean isWarning() {
        return this.responseMsg != null ? responseMsg.isWarning : false;
    }
    /**
     * Method to return network unavailable
     * @return boolean value
     */
    public boolean isNetworkUnavailable() {
        return FNResponseErrorCode.MOB000.toString().equals(customErrorCode);//For mobile only 000 & 001 Exceptions
    }
    /**
     * Method to check whether app should do a retry as the error is recoverable.
     * @return boolean value if the response is error, else false.
     */
    public boolean retry() {
        // Any status other than 200 counts as recoverable, including 204, 404 and the -1 used for
        // local failures. FNHttpWorker then moves on to the next url.
        return FNResponseErrorCode.MOB001.toString().equals(customErrorCode) || HttpURLConnection.HTTP_OK != this.httpStatusCode;//Recoverable errors
    }
    /**
     * Method to check whether the user session has been dropped.
     * @return boolean value if user is session dropped, else false.
     */
    public boolean isSessionDropped() {
        // Both 401 and 403 count as a dropped session.
        return HttpURLConnection.HTTP_UNAUTHORIZED == this.httpStatusCode || this.isForbidden();
    }
    /**
     * Method to check if the user session is expired and login again is allowed.
     * @return boolean value if user requires login again, else false.
     */
    public boolean loginAgain() {
        // Re-login runs only when the application enables it. A 404 triggers it too, along with
        // 401, 403 and a page refresh.
        return FNApplicationHelper.application().enableReLogin() && (this.isPageRefresh || this.isSessionDropped() || HttpURLConnection.HTTP_NOT_FOUND == this.httpStatusCode);
    }
    /**
     * Method to check if device reset is required.
     * @return boolean value if device reset is required, else false.
     */
    public boolean resetDevice() {
        // The MOB codes are checked first. evaluateError gives them status -1, which would
        // otherwise reach the final return true and reset the device on a plain network failure.
        if (FNResponseErrorCode.MOB000.toString().equals(customErrorCode) ||
                FNResponseErrorCode.MOB001.toString().equals(customErrorCode)) {
            return false;
        }
        // Unregister and logout force a reset even when the status is 200.
        if (doUnRegisterClient || doLogOut) {
            return true;
        }
        // Every other status resets, for example 401, 403 or 500.
        if (HttpURLConnection.HTTP_OK == httpStatusCode ||
                HttpURLConnection.HTTP_NOT_FOUND == httpStatusCode ||
                HttpURLConnection.HTTP_NO_CONTENT == httpStatusCode) {
            return false;
        }
        return true;
    }
    /**
     * Method to check if the server has returned an Forbidden error (403).
     * @return boolean value if 403 has thrown, else false.
     */
    public boolean isForbidden() {
        return httpStatusCode == HttpURLConnection.HTTP_FORBIDDEN;
    }
    /**
     * Method to fetch the error message (consumer safe) received from server.
     * @return String of message received from the server.
     */
    public String message() {
        return this.responseMsg != null ? this.responseMsg.getMessage() : "";
    }
    /**
     * Method to fetch the message to display in UI.
     * @return String of message to display in UI.
     */
    public String displayMessage(IHTTPReq httpReq) {
        String errorMessage = this.message();
        // The configured message for the action is used only if the response is not an error and
        // no warning is promoted to an error for this action. It also needs either a custom
        // message or an empty server message. Otherwise the server message is returned, which may
        // be empty.
        String msg = (!this.isError() && (!this.isWarning() || !FNResponseUtilFactory.util().warningAsError(httpReq.actionId()))
                && (FNResponseUtilFactory.util().isCustomMsgExists(httpReq) || !FNObjectUtil.isNonEmptyStr(errorMessage))
        ) ? FNResponseUtilFactory.util().msgForAjaxId(httpReq) : errorMessage;

        return msg;
    }
    /**
     * Method to fetch the server details message.
     * @param <T> Type of the object.
     * @param returnClass Type of object to which to data from server has to be conver
     * @return object (T) with error message details.
     */
    public <T> T getErrorDetail(Type returnClass) {
        // The error detail string is parsed by FNGson into the requested type.
        return FNGson.store().fromJson(returnClass, this.getErrorString());
    }

    public String getErrorString() {
        return this.responseMsg != null ? this.responseMsg.getErrorDetail() : "";
    }

    /**
     * Walks the result map along a "~" separated key path.
     */
    private Object getObjectForKey(String key){
        // An empty key yields null.
        if (isEmptyStr(key)) { return null; }
        // The path is walked one map at a time. For example, "a~b" on {a:{b:5}} gives 5. If any
        // level lacks its key, the result is null.
        String[] movesToKey = key.split("~");
        Object resultObj = this.responseResult.result.get(movesToKey[0]);
        if (null != resultObj) {
            for (int i = 1; i < movesToKey.length; i++) {
                String ejKey = movesToKey[i];
                if (resultObj instanceof Map) {
                    resultObj = ((Map) resultObj).get(ejKey);
                }
            }
        }
        return resultObj;
    }
    /**
     * Method to fetch an object from the response result for the given key path.
     * @param <T> Type of the object.
     * @param returnClass Type of object to which to data from server has to be conver
     * @param key "~" separated key path inside the result.
     * @return object (T) with data from Server.
     */
    public <T> T extraObjectForKey(Type returnClass, String key) {
        // The value found at the key path is converted by FNGson into returnClass.
        return FNGson.store().fromJson(returnClass, this.getObjectForKey(key));
    }
    /**
     * Method to fetch the response meta data.
     * @param <T> Type of the object.
     * @param returnClass Type of object to which to data from server has to be conver
     * @param key key of the meta data entry.
     * @return object of type T with data from Server.
     */
    public <T> T metaData(Type returnClass, String key) {
        // Returns null when there is no metadata or the key is absent. A key that is present with
        // a null value still goes to fromJson.
        if(responseResult.metaData!= null && responseResult.metaData.containsKey(key)){
            return FNGson.store().fromJson(returnClass, responseResult.metaData.get(key));
        }
        return null;
    }
    /**
     * Method to deserialize the "data" entry of the result into the given type.
     * @param type Type to which the data has to be converted.
     */
    public void deserializeResult(Type type) {
        this.deserializeResult(type, null);
    }

    /**
     * The key defaults to "data". "result" takes the whole result map, and any other key is read
     * as a "~" path. dataObject keeps its previous value when the type is null, the result is
     * missing, or nothing is found.
     */
    public void deserializeResult(Type type, String key) {
        if (type == null || this.responseResult == null
                || this.responseResult.result == null) {
            return;
        }
        key = isEmptyStr(key)?"data":key;
        Object result = null;
        if("result".equals(key)){
            result =  this.responseResult.result;
        }else{
            result = getObjectForKey(key);
        }
        if (result == null) {
            return;
        }

        // Only a target of exactly String keeps the raw value without Gson conversion. The check
        // matches on class name, so subtypes are not covered.
        boolean isStringType = type instanceof Class && String.class.getName().equals(((Class<?>)type).getName());
        dataObject = (isStringType) ? result : FNGson.store().fromJson(type, result);
    }

    public <T> T resultObject() {
        // Unchecked cast. A T that does not match the type passed to deserializeResult fails at
        // the caller's assignment. Returns null if nothing was deserialized.
        return (T) dataObject;
    }

    public FNHttpResponse evaluateError(int httpStatus, FNResponseErrorCode code) {
        return this.evaluateError(httpStatus, code, null);
    }

    public FNHttpResponse evaluateError(int httpStatus, FNResponseErrorCode code, Throwable throwable) {
        // The lookup key is the code name when a code is given, otherwise the status as text, e.g.
        // 500 gives "500".
        String msgErrorCode = null != code ? code.toString() : FNObjectUtil.stringValue(httpStatus);
        String msgID = FNHttpMessages.getInstance().messageForStatus(msgErrorCode);
        return this.evaluateError(msgID, httpStatus, code, throwable);
    }

    /**
     * Replaces responseMsg, so earlier server messages are lost. customErrorCode is cleared when
     * code is null.
     */
    public FNHttpResponse evaluateError(String message, int httpStatus, FNResponseErrorCode code, Throwable throwable) {
        this.customErrorCode = (null != code) ? code.toString() : null;
        this.httpStatusCode = httpStatus;

        FNResponseError rm = new FNResponseError();
        rm.isError = true;

        FNResponseMsgDetail di = new FNResponseMsgDetail();
        di.msgID = message;
        rm.responseMsColl.msgArray = message;
        rm.throwable = throwable;
        this.responseMsg = rm;
        return this;
    }

    /**
     * This overload leaves customErrorCode as it was.
     */
    public FNHttpResponse evaluateError(String msg, int httpStatus) {
        this.httpStatusCode = httpStatus;
        FNResponseError rm = new FNResponseError();
        rm.isError = true;
        FNResponseMsgDetail di = new FNResponseMsgDetail();
        String msgID = FNHttpMessages.getInstance().messageForStatus(FNObjectUtil.stringValue(httpStatus));
        di.msgID = msgID;
        di.addError(msg);
        rm.responseMsColl.msgArray = msg;
        this.responseMsg = rm;
        return this;
    }

    /**
     * The status defaults to 200.
     */
    public FNHttpResponse addResult(Object resObj) {
        return this.addResult(resObj, HttpURLConnection.HTTP_OK);
    }

    public FNHttpResponse addResult(Object resObj, int httpStatusCode) {
        this.responseResult.addResult(resObj);
        this.httpStatusCode = httpStatusCode;
        return this;
    }

    public String combinedCode() {
        // Joins the status and the custom code with "~"; used in the exception text below.
        return FNObjectUtil.join("~", httpStatusCode, customErrorCode);
    }

    public Throwable getException(IHTTPReq httpReq) {
        // The throwable stored by evaluateError takes priority. Otherwise a new Throwable names
        // the action, so httpReq must be non-null.
        if (responseMsg != null && responseMsg.throwable != null) {
            return this.responseMsg.throwable;
        }
        return new Throwable("Error occurred while trying to execute action ID: " + httpReq.actionId() + " with status code: " + combinedCode());
    }
}
