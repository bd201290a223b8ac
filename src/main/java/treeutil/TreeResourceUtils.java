/*
 * Maps a node to what its row shows, choosing by the node's class in the order group, device,
 * channel. TreeNodeUtils.isOnline picks between the online and offline icon and colour, and the
 * fixed getters hand out the remaining resource ids.
 */
package treeutil;

import android.content.Context;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.talberel.padgrouptreecomponent.R;

/**
 * What a tree row shows for a node: its name, its icon and colours by kind and state.
 */
public class TreeResourceUtils {

    public static String getDisplayName(DataInfo info) {
        if (info instanceof GroupInfo) {
            return ((GroupInfo) info).getGroupName();
        } else if (info instanceof DeviceInfo) {
            return ((DeviceInfo) info).getName();
        } else if (info instanceof ChannelInfo) {
            return ((ChannelInfo) info).getName();
        } else if (TreeNodeUtils.isLoadMore(info)) {
            // Only a load-more row needs a context. Without one, and for any unmatched node, the
            // name is empty rather than null.
            Context context = getContext();
            return context == null ? "" : context.getString(R.string.organize_load_more);
        }
        return "";
    }

    /**
     * The icon and the name colour of a node, or null for a row that has neither (load more).
     */
    public static int[] getStatusResources(DataInfo info, String treeType) {
        if (info instanceof GroupInfo) {
            // Groups carry no state, so they always get the group icon and the normal colour.
            return new int[]{getGroupIcon(), R.color.tree_text_normal};
        }
        boolean online = TreeNodeUtils.isOnline(info);
        // Example: an offline channel yields {tree_ic_channel_offline, tree_text_offline}. Element
        // 0 is the drawable and element 1 is the colour.
        int color = online ? R.color.tree_text_normal : R.color.tree_text_offline;
        if (info instanceof DeviceInfo) {
            return new int[]{online ? R.drawable.tree_ic_device_online : R.drawable.tree_ic_device_offline, color};
        } else if (info instanceof ChannelInfo) {
            return new int[]{online ? R.drawable.tree_ic_channel_online : R.drawable.tree_ic_channel_offline, color};
        }
        // A null return covers load-more rows and any other node kind, so callers must check it
        // before indexing.
        return null;
    }

    public static int getGroupIcon() {
        return R.drawable.tree_ic_group;
    }

    public static int getCheckIcon() {
        return R.drawable.tree_check_selector;
    }

    public static int getDescTextColor() {
        return R.color.tree_text_desc;
    }

    public static int getDividerColor() {
        return R.color.tree_divider;
    }

    public static int getLoadMoreTextColor() {
        return R.color.tree_text_load_more;
    }

    private static Context getContext() {
        // Any exception while reaching the environment gives null, which getDisplayName turns into
        // an empty name.
        try {
            return CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        } catch (Exception e) {
            return null;
        }
    }
}
