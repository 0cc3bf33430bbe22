// Stand-in for me.yokeyword.fragmentation_swipeback (not served): the members this app calls, written from its callers.
package me.yokeyword.fragmentation_swipeback;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * An activity that stacks SupportFragments in one container: start() puts a fragment on top (the
 * one below is hidden and kept on the back stack), pop() takes the top one off, and back asks the
 * top fragment first.
 */
public class SwipeBackActivity extends AppCompatActivity {

    /** The fragment a subclass hosts; set and read by subclasses. */
    protected Fragment mFragment;

    /** Id of the view the fragments are stacked in. */
    protected int setContainerId() {
        return android.R.id.content;
    }

    /**
     * Shows the fragment on top of the stack. The first fragment is the bottom of the stack;
     * each later one hides the one below it and is popped by back.
     */
    public void start(SupportFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentById(setContainerId());
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = fm.beginTransaction();
        if (current != null) {
            transaction.hide(current);
            transaction.addToBackStack(tag);
        }
        transaction.add(setContainerId(), fragment, tag);
        transaction.commit();
    }

    /** Takes the top fragment off the stack, or finishes when only the first one is left. */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /** The fragment on top of the container, or null. */
    public Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(setContainerId());
    }

    /** The SupportFragment added last, or null. */
    public SupportFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    /** The SupportFragment added first (the bottom of the stack), or null. */
    public SupportFragment getBottomFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportFragment) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    /** True when nothing is stacked above the first fragment. */
    public boolean isLastFragment() {
        return getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * The top fragment may consume back; otherwise the back stack is popped, or the activity
     * finishes when it is empty.
     */
    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        super.onBackPressed();
    }

    protected void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }
}
