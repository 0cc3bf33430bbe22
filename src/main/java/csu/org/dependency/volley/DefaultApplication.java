package csu.org.dependency.volley;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application every screen and request reaches through getInstance(): one Volley queue for all
 * requests, and the app's tables opened at start.
 */
public class DefaultApplication extends Application {

    /**
     * Setting (a system property) naming a base URL such as http://127.0.0.1:8080: when set, every
     * request's scheme, host and port are replaced by it; unset, requests go out unchanged.
     */
    public static final String SERVER_SETTING = "gdlotto.server";

    private static DefaultApplication instance;

    private RequestQueue requestQueue;

    public static DefaultApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActiveAndroid.initialize(this);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, new HurlStack(DefaultApplication::rewrite));
        }
        requestQueue.add(request);
    }

    static String rewrite(String url) {
        String base = System.getProperty(SERVER_SETTING);
        if (base == null || base.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/?#]*", base.replaceAll("/+$", ""));
    }
}
