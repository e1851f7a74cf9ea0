/*
 * Describes one HTTP request: its method, headers, body, content, request and result types,
 * indexed candidate URLs, and flags for internet checks, host verification and message display.
 * Two default methods build on the abstract ones.
 */
package com.android.foundation.httpworker;

import com.android.foundation.entity.FNView;
import com.android.foundation.util.FNObjectUtil;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public interface IHTTPReq {
	/**
	 * Does nothing when no view is attached.
	 */
	default void setViewEnabled(boolean isEnabled) {
		if (getView() == null) return;
		getView().setViewEnabled(isEnabled);
	}

	boolean allowResetDevice();
	String actionId();
	boolean checkInternet();
	void setCheckInternet(boolean value);
	HttpContentType contentType();
	boolean isVerifyHostName();

	List<String> customCodesToLogException();

	Object postContent();

	<T> T requestForKey(String key);

	Map<String, String> requestHeaders();

	HttpMethod requestMethod();

	HttpRequestType requestType();

	Type resultEntityType();

	String resultKey();

	HttpResultType resultType();

	void setRequestStream(InputStream requestStream);

	boolean showError();
	boolean showInfo();
    boolean doResponseProcessing();
	boolean showInternetError();
	int urlCount();
	FNHttpUrl urlForIndex(int urlIndex);
	FNHttpUrl getCurrentUrl();

	FNView getView();

	/**
	 * Returns false for an empty code or empty list, otherwise true only on an exact match; code
	 * "500" against ["404","500"] returns true.
	 */
	default boolean canLogException(String code) {
        if (FNObjectUtil.isEmptyStr(code)|| FNObjectUtil.isEmpty(customCodesToLogException())) return false;
        for (String c : customCodesToLogException()) {
            if (c.equals(code)) return true;
        }
        return false;
    }

}
