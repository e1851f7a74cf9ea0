/*
 * Loads a configuration object either from a bundled local file or over an HTTP GET, then hands
 * the deserialized result to the callback given at construction. The public load methods take a
 * URL, a target type and a local file name from the application object and pass them to
 * loadConfig. An empty URL skips the network entirely. If the HTTP result is null or the request
 * fails, the local file content is used instead when the application allows it; otherwise the
 * callback receives null. Subclasses can change how responses are parsed by overriding
 * httpResultType.
 */
package com.android.foundation;

import com.android.foundation.bean.BNEAppInfo;
import com.android.foundation.bean.BNELookup;
import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.helper.IAppUrlLoadTaskCallback;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.HttpResultType;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class FNAppConfigLoadTask<T> {

  private final IAppUrlLoadTaskCallback<T> _taskCallback;

  private final boolean _showProgressBar;

  /**
   * When true, results are deserialized as an ArrayList of the config type; when false, as a
   * single object.
   */
  private final boolean isReturnObjIsList;

  /**
   * Defaults to showing a progress bar and expecting a list result.
   */
  public FNAppConfigLoadTask(IAppUrlLoadTaskCallback<T> taskCallback) {
    this(taskCallback, true);
  }

  public FNAppConfigLoadTask(IAppUrlLoadTaskCallback<T> taskCallback, boolean showProgressBar) {
    this(taskCallback, showProgressBar, true);
  }

  public FNAppConfigLoadTask(IAppUrlLoadTaskCallback<T> taskCallback, boolean showProgressBar, boolean isReturnObjIsList) {
    this._showProgressBar = showProgressBar;
    this._taskCallback = taskCallback;
    this.isReturnObjIsList = isReturnObjIsList;
  }

  /**
   * When FNObjectUtil.isEmptyStr reports the URL empty (callers pass null to force this), the
   * asset file is deserialized to type and delivered synchronously, with no request made.
   */
  public void loadConfig(String configUrl, Type type, String localConfigFileName) {
    if (FNObjectUtil.isEmptyStr(configUrl)) {
      _taskCallback.onAppUrlLoadTaskComplete(FNFileUtil.assetFileToObject(localConfigFileName, type));
      return;
    }
    FNHttpUtil.doRequest(new IHttpCallback() {
      @Override
      public void onHttpSuccess(final IHTTPReq request, final FNHttpResponse response) {
        if (_taskCallback != null) {
          // A success that produced no parsed object falls back to the local file, read from its
          // "data" entry, only if the application enables local fallback.
          if (response.resultObject() == null && FNApplicationHelper.application().loadLocalConfigOnImgServerFail()) {
            response.addResult(FNFileUtil.getFileContent(localConfigFileName));
            response.deserializeResult(type, "data");
          }
          _taskCallback.onAppUrlLoadTaskComplete(response.resultObject());
        }
      }

      @Override
      public void onHttpFailure(final IHTTPReq request, final FNHttpResponse response) {
        if (FNApplicationHelper.application().loadLocalConfigOnImgServerFail()) {
          response.addResult(FNFileUtil.getFileContent(localConfigFileName));
          // Reuses the success path so the local content goes through the same fallback and
          // callback handling.
          onHttpSuccess(request, response);
        } else if (_taskCallback != null) {
          _taskCallback.onAppUrlLoadTaskComplete(null);
        }
      }
    }, request(configUrl, type), _showProgressBar);
  }

  public void loadAppUrlConfig() {
    // If SSO config loading is disabled, the callback gets null immediately.
    if (!FNApplicationHelper.application().loadSSOConfig()) {
      _taskCallback.onAppUrlLoadTaskComplete(null);
      return;
    }
    loadConfig(FNApplicationHelper.application().useLocalSSOConfig() ? null : FNApplicationHelper.application().ssoConfigUrl(), isReturnObjIsList ? new TypeToken<ArrayList<AppConfigObj>>() {
    }.getType() : AppConfigObj.class, FNApplicationHelper.application().ssoConfigFilePath());
  }

  public void loadAppConfig() {
    loadConfig(FNApplicationHelper.application().useLocalSSOConfig() ? null : FNApplicationHelper.application().appConfigUrl(), isReturnObjIsList ? new TypeToken<ArrayList<BNEAppInfo>>() {
    }.getType() : BNEAppInfo.class, FNApplicationHelper.application().appInfoConfigFile());
  }

  public void loadAppLookup() {
    loadConfig(FNApplicationHelper.application().useLocalSSOConfig() ? null : FNApplicationHelper.application().lookupFile(), isReturnObjIsList ? new TypeToken<ArrayList<BNELookup>>() {
    }.getType() : BNELookup.class, FNApplicationHelper.application().lookupFile());
  }

  /**
   * Builds a GET request for a single URL that parses into resultType, with error and info
   * messages suppressed so outcomes reach the caller only via the callback.
   */
  private FNHttpRequest request(String url, Type resultType) {
    FNHttpRequest request = FNHttpUtil.initGetRequest("AppConfigLoadTask", Collections.singletonList(new FNHttpUrl(url, null)));
    request.setResultType(httpResultType());
    request.setResultEntityType(resultType);
    request.setShowError(false);
    request.setShowInfo(false);
    return request;
  }

  protected HttpResultType httpResultType() {
    return HttpResultType.JSON_DEF;
  }
}
