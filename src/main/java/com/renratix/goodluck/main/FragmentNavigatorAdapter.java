/*
 * Supplies the fragment count and, per position, a tag and a fragment.
 */
package com.renratix.goodluck.main;

import androidx.fragment.app.Fragment;

public interface FragmentNavigatorAdapter {
    int getCount();

    String getTag(int position);

    Fragment onCreateFragment(int position);
}
