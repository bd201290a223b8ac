package tree;

import android.content.Context;

import com.android.business.common.CommonModuleProxy;
import com.talberel.padgrouptreecomponent.R;

/**
 * The selection settings of one kind of tree: the title of its selection, how many nodes may be
 * selected and the message past that. A module may register its own subclass for its tree type
 * (TreeConfigFactory).
 */
public class TreeConfig {
    public static final int DEFAULT_MAX_COUNT = 16;

    private int maxCount = DEFAULT_MAX_COUNT;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getTitle() {
        Context context = getContext();
        return context == null ? null : context.getString(R.string.organize_selected_title);
    }

    /**
     * A format with one %d for the maximum count.
     */
    public String getMaxCountFormat() {
        Context context = getContext();
        return context == null ? null : context.getString(R.string.organize_max_select_format);
    }

    /**
     * True when the selected nodes must be looked up again before they are sent.
     */
    public boolean isSetNode() {
        return false;
    }

    /** The settings a module's config may give its tree (VehicleTreeConfig, PassengerTreeConfig). */
    public String title() {
        return getTitle();
    }

    public boolean isMultiSelect() {
        return true;
    }

    public boolean isShowCheckAll() {
        return false;
    }

    public String confirmText() {
        return null;
    }

    public boolean isSearchable() {
        return true;
    }

    public int maxLevel() {
        return -1;
    }

    private static Context getContext() {
        try {
            return CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        } catch (Exception e) {
            return null;
        }
    }
}
