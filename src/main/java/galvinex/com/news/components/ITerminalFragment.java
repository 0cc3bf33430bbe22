/*
 * Fragment base that builds a single ProgressDialog, titled with the loading string, the first
 * time it is shown and reuses it afterwards. Dismissing before any show does nothing.
 */
package galvinex.com.news.components;

import android.app.ProgressDialog;

import galvinex.com.common.R;
import galvinex.com.common.base.BaseSupportFragment;

public class ITerminalFragment extends BaseSupportFragment {

    private ProgressDialog pDialog;

    protected void showProgressDialog() {
        if(pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(R.string.loading);
        }
        pDialog.show();
    }

    protected void dismissProgressDialog() {
        if(pDialog != null) {
            pDialog.dismiss();
        }
    }

}
