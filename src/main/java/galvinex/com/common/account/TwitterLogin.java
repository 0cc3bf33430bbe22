/*
 * Twitter variant that runs the shared signIn flow under "Twitter", the same text LoginFactory
 * matches.
 */
package galvinex.com.common.account;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class TwitterLogin extends AbsLogin {
    public TwitterLogin(FragmentActivity activity, OnLoginResultListener listener) {
        super(activity, listener);
    }

    @Override
    public void login() {
        signIn("Twitter");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
