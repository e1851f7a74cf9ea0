/*
 * Sends one HTTP request to a single URL and turns the reply into an FNHttpResponse. doRequest
 * opens the connection through initHttpUrlConnection. That method builds it with timeouts, device
 * headers and any caller headers, adds the TLS socket factory for HTTPS, writes the body and
 * stores returned cookies in the default CookieManager. The status code then picks the path: error
 * text from readError, the raw stream, or body text from readString parsed by result type.
 * Exceptions end as an error response instead of propagating, and an unknown host marks the
 * network as unavailable.
 */
package com.android.foundation.httpworker;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNTLSSocketFactory;
import com.android.foundation.json.FNGson;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNResponseErrorCode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class FNHttpClient
{
  private final FNHttpUrl httpUrl;
  /**
   * Must be an InputStream, which is copied as bytes, or a String, which is written as UTF-8; any
   * other non-empty value fails on the String cast while the connection is set up and becomes an
   * error response.
   */
  private final Object requestBody;
  private final Map<String, String> headers;
  private final HttpContentType contentType;
  private final HttpResultType resultType;


  public FNHttpClient(IHTTPReq httpReq)
  {
    // Uses only the first URL of the request; urlForIndex also records it as the request's current
    // URL.
    this(httpReq.urlForIndex(0), httpReq.postContent(), httpReq.requestHeaders(), httpReq.contentType(),
        httpReq.resultType(), httpReq.isVerifyHostName());
  }

  public FNHttpClient(FNHttpUrl httpUrl, Object requestBody, Map<String, String> headers)
  {
    this(httpUrl, requestBody, headers, HttpContentType.APP_JSON, HttpResultType.JSON_FND);
  }

  public FNHttpClient(FNHttpUrl httpUrl, Object requestBody, Map<String, String> headers, HttpContentType contentType,
      HttpResultType resultType)
  {
    this(httpUrl, requestBody, headers, contentType, resultType, false);
  }

  public FNHttpClient(FNHttpUrl httpUrl, Object requestBody, Map<String, String> headers, HttpContentType contentType,
      HttpResultType resultType, boolean isVerifyHostName)
  {
    this.httpUrl      = httpUrl;
    this.requestBody  = requestBody;
    this.headers      = headers;
    this.contentType  = contentType;
    this.resultType   = resultType;
  }

  public FNHttpResponse doRequest(HttpMethod method)
  {
    FNHttpResponse httpResponse;
    // The network is assumed up at the start of every call; only an UnknownHostException below
    // sets it back to false.
    FNNetworkUtil.setInternetAvailable(true);

    // Without a usable URL no connection is opened and the error carries code -1.
    if (httpUrl == null || httpUrl.noUrl())
      return new FNHttpResponse().evaluateError(-1, FNResponseErrorCode.MOB001);

    try
    {
      sendToLogger(httpUrl.completeUrl());
      // This local connection hides the httpUrl field for the rest of the block, while
      // sendToLogger still reads the field.
      HttpURLConnection httpUrl = initHttpUrlConnection(method);

      int responseCode = httpUrl.getResponseCode();
      sendToLogger("Response Code : " + responseCode);

      // A code of 0 is not a valid status, so the error is built with no custom code.
      if (responseCode == 0)
        httpResponse = new FNHttpResponse().evaluateError(responseCode, null);
      else if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE)
      {
        // Every status of 300 or more, redirects included, is read from the error stream and never
        // parsed.
        StringBuilder responseBuilder = new StringBuilder(readError(httpUrl));
        sendToLogger(responseBuilder.toString());
        httpResponse = new FNHttpResponse().evaluateError(responseBuilder.toString(), responseCode);
      }
      else if (HttpResultType.STREAM.equals(resultType))
        httpResponse = new FNHttpResponse().addResult(httpUrl.getInputStream(), responseCode);
      else
      {
        // The STREAM branch above hands back the live input stream unread, so the caller must read
        // and close it; here the whole body is read as text first.
        StringBuilder responseText = new StringBuilder(readString(httpUrl));
        sendToLogger(responseText.toString());

        // JSON_FND expects the server to send the FNHttpResponse shape itself, JSON_DEF wraps any
        // JSON value as the result, and other types wrap the plain text.
        if (HttpResultType.JSON_FND.equals(resultType))
          httpResponse = FNGson.store().fromJson(FNHttpResponse.class, responseText.toString());
        else if (HttpResultType.JSON_DEF.equals(resultType))
          httpResponse = new FNHttpResponse().addResult(FNGson.store().fromJson(Object.class, responseText.toString()));
        else
          httpResponse = new FNHttpResponse().addResult(responseText.toString());

        // A parse that yields null, such as from an empty body, is reported as 204 with MOB001.
        if (httpResponse == null)
          httpResponse = new FNHttpResponse().evaluateError(HttpURLConnection.HTTP_NO_CONTENT, FNResponseErrorCode.MOB001);
      }
    }
    catch (Exception e)
    {
      if (e instanceof UnknownHostException)
        FNNetworkUtil.setInternetAvailable(false);

      // Failures from connecting through parsing all end here with code -1 and MOB001, keeping the
      // exception.
      httpResponse = new FNHttpResponse().evaluateError(-1, FNResponseErrorCode.MOB001, e);

      e.printStackTrace();
    }
    return httpResponse;
  }

  private HttpURLConnection initHttpUrlConnection(HttpMethod method)
      throws NoSuchAlgorithmException, IOException, KeyManagementException
  {
    HttpURLConnection httpConnection;

    BufferedWriter writer = null;
    try
    {
      // The body must be written before the headers are read below, because getHeaderFields sends
      // the request and fetches the response.
      if (httpUrl.isHttps())
        httpConnection = httpsURLConnection(method);
      else
        httpConnection = httpURLConnection(method);

      // A stream body is copied as raw bytes and is not logged.
      if (requestBody instanceof InputStream)
      {
        OutputStream outputStream = httpConnection.getOutputStream();
        FNFileUtil.writeToStream((InputStream) requestBody, outputStream, true);
      }
      else if (FNObjectUtil.isNonEmpty(requestBody))
      {
        sendToLogger((String) requestBody);

        writer = new BufferedWriter(new OutputStreamWriter(httpConnection.getOutputStream(), "UTF-8"));
        writer.write((String) requestBody);
        writer.close();
      }


      // Reading the headers connects and receives the response here, so the later getResponseCode
      // in doRequest uses that same response.
      List<String> cookiesHeader = null;
      if (httpConnection.getHeaderFields() != null)
        cookiesHeader = httpConnection.getHeaderFields().get("Set-Cookie");

      if (!FNObjectUtil.isEmpty(cookiesHeader))
      {
        for (String cookie : cookiesHeader)
        {
          // Only the first cookie parsed from each Set-Cookie value is stored, with no URI, in the
          // process-wide default handler, which is cast to CookieManager.
          if (FNObjectUtil.isNonEmptyStr(cookie))
            ((CookieManager) CookieManager.getDefault()).getCookieStore()
                .add(null, HttpCookie.parse(cookie).get(0));
        }
      }


    }
    finally
    {
      if (writer != null)
        try
        {
          writer.close();
        }
        catch (Exception e)
        {
          // ignore
        }
    }

    return httpConnection;
  }

  /**
   * Each line is followed by "\n", so line endings become "\n" and the text always ends with one,
   * e.g. "a\r\nb" gives "a\nb\n"; bytes are decoded with the platform default charset.
   */
  private String readString(HttpURLConnection httpConnection)
      throws IOException
  {
    StringBuilder response = new StringBuilder();

    try (InputStream input = httpConnection.getInputStream();
         BufferedReader reader = new BufferedReader(new InputStreamReader(input)))
    {
      String line;
      while ((line = reader.readLine()) != null)
        response.append(line).append("\n");
    }
    return response.toString();
  }

  /**
   * Same line reading over the error stream; a failure, such as getErrorStream returning null when
   * the server sent no body, is caught and its message becomes the text instead.
   */
  private String readError(HttpURLConnection httpConnection) {
        StringBuilder response = new StringBuilder();
        try (InputStream input = httpConnection.getErrorStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(input)))
        {
            String line;
            while ((line = reader.readLine()) != null)
                response.append(line).append("\n");
        }
        catch (Exception e)
        {
            response.append(FNExceptionUtil.getExceptionMessage(e));
        }
        return response.toString();
    }

  private HttpURLConnection httpsURLConnection(HttpMethod method)
      throws IOException, NoSuchAlgorithmException, KeyManagementException
  {
    // The plain connection is built first; the cast holds because an https URL opens an
    // HttpsURLConnection, and the TLS factory is set before anything connects.
    HttpsURLConnection httpsConnection = (HttpsURLConnection) httpURLConnection(method);
    httpsConnection.setSSLSocketFactory(new FNTLSSocketFactory());
    return httpsConnection;
  }

  private HttpURLConnection httpURLConnection(HttpMethod method)
      throws IOException
  {
    HttpURLConnection httpConnection = (HttpURLConnection) new URL(httpUrl.completeUrl()).openConnection();
    httpConnection.setConnectTimeout(FNApplicationHelper.application().httpConnectionTimeout());
    httpConnection.setReadTimeout(FNApplicationHelper.application().httpReadTimeout());
    httpConnection.setDoInput(true);
    // Output is enabled only when there is a body, so calls without one send nothing.
    httpConnection.setDoOutput(FNObjectUtil.isNonEmpty(requestBody));
    httpConnection.setRequestMethod(method.toString());
    httpConnection.setRequestProperty("Content-type", contentType.toString());
    // For example, a device type "phone" and version code 12 give "phone~appVersion/12".
    httpConnection.setRequestProperty("User-Agent", FNApplicationHelper.application().deviceType()
        + "~appVersion/" + FNApplicationHelper.application().versionCode());
    httpConnection.setRequestProperty("deviceModel", FNApplicationHelper.application().deviceModel());
    httpConnection.setRequestProperty("deviceOS", FNApplicationHelper.application().deviceOS());

    if (httpUrl.isAuthRequired)
      httpConnection.setRequestProperty("Authorization", httpUrl.getAuthInfo());

    // Caller headers are set last, so one with the same name replaces a default set above.
    if (!FNObjectUtil.isEmpty(headers))
      for (Map.Entry<String, String> header : headers.entrySet())
        httpConnection.setRequestProperty(header.getKey(), header.getValue());

    return httpConnection;
  }

  private void sendToLogger(String text) {
    // Requests to the logging URL are not logged, so sending a log line does not produce more log
    // lines.
    if (httpUrl.isLoggerUrl)
      return;

    FNLogUtil.sendToLogger(text, true);
  }
}
