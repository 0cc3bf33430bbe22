/*
 * Base class for social logins. Each subclass supplies login() and onActivityResult, and may route
 * login() through signIn, which passes the held activity and a platform name to SocialSignIn. Its
 * callback either copies the returned user into a UserInfo and reports it with that platform name,
 * or calls onFailed when the sign-in is cancelled.
 */
package galvinex.com.common.account;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import socialsignin.SocialSignIn;

public abstract class AbsLogin {

    protected FragmentActivity activity;
    protected OnLoginResultListener listener;

    public AbsLogin(FragmentActivity activity, OnLoginResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void login();

    /**
     * Asks the platform's sign-in service for its user and reports it to the listener.
     */
    protected void signIn(final String platform) {
        SocialSignIn.signIn(activity, platform, new SocialSignIn.Callback() {
            @Override
            public void onSuccess(SocialSignIn.User user) {
                // Five fields are copied one to one, with the user's name stored as the nickname.
                UserInfo userInfo = new UserInfo();
                userInfo.setId(user.id);
                userInfo.setEmail(user.email);
                userInfo.setNickName(user.name);
                userInfo.setProfilePic(user.pictureUrl);
                userInfo.setMobileNo(user.phone);
                listener.onSucceed(platform, userInfo);
            }

            @Override
            public void onCancel() {
                listener.onFailed();
            }
        });
    }

    protected void log(String s) {
        // The tag is the runtime subclass name, so a TwitterLogin instance logs under
        // "TwitterLogin".
        Log.d(getClass().getSimpleName(), s);
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public interface OnLoginResultListener {
        void onSucceed(String platform, UserInfo userInfo);

        void onFailed();
    }
}
