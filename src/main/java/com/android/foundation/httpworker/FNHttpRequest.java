/*
 * Collects everything needed for one call and exposes it through IHTTPReq for FNHttpClient to
 * read. Setters fill a key/value map or a list for the body, plus headers, URLs and result
 * settings, with defaults of POST, JSON content and JSON_FND request and result types. postContent
 * assembles the body at send time. For the JSON_FND request type it first adds the selected object
 * and the action id to the map, then serializes the map, or else the list, to JSON. Values inside
 * nested maps are reached with "~"-separated paths, and the three hash helpers create those nested
 * maps on first use.
 */
package com.android.foundation.httpworker;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.entity.FNMetaData;
import com.android.foundation.entity.FNView;
import com.android.foundation.json.FNGson;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNResponseErrorCode;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FNHttpRequest extends FNObject implements IHTTPReq
{
  /**
   * Serialized only when requestMap is empty, since the map takes precedence in postContent.
   */
  private List<?> requestList;

  private Map<String, String> headerMap;
  private Map<String, Object> requestMap;

  private FNView view;

  /**
   * Defaults to "data"; here it is only stored and returned.
   */
  private String resultKey;
  private String actionId;

  /**
   * Returned as the body only when the request type is STREAM.
   */
  private InputStream requestStream;

  private HttpMethod requestMethod;
  private HttpContentType contentType;

  private HttpResultType resultType;
  private HttpRequestType requestType;
  private Type resultEntityType;

  private boolean showError;
  private boolean showInfo;
  private boolean processResponse;
  private boolean verifyHostName;

  private boolean doInternetCheck;
  private boolean showInternetError;

  private List<FNHttpUrl> urls;

  /**
   * The URL last picked by urlForIndex, null until then.
   */
  private FNHttpUrl currentUrl;

  private boolean allowResetDevice;



  public FNHttpRequest(String actionId)
  {
    headerMap = new HashMap<>();
    requestMap = new HashMap<>();
    urls = new ArrayList<>();
    requestList = new ArrayList<>();

    resultKey = "data";

    requestMethod = HttpMethod.POST;
    contentType = HttpContentType.APP_JSON;

    resultType = HttpResultType.JSON_FND;
    requestType = HttpRequestType.JSON_FND;

    showError = true;
    showInternetError = true;
    showInfo = true;
    verifyHostName = false;
    processResponse = true;
    allowResetDevice = false;

    doInternetCheck = true;


    this.actionId = actionId;
  }


  @Override
  public HttpMethod requestMethod()
  {
    return requestMethod;
  }

  @Override
  public HttpContentType contentType()
  {
    return contentType;
  }

  @Override
  public Object postContent()
  {
    // GET and DELETE never carry a body, whatever was added.
    if (requestMethod == HttpMethod.GET || requestMethod == HttpMethod.DELETE) return null;

    switch (requestType)
    {
      case JSON_FND:
      {
        // selectedObjectHash is filled only when absent, and addRequest drops it if the
        // application returns no selected object; actionID is rewritten on every call, so calling
        // this twice leaves the same content.
        if (requestForKey("selectedObjectHash") == null)
          addRequest("selectedObjectHash", FNApplicationHelper.application().selectedObject());

        addToQueryParamHash("actionID", actionId);
        break;
      }
      case STREAM:
      // A STREAM request returns the stream, even when null, and skips the map and list.
      return requestStream;
      default:
        break;
    }

    // For JSON_FND the map holds at least queryParamHash by now, so only other request types can
    // fall through to null here.
    if (isNonEmpty(requestMap))
      return FNGson.store().toJson(requestMap);
    else if (isNonEmpty(requestList))
      return FNGson.store().toJson(requestList);
    else
      return null;
  }

  @Override
  public Type resultEntityType()
  {
    return resultEntityType;
  }

  @Override
  public String resultKey()
  {
    return resultKey;
  }

  @Override
  public HttpResultType resultType()
  {
    return resultType;
  }

  @Override
  public HttpRequestType requestType()
  {
    return requestType;
  }

  @Override
  public String actionId()
  {
    return actionId;
  }

  @Override
  public FNHttpUrl urlForIndex(int index)
  {
    // Also records the chosen URL as current; an index outside the list throws from List.get.
    currentUrl = urls.get(index);
    return currentUrl;
  }

  @Override
  public FNHttpUrl getCurrentUrl() {
    return currentUrl;
  }

  @Override
  public boolean showError()
  {
    return showError;
  }

  @Override
  public boolean showInternetError()
  {
    return showInternetError;
  }

  public void setShowInternetError(boolean showInternetError) {
    this.showInternetError = showInternetError;
  }

  @Override
  public boolean showInfo()
  {
    return showInfo;
  }

  @Override
  public boolean isVerifyHostName()
  {
    return verifyHostName;
  }

  @Override
  public boolean doResponseProcessing()
  {
    return processResponse;
  }

  @Override
  public Map<String, String> requestHeaders()
  {
    return headerMap;
  }

  public void addUrl(FNHttpUrl httpUrl)
  {
    if (isEmpty(httpUrl)) return;

    urls.add(httpUrl);
  }

  public void setUrls(List<FNHttpUrl> httpUrls)
  {
    if (isEmpty(httpUrls)) return;

    // The caller's list is kept itself, so later addUrl calls add to it; an empty list leaves the
    // current URLs in place.
    urls = httpUrls;
  }

  public void addHeader(String key, String value)
  {
    if (isEmptyStr(key) || isEmptyStr(value)) return;

    headerMap.put(key, value);
  }

  public void setHeaders(Map<String, String> headerMap)
  {
    // Like setRequestMap and setRequestList, this keeps the passed object itself, so later
    // additions write into the caller's map.
    this.headerMap = headerMap;
  }

  public void setRequestMap(Map<String, Object> requestMap)
  {
    this.requestMap = requestMap;
  }

  public void setRequestList(List<?> requestList)
  {
    this.requestList = requestList;
  }

  public void addRequest(String key, Object value)
  {
    // Null values are dropped, so a key cannot be set to null; an existing key is overwritten.
    if (isEmptyStr(key) || value == null) return;

    requestMap.put(key, value);
  }

  // Nested keys are separated by "~"
  @Override
  @SuppressWarnings("unchecked")
  public <T> T requestForKey(String key)
  {
    // For example, with requestMap holding queryParamHash = {actionID: "a1"}, the key
    // "queryParamHash~actionID" returns "a1". A missing step returns null, and a non-map value met
    // before the last key is returned as it is. The cast is unchecked, so a wrong expected type
    // fails where the caller assigns the result.
    if (isEmpty(key)) return null;

    String[] keys = key.split("~");
    Object subObject = requestMap.get(keys[0]);

    for (int index = 1; index < keys.length && subObject != null; index++)
    {
      String subkey = keys[index];
      if (subObject instanceof Map)
        subObject = ((Map) subObject).get(subkey);
    }

    return (T) subObject;
  }

  @Override
  public boolean allowResetDevice() {
    return allowResetDevice;
  }

  public void setAllowResetDevice(boolean allowResetDevice) {
    this.allowResetDevice = allowResetDevice;
  }

  //[****] Configurable Items

  public void processResponse(boolean processResponse)
  {
    this.processResponse = processResponse;
  }

  public void setResultType(HttpResultType resultType)
  {
    this.resultType = resultType;
  }

  public void setRequestType(HttpRequestType requestType)
  {
    this.requestType = requestType;
  }

  public void setResultEntityType(Type resultEntityType)
  {
    this.resultEntityType = resultEntityType;
  }

  public void setResultKey(String resultKey)
  {
    this.resultKey = resultKey;
  }

  public void setShowError(boolean showError)
  {
    this.showError = showError;
  }

  public void setShowInfo(boolean showInfo)
  {
    this.showInfo = showInfo;
  }

  public void setVerifyHostName(boolean verifyHostName)
  {
    this.verifyHostName = verifyHostName;
  }

  public void setRequestMethod(HttpMethod requestMethod)
  {
    this.requestMethod = requestMethod;
  }


  //[****] Helper Methods

  public void addToObjectHash(String key, Object value)
  {
    // The nested map is created and registered on first use; it is stored by reference, so later
    // puts reach the request body. The next two helpers follow the same pattern.
    Map<String, Object> objectHash = requestForKey("objectHash");
    if (objectHash == null)
    {
      objectHash = new HashMap<>();
      addRequest("objectHash", objectHash);
    }
    objectHash.put(key, value);
  }

  public void addToQueryParamHash(String key, Object value)
  {
    Map<String, Object> queryParamHash = requestForKey("queryParamHash");
    if (queryParamHash == null)
    {
      queryParamHash = new HashMap<>();
      addRequest("queryParamHash", queryParamHash);
    }
    queryParamHash.put(key, value);
  }

  public void addToSelectedObjectHash(String key, Object value)
  {
    Map<String, Object> selectedObjectHash = requestForKey("selectedObjectHash");
    if (selectedObjectHash == null)
    {
      selectedObjectHash = new HashMap<>();
      addRequest("selectedObjectHash", selectedObjectHash);
    }
    selectedObjectHash.put(key, value);
  }

  public void setMetaData(FNView view)
  {
    if (view == null) return;

    this.view = view;
    // The metadata is added only if the request type is already JSON_FND, so setRequestType must
    // be called before this.
    if (HttpRequestType.JSON_FND.equals(requestType))
      addRequest("metaDataHash", new FNMetaData(view));
  }

  @Override
  public FNView getView()
  {
    return view;
  }

  public void setContentType(HttpContentType contentType)
  {
    this.contentType = contentType;
  }

  @Override
  public void setRequestStream(InputStream requestStream)
  {
    this.requestStream = requestStream;
  }

  @Override
  public boolean checkInternet()
  {
    return doInternetCheck;
  }

  @Override
  public void setCheckInternet(boolean doInternetCheck)
  {
    this.doInternetCheck = doInternetCheck;
  }

  @Override
  public List<String> customCodesToLogException() {
    // MOB001 is the only code listed.
    return Collections.singletonList(FNResponseErrorCode.MOB001.toString());
  }

  @Override
  public int urlCount() {
    return FNObjectUtil.size(urls);
  }
}
