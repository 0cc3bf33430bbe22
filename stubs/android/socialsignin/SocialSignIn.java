// Stand-in for the social sign-in services (the Facebook, Google and Twitter SDKs; not available
// here). A person signs in to a platform on the device once (signInOnDevice, as the platform's own
// app would do); an app that asks for sign-in is then handed that person's user, or told that the
// sign-in was cancelled when nobody is signed in to the platform. The answer comes on the main
// thread after the call returns, as the real services answer from their own screens.
package socialsignin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialSignIn {

    /** The user a platform hands back. */
    public static final class User {
        public final String id, name, email, pictureUrl, phone;

        User(JSONObject json) {
            id = json.optString("id");
            name = json.optString("name");
            email = json.optString("email", null);
            pictureUrl = json.optString("pictureUrl", null);
            phone = json.optString("phone", null);
        }
    }

    public interface Callback {
        void onSuccess(User user);

        void onCancel();
    }

    private SocialSignIn() {
    }

    private static SharedPreferences accounts(Context context) {
        return context.getApplicationContext().getSharedPreferences("social_sign_in", Context.MODE_PRIVATE);
    }

    /** Signs a person in to a platform on this device; its sign-in screens would do this. */
    public static void signInOnDevice(Context context, String platform, String id, String name, String email,
                                      String pictureUrl, String phone) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id).put("name", name).put("email", email).put("pictureUrl", pictureUrl).put("phone", phone);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        accounts(context).edit().putString(platform, json.toString()).apply();
    }

    /** Asks the platform for its signed-in user on behalf of an app. */
    public static void signIn(Context context, String platform, final Callback callback) {
        String stored = accounts(context).getString(platform, null);
        User user = null;
        if (stored != null) {
            try {
                user = new User(new JSONObject(stored));
            } catch (JSONException e) {
                user = null;
            }
        }
        final User answer = user;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer != null) {
                callback.onSuccess(answer);
            } else {
                callback.onCancel();
            }
        });
    }
}
