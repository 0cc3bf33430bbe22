package galvinex.com.common.account;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

/**
 * Base for one social sign-in provider. Subclasses start the flow in login() and finish it from
 * the host activity's result callbacks.
 */
public abstract class AbsLogin {

    protected FragmentActivity activity;
    protected OnLoginResultListener listener;

    public AbsLogin(FragmentActivity activity, OnLoginResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void login();

    /**
     * The log tag is the runtime subclass name, for example "GoogleLogin".
     */
    protected void log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public interface OnLoginResultListener {
        void onSucceed(String type, UserInfo response);

        void onFailed();
    }
}
