package galvinex.com.news.components;

import galvinex.com.common.base.BaseSupportFragment;

/**
 * Base of the fragments shown as tabs of the main screen.
 */
public class BaseTabFragment extends BaseSupportFragment {
}
