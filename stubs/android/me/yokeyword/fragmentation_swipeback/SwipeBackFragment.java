// Stand-in for me.yokeyword.fragmentation_swipeback (not served): the members this app calls, written from its callers.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The app only extends this class and calls none of its swipe members, so it adds nothing to
 * SupportFragment.
 */
public class SwipeBackFragment extends SupportFragment {
}
