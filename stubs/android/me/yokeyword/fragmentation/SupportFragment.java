// Stand-in for me.yokeyword.fragmentation (not served): the members this app calls, written from its callers.
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A fragment that a host activity stacks with start(), that is asked first when back is pressed,
 * and that is told each time it comes into view.
 */
public class SupportFragment extends Fragment {

    /** The activity this fragment is attached to; set before any onAttach override runs. */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        if (context instanceof FragmentActivity) {
            _mActivity = (FragmentActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onFragmentResume();
        }
    }

    /**
     * Called each time this fragment comes into view: when it resumes while shown, and when it is
     * shown again (the fragment above it was popped) while resumed.
     */
    protected void onFragmentResume() {
    }

    /**
     * Asked by the host before it handles back. Return true when this fragment consumed it.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Closes the top of the host's stack (this fragment, when the host calls it on its top
     * fragment); with nothing stacked, finishes the activity.
     */
    public void popForSwipeBack() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            requireActivity().finish();
        }
    }

    /**
     * Called by the host just before it finishes with this fragment on screen, so the fragment can
     * free what it holds. Passes the call on to its own child SupportFragments.
     */
    public void doDestroy() {
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).doDestroy();
            }
        }
    }
}
