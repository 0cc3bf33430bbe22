/*
 * Base fragment that keeps its lifecycle state in two flags and reports each resume and pause to
 * AnalysticsHelper as a page start and end, named by the concrete class's simple name. It also
 * owns one progress dialog held in a shared field: the show methods create or reuse that dialog,
 * and both dismiss methods leave it alone once onDestroy has set isDestroyed.
 */
package galvinex.com.common.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.galvinex.solat.AnalysticsHelper;
import com.pridevik.Logger;

import galvinex.com.common.R;

import java.util.Collection;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class BaseSupportFragment extends SwipeBackFragment {

    protected ProgressDialog dialog;

    protected boolean hasPaused = false;

    /**
     * Starts true, so a dismiss before onCreate is skipped; onCreate clears it and onDestroy sets
     * it again.
     */
    protected boolean isDestroyed = true;

    protected View findViewById(int id) {
        // getView() is null before the view is created and after it is destroyed, so a call at
        // those times throws.
        return getView().findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate");
        isDestroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
        isDestroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        log("onResume");
        hasPaused = false;
        AnalysticsHelper.onPageStart(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        log("onPause");
        hasPaused = true;
        AnalysticsHelper.onPageEnd(getContext(), getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        log("onHiddenChanged" + hidden);
    }

    public void log(String log) {
        Logger.d(getClass().getSimpleName(), log);
    }

    protected void showUncancellableProgressBar() {
        // Always builds a new dialog and overwrites the field, so any earlier dialog is no longer
        // held.
        dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true, false);
    }

    protected void showProgressDialog() {
        if (dialog == null) {
            // Cancelling this dialog, for example with back, finishes the whole host activity, not
            // only this fragment.
            dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getActivity().finish();
                }
            });
        } else {
            // A dialog first made by showUncancellableProgressBar is reused here as it is, so it
            // stays uncancellable.
            dialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (dialog != null && !isDestroyed) {
            dialog.dismiss();
        }
    }

    protected void dismissProgressDialog(Collection<?> items) {
        // Null or empty items leave the dialog showing; only a non-empty collection dismisses it.
        if (items != null && items.size() != 0) {
            if (isDestroyed) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
