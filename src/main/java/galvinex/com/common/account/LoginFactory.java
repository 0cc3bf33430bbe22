/*
 * Picks a login class by exact, case-sensitive provider name. "Facebook", "Google" and "Twitter"
 * are recognised; any other name, null included, yields null, so "google" returns null.
 */
package galvinex.com.common.account;

import androidx.fragment.app.FragmentActivity;

public class LoginFactory {
    public static AbsLogin getLoginByName(String name, FragmentActivity activity, AbsLogin.OnLoginResultListener listener) {
        if ("Facebook".equals(name)) {
            return new FacebookLogin(activity, listener);
        } else if ("Google".equals(name)) {
            return new GoogleLogin(activity, listener);
        } else if ("Twitter".equals(name)) {
            return new TwitterLogin(activity, listener);
        }

        return null;
    }
}
