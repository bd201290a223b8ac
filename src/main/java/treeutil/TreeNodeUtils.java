/*
 * Reads and writes a node's tree marks as extand attributes of the DataInfo object itself, so the
 * marks travel with that object. Checked, expanded and loading keys are prefixed with the tree
 * key, so one node can carry separate marks in different trees. Level, order, node key, parent
 * address and path are unprefixed and shared by every tree. The boolean marks all pass through
 * setMark and isMarked, which ignore a null node and count only Boolean.TRUE as set.
 */
package treeutil;

import android.text.TextUtils;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LoadDataInfo;

/**
 * The marks a tree page keeps on its nodes, as extand attributes: checked, expanded and loading
 * per tree (prefixed by the tree key), and the level, parent address and path of the node.
 */
public class TreeNodeUtils {
    /**
     * These are the kinds that TreeKeyUtils.prepareTreeData stores. Here only isRegion tests a
     * kind; the other is* checks go by the node's class.
     */
    public static final int NODE_GROUP = 1;
    public static final int NODE_DEVICE = 2;
    public static final int NODE_CHANNEL = 3;
    public static final int NODE_LOAD_MORE = 4;
    public static final int NODE_REGION = 5;

    private static final String KEY_CHECKED = "KEY_ISCHECKED";
    private static final String KEY_EXPANDED = "KEY_ISEXPANDED";
    private static final String KEY_LOADING = "KEY_ISLOAD";
    private static final String KEY_LEVEL = "KEY_NODELEVEL";
    private static final String KEY_PARENT_ADDRESS = "KEY_PARENTADDRESS";
    private static final String KEY_PARENT_PATH = "KEY_PARENTPATH";
    private static final String KEY_COUNTER = "KEY_COUNTER";
    private static final String KEY_ORDER = "KEY_ORDER";
    private static final String KEY_NODE_KEY = "KEY_NODEKEY";

    /**
     * A null node gives false, since instanceof is false for null.
     */
    public static boolean isGroup(DataInfo info) {
        return info instanceof GroupInfo;
    }

    public static boolean isDevice(DataInfo info) {
        return info instanceof DeviceInfo;
    }

    public static boolean isChannel(DataInfo info) {
        return info instanceof ChannelInfo;
    }

    public static boolean isLoadMore(DataInfo info) {
        return info instanceof LoadDataInfo;
    }

    public static boolean isRegion(DataInfo info) {
        return info != null && info.getNodeType() == NODE_REGION;
    }

    /**
     * A null node gives null rather than a default kind.
     */
    public static Integer getNodeType(DataInfo info) {
        return info == null ? null : info.getNodeType();
    }

    /**
     * A null value removes the mark.
     */
    public static void setChecked(String treeKey, DataInfo info, Boolean checked) {
        // Example: with treeKey "1" the mark is stored under "1KEY_ISCHECKED", so checking a node
        // in tree "1" leaves it unchecked in tree "5".
        setMark(info, treeKey + KEY_CHECKED, checked);
    }

    public static boolean isChecked(String treeKey, DataInfo info) {
        return isMarked(info, treeKey + KEY_CHECKED);
    }

    /**
     * A null value removes the mark.
     */
    public static void setExpanded(String treeKey, DataInfo info, Boolean expanded) {
        setMark(info, treeKey + KEY_EXPANDED, expanded);
    }

    public static boolean isExpanded(String treeKey, DataInfo info) {
        return isMarked(info, treeKey + KEY_EXPANDED);
    }

    public static void markLoading(String treeKey, DataInfo info) {
        setMark(info, treeKey + KEY_LOADING, Boolean.TRUE);
    }

    public static boolean isLoading(String treeKey, DataInfo info) {
        return isMarked(info, treeKey + KEY_LOADING);
    }

    public static int getLevel(DataInfo info, int defaultLevel) {
        // A missing value, or one that is not an Integer, yields defaultLevel. For example,
        // getLevel(node, 0) is 0 for a node that was never given a level.
        Object level = info == null ? null : info.getExtandAttributeValue(KEY_LEVEL);
        return level instanceof Integer ? (Integer) level : defaultLevel;
    }

    public static void setLevel(DataInfo info, int level) {
        // Unlike the mark setters, this and the other plain setters do not check for a null node.
        info.setExtandAttributeValue(KEY_LEVEL, level);
    }

    /**
     * The node's place among the rows of its tree, or null when it has none.
     */
    public static Integer getOrder(DataInfo info) {
        // Unlike getLevel, this does not accept a null node.
        Object order = info.getExtandAttributeValue(KEY_ORDER);
        return order instanceof Integer ? (Integer) order : null;
    }

    public static void setOrder(DataInfo info, int order) {
        info.setExtandAttributeValue(KEY_ORDER, order);
    }

    public static String getNodeKey(DataInfo info) {
        // The cast throws ClassCastException if a value other than a String is stored under the
        // node key.
        return (String) info.getExtandAttributeValue(KEY_NODE_KEY);
    }

    public static void setNodeKey(DataInfo info, String key) {
        info.setExtandAttributeValue(KEY_NODE_KEY, key);
    }

    public static void setParentAddress(DataInfo info, String address) {
        info.setExtandAttributeValue(KEY_PARENT_ADDRESS, address);
    }

    /**
     * The path shown under a node's name, e.g. "Head office>Lobby NVR".
     */
    public static void setParentPath(DataInfo info, String path) {
        info.setExtandAttributeValue(KEY_PARENT_PATH, path);
    }

    public static String getDescText(DataInfo info) {
        // A missing or non-String path gives the empty string, which isDescHidden then reports as
        // hidden.
        Object path = info == null ? null : info.getExtandAttributeValue(KEY_PARENT_PATH);
        return path instanceof String ? (String) path : "";
    }

    public static boolean isDescHidden(DataInfo info) {
        return TextUtils.isEmpty(getDescText(info));
    }

    /**
     * Drops the level, parent address and counter, so the node can head a tree again.
     */
    public static void resetNode(DataInfo info) {
        // The checked, expanded, loading, order, node key and path attributes are left in place.
        info.removeExtandAttributeValue(KEY_LEVEL);
        info.removeExtandAttributeValue(KEY_PARENT_ADDRESS);
        info.removeExtandAttributeValue(KEY_COUNTER);
    }

    public static boolean isOnline(DataInfo info) {
        if (info instanceof ChannelInfo) {
            return ((ChannelInfo) info).getState() == ChannelInfo.ChannelState.Online;
        }
        // Any node that is neither a channel nor a device, including a group or null, counts as
        // offline.
        return info instanceof DeviceInfo && ((DeviceInfo) info).getState() == DeviceInfo.DeviceState.Online;
    }

    public static boolean isValidChannel(DataInfo info) {
        // A channel with a null or empty sncode is not valid.
        return info instanceof ChannelInfo && !TextUtils.isEmpty(((ChannelInfo) info).getChnSncode());
    }

    /**
     * Group icons are tinted; device and channel icons show their state colours.
     */
    public static boolean needsIconTint(DataInfo info) {
        return isGroup(info);
    }

    private static void setMark(DataInfo info, String key, Boolean value) {
        if (info == null) {
            return;
        }
        // A null value removes the attribute instead of storing null, so isMarked then reads
        // false.
        if (value == null) {
            info.removeExtandAttributeValue(key);
        } else {
            info.setExtandAttributeValue(key, value);
        }
    }

    private static boolean isMarked(DataInfo info, String key) {
        // Boolean.TRUE.equals also reads a missing attribute, or one of another type, as false.
        return info != null && Boolean.TRUE.equals(info.getExtandAttributeValue(key));
    }
}
