package treeutil;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talberel.base.BaseFragment;

/**
 * Window and navigation helpers of the tree pages.
 */
public class TreeUiUtils {

    /**
     * After a rotation the tree pages fill the window again.
     */
    public static void updateWindowLayout(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Opens target in the container of fragment, which it hides, with a back stack entry.
     */
    public static void startFragment(Fragment fragment, Fragment target) {
        BaseFragment.startFragment(fragment, target);
    }

    /**
     * Leaves a tree page opened by startFragment.
     */
    public static void close(Fragment fragment) {
        if (fragment.isAdded()) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
