package csu.org.dependency.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pridevik.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GenericRequest<T> extends JsonRequest<T> {
  private static final String TAG = "HttpRequest";
  private final Class<T> clazz;
  /**
   * Only the two constructors that take mute set this, after they delegate. When it is true, a 2xx
   * reply succeeds with a null result and is not parsed.
   */
  private boolean muteRequest = false;

  public GenericRequest(String url, Class<T> clazz, String body,
                        Listener<T> listener) {
    this(clazz, url, body, listener, null);
  }

  public GenericRequest(String url, Class<T> clazz, Object data,
                        Listener<T> listener, ErrorListener errorListener) {
    // A null data serializes to the text null, which is non-empty and so makes a POST. A String
    // passed with static type Object is sent as a quoted JSON string.
    this(clazz, url, new Gson().toJson(data), listener, errorListener);
  }

  public GenericRequest(String url, Class<T> clazz,
                        Listener<T> listener, ErrorListener errorListener) {
    // Always a GET with an empty body, whatever the url prefix.
    super(Method.GET, url, "", listener,
      errorListener == null ? new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
          Logger.e(TAG, volleyError.getMessage() == null ? "nil" : volleyError.getMessage());
        }
      } : errorListener);

    Logger.d(TAG, "url:" + url);
    this.clazz = clazz;
    configureRequest();
  }

  public GenericRequest(String url, Class<T> clazz, String body,
      Listener<T> listener, ErrorListener errorListener) {
    this(clazz, url, body, listener, errorListener);
  }

  public GenericRequest(String url, Class<T> clazz, Object data,
                        Listener<T> listener, ErrorListener errorListener, boolean mute) {
    this(clazz, url, new Gson().toJson(data), listener, errorListener);
    this.muteRequest = mute;
  }

  public GenericRequest(String url, Class<T> clazz, String body,
                        Listener<T> listener, ErrorListener errorListener, boolean mute) {
    this(clazz, url, body, listener, errorListener);
    this.muteRequest = mute;
  }

  private void configureRequest() {
  }

  /**
   * The leading Class parameter keeps this signature apart from the public (url, clazz, body,
   * listener, errorListener) constructor. Unlike BaseStringRequest, the url is used as given,
   * without an https rewrite.
   */
  private GenericRequest(Class<T> clazz, String url, String body,
                         Listener<T> listener, ErrorListener errorListener) {
    super(url.startsWith("http://news") || (body != null && !body.isEmpty()) ? Method.POST : Method.GET, url, body, listener,
      errorListener == null ? new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
          Logger.e(TAG, volleyError.getMessage() == null ? "nil" : volleyError.getMessage());
        }
      } : errorListener);

    Logger.d(TAG, "url:" + url);
    Logger.d(TAG, "params:" + body);
    this.clazz = clazz;
    configureRequest();
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    if (muteRequest) {
      if (response.statusCode >= 200 && response.statusCode <= 299) {
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
      } else {
        return null;
      }
    } else {
      try {
        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

        Logger.d(TAG, jsonString);
        // Malformed JSON throws JsonSyntaxException, which becomes a ParseError. An empty reply
        // parses to null and is still delivered as a success.
        T result = getGson().fromJson(jsonString, clazz);
        Logger.d(TAG, result == null ? "parse null" : result.toString());
        return Response.<T>success(result, HttpHeaderParser.parseCacheHeaders(response));
      } catch (UnsupportedEncodingException e) {
        return Response.error(new ParseError(e));
      } catch (JsonSyntaxException e) {
        return Response.error(new ParseError(e));
      }
    }
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    HashMap<String, String> headerMap = new HashMap<>();
    // No caller or language headers are sent; JsonRequest still supplies the body content type.
    return headerMap;
  }

  /**
   * Override to parse replies with a different Gson. The default builds a new instance on each
   * call.
   */
  protected Gson getGson() {
    return GsonHelper.getGson();
  }
}
