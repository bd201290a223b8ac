package com.android.business.group.tree;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.group.GroupModuleImpl;

import java.util.List;

import exception.BusinessException;

/**
 * Searches a business tree below a group (the root when the group is null), page by page over the
 * channels or devices of its whole subtree, loading the tree when none is loaded yet. Each call
 * returns true once its page is the last.
 */
public class GroupSearcher {

    public boolean searchGroupTreeChannelsDepth(List<ChannelInfo> channels, String treeType, String groupUuid,
                                                String keyword, int pageIndex, int pageSize) throws BusinessException {
        GroupModuleImpl.getInstance().ensureLoaded();
        GroupTreeBase tree = (GroupTreeBase) GroupTreeFactory.getInstance().getTree(treeType);
        List<String> ids = tree.getChannelIdsDepth(groupUuid);
        List<String> page = slice(ids, pageIndex, pageSize);
        if (!page.isEmpty()) {
            tree.searchChannel(channels, page, keyword);
        }
        return isLastPage(ids.size(), pageIndex, pageSize);
    }

    public boolean searchDevicesDepth(List<DataInfo> devices, String treeType, String groupUuid,
                                      String keyword, int pageIndex, int pageSize) throws BusinessException {
        GroupModuleImpl.getInstance().ensureLoaded();
        GroupTreeBase tree = (GroupTreeBase) GroupTreeFactory.getInstance().getTree(treeType);
        List<String> ids = tree.getDeviceIdsDepth(groupUuid);
        List<String> page = slice(ids, pageIndex, pageSize);
        if (!page.isEmpty()) {
            tree.searchDevice(devices, page, keyword);
        }
        return isLastPage(ids.size(), pageIndex, pageSize);
    }

    private static List<String> slice(List<String> ids, int pageIndex, int pageSize) {
        long start = Math.min((long) pageIndex * pageSize, ids.size());
        long end = Math.min(start + pageSize, ids.size());
        return new java.util.ArrayList<>(ids.subList((int) start, (int) end));
    }

    private static boolean isLastPage(int total, int pageIndex, int pageSize) {
        return ((long) pageIndex + 1) * pageSize >= total;
    }
}
