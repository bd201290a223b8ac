package treeutil;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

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

    /**
     * Leaves the tree page on top of the activity; a page that the activity hosts by itself
     * closes the activity.
     */
    public static void close(Activity activity) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
