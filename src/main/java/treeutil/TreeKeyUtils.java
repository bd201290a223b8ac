package treeutil;

import android.text.TextUtils;

import com.android.business.cusfilter.CustomFilterSources;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.group.GroupModuleProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import exception.BusinessException;

/**
 * Keys of the tree pages and the data they show. A page names its tree by a type: a business tree
 * of the group module ("1" live ... "6" video talk), a named type that stands for one of them
 * ("PREVIEWTYPE", "ALARMDOOR", ...), or the key of a filter that a module registered
 * (GroupModuleProxy.addGroupTreeFilter), which the group module serves as a custom tree.
 */
public class TreeKeyUtils {
    private static final Map<String, String> NAMED_TREES = new HashMap<>();

    static {
        NAMED_TREES.put("PREVIEWTYPE", "1");
        NAMED_TREES.put("PLAYBACKTYPE", "2");
        NAMED_TREES.put("ALARMTYPE_DEVICE", "3");
        NAMED_TREES.put("DEVICETYPE", "4");
        NAMED_TREES.put("ALARMDOOR", "5");
        NAMED_TREES.put("VIDEOTALKTYPE", "6");
        NAMED_TREES.put("FAVORITETYPE", "1");
        NAMED_TREES.put("MAPTYPE", "1");
    }

    /**
     * The key under which a page sends its selection: its tree type, or the default type when it
     * has none.
     */
    public static String getTreeKey(String treeType, String backType) {
        return TextUtils.isEmpty(treeType) ? backType : treeType;
    }

    /**
     * The group module's tree for a page: the module filter registered under the tree type, else
     * the business tree the type stands for, else that of the default type (backType).
     */
    public static String buildTreeKey(String treeType, String backType, String messageType) {
        if (TextUtils.isEmpty(treeType)) {
            return TextUtils.isEmpty(backType) ? "1" : buildTreeKey(backType, null, messageType);
        }
        if (isNumber(treeType) || hasFilter(treeType)) {
            return treeType;
        }
        String named = NAMED_TREES.get(treeType);
        if (named != null) {
            return named;
        }
        return TextUtils.isEmpty(backType) ? treeType : buildTreeKey(backType, null, messageType);
    }

    /**
     * The kinds of channel a tree shows under a device: door channels in the door tree, every kind
     * in the alarm tree (null), video channels elsewhere.
     */
    public static List<ChannelInfo.ChannelCategory> getChannelCategories(String treeType) {
        String key = buildTreeKey(treeType, null, null);
        if ("5".equals(key)) {
            return Arrays.asList(ChannelInfo.ChannelCategory.doorChannel);
        }
        if ("3".equals(key)) {
            return null;
        }
        return Arrays.asList(ChannelInfo.ChannelCategory.videoInputChannel, ChannelInfo.ChannelCategory.mixInputChannel);
    }

    /**
     * The channels of a device that the page's tree shows, of the given kinds (all kinds for
     * null).
     */
    public static List<ChannelInfo> getChannels(DataInfo device, List<ChannelInfo.ChannelCategory> categories, String treeType, String backType, String messageType) throws BusinessException {
        if (!(device instanceof DeviceInfo)) {
            return null;
        }
        List<ChannelInfo> channels = GroupModuleProxy.getInstance().getCustomTreeChannelListOfDev(device.getUuid(), buildTreeKey(treeType, backType, messageType));
        if (channels == null) {
            // only a module's custom tree keeps its own channels of a device; a business tree shows the device's
            return ChannelModuleProxy.getInstance().getChannelListByCategory(device.getUuid(), categories);
        }
        if (categories == null) {
            return channels;
        }
        List<ChannelInfo> result = new ArrayList<>();
        for (ChannelInfo channel : channels) {
            if (channel.getCategory() == null || categories.contains(channel.getCategory())) {
                result.add(channel);
            }
        }
        return result;
    }

    public static List<DataInfo> toTreeData(String treeType, List<ChannelInfo> channels) {
        return new ArrayList<DataInfo>(channels);
    }

    /**
     * Marks each node with its kind (TreeNodeUtils.NODE_*), which the rows are drawn by.
     */
    public static void prepareTreeData(List<? extends DataInfo> items) {
        if (items == null) {
            return;
        }
        for (DataInfo item : items) {
            if (item instanceof GroupInfo) {
                item.setNodeType(TreeNodeUtils.NODE_GROUP);
            } else if (item instanceof DeviceInfo) {
                item.setNodeType(TreeNodeUtils.NODE_DEVICE);
            } else if (item instanceof ChannelInfo) {
                item.setNodeType(TreeNodeUtils.NODE_CHANNEL);
            }
        }
    }

    private static boolean isNumber(String key) {
        return key.matches("\\d+");
    }

    private static boolean hasFilter(String key) {
        try {
            return CustomFilterSources.getInstance().getFilter(key) != null;
        } catch (BusinessException e) {
            return false;
        }
    }
}
