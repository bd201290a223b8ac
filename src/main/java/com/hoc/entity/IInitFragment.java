package com.hoc.entity;

import androidx.fragment.app.Fragment;

/**
 * Builds the page fragment of a menu nav shown as a tab of the frame.
 */
public interface IInitFragment {
    Fragment initFragment();
}
