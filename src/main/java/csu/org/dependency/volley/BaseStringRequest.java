package csu.org.dependency.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.JsonSyntaxException;
import com.pridevik.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BaseStringRequest extends JsonRequest<String> {
  private static final String TAG = "HttpRequest";
  private boolean muteRequest = false;
  private HashMap<String, String> headers;

  /**
   * Static, so every request shares it. getHeaders reads it at send time, so a change also applies
   * to requests not yet sent.
   */
  public static int language = 1;

  public BaseStringRequest(String url,
                           String body,
                           Listener<String> listener,
                           ErrorListener errorListener) {

    this(url, body, null, listener, errorListener);
  }

  public BaseStringRequest(String url, String body) {
    this(url, body, new Listener<String>() {
      @Override
      public void onResponse(String response) {
      }
    }, null);
  }

  public BaseStringRequest(String url, String body, HashMap<String, String> headers,
      Listener<String> listener) {
    this(url, body, headers, listener, null);
  }

  public BaseStringRequest(String url,
                           String body,
                           Listener<String> listener) {
    this(url, body, listener, null);
  }

  public BaseStringRequest(String url, String body, HashMap<String, String> headers,
                           Listener<String> listener, ErrorListener errorListener) {
    super(url.startsWith("http://news") ||
      url.startsWith("http://user") ||
      url.startsWith("http://gdpapi") || (body != null && !body.isEmpty())
      ? Method.POST : Method.GET , url.replace("http://", "https://"), body, listener,
        errorListener == null ? new ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            Logger.e(TAG, volleyError.getMessage() == null ? "nil" : volleyError.getMessage());
          }
        } : errorListener);
    this.headers = headers;
    Logger.d(TAG, "url:" + url);
    Logger.d(TAG, "params:" + body);
    Logger.d(TAG, "header:" + headers);
    configureRequest();
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    if (muteRequest) {
      if (response.statusCode >= 200 && response.statusCode <= 299) {
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
      } else {
        return null;
      }
    } else {
      try {
        // The bytes are decoded with the charset parsed from the response headers and returned
        // unparsed as the result.
        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        Logger.d(TAG, jsonString);
        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
      } catch (UnsupportedEncodingException e) {
        return Response.error(new ParseError(e));
      } catch (JsonSyntaxException e) {
        return Response.error(new ParseError(e));
      }
    }
  }

  @Override
  protected VolleyError parseNetworkError(VolleyError volleyError) {
    // Logs the error and its stack trace, then defers to the superclass.
    Log.d(TAG, volleyError.toString());
    volleyError.printStackTrace();
    return super.parseNetworkError(volleyError);
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    HashMap<String, String> headerMap = new HashMap<>();
    if (getMethod() == Method.POST && !getUrl().startsWith("https://news")) {
      headerMap.put("Content-Type", "application/json; charset=utf-8");
    }
    headerMap.put("language", language + "");
    if (headers != null) {
      // Caller headers go in last, so on a key clash they override Content-Type or language.
      headerMap.putAll(headers);
    }
    return headerMap;
  }

  private void configureRequest() {
    // Initial timeout of 5000 ms, at most 5 retries, and a backoff multiplier of 1.
    this.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1));
  }
}
