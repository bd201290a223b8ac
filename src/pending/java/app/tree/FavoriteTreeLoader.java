/*
 * Builds a two-level favorites tree from FavoriteDBProxy. A null parent gives one node per
 * favorite folder. A folder parent gives that folder's channels, each a clone wrapped in
 * FavoriteChannel together with its source. Each clone gets a parent path, a favorite node, a
 * favorite flag, a parent and a checked state. The checked state is restored by matching against
 * the TreeSelectModel's selected entries on serial code and favorite node. Both loads run as
 * background tasks, and FavoriteLoadCallback passes their results to the caller.
 */
package app.tree;

import androidx.annotation.Nullable;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelDBO;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.FolderDBO;
import com.android.business.favorite.FavoriteDBProxy;
import com.talberel.padgrouptreecomponent.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import common.ContextHolder;
import exception.BusinessException;
import model.FavoriteChannel;
import model.TreeSelectModel;
import task.AsyncTaskRunner;
import treeutil.TreeKeyUtils;
import treeutil.TreeNodeUtils;

/**
 * describe:收藏树加载器
 */
public class FavoriteTreeLoader implements TreeLoader {

    /**
     * Set through setModel. While it is null, no checked state is restored.
     */
    private TreeSelectModel model;
    /**
     * Prepended to extended-attribute keys, so a prefix "a_" stores the favorite node under
     * "a_key_favorite_node".
     */
    private final String favoriteKeyPrefix;

    public FavoriteTreeLoader(String favoriteKeyPrefix) {
        this.favoriteKeyPrefix = favoriteKeyPrefix;
    }

    @Override
    public void load(@Nullable DataInfo parent, @Nullable Map<String, Object> params, LoadCallback loadCallback) {
        // 仅加载收藏夹及其下的收藏通道
        if (parent == null) {
            // Each call wraps the caller's callback in a new FavoriteLoadCallback.
            loadFavoriteFolders(new FavoriteLoadCallback(loadCallback));
        } else {
            loadFavoriteChannels(parent, new FavoriteLoadCallback(loadCallback));
        }
    }

    /**
     * Returns "" when unset, so the equals comparison in fillChannel works on channels with no
     * favorite node. A non-String value throws ClassCastException.
     */
    private String getFavoriteNode(DataInfo channel) {
        //收藏通道备注源节点
        final Object node = channel.getExtandAttributeValue(favoriteKeyPrefix + "key_favorite_node");
        return node == null ? "" : (String) node;
    }

    private void fillChannel(String nameAdd, ChannelInfo channel, DataInfo favoriteFolder) {
        // Parent path is the device path, ">" and the device name. For example, "Root>Area" with
        // device "Cam" gives "Root>Area>Cam".
        try {
            ChannelModuleProxy channelModule = ChannelModuleProxy.getInstance();
            DeviceInfo deviceInfo = channelModule.getDevicByChnlID(channel.getChnSncode());
            TreeNodeUtils.setParentPath(channel, TreeKeyUtils.getDevicePath(deviceInfo) + ">" + deviceInfo.getName());
        } catch (BusinessException e) {
            e.printStackTrace();
            // If the device lookup fails, the folder's full path is used as the parent path
            // instead.
            TreeNodeUtils.setParentPath(channel, nameAdd);
        }
        // Records the source folder path, so the same channel saved in two folders is told apart
        // during matching.
        setFavoriteNode(channel, nameAdd);
        TreeNodeUtils.setFavoriteFlag(channel);
        //默认未选中
        TreeNodeUtils.setChecked(favoriteKeyPrefix, channel, false);
        TreeNodeUtils.setParentNode(channel, favoriteFolder);
        //判断通道收藏标识是否选中
        final TreeSelectModel readModel = this.model;
        if (readModel != null) {
            for (Map.Entry<String, DataInfo> item : readModel.getSelectedEntries()) {
                DataInfo checkItem = item.getValue();
                if (!(checkItem instanceof FavoriteChannel)) {
                    continue;
                }
                // A selected entry matches only when both the serial code and the favorite folder
                // path are equal.
                if (!((ChannelInfo) checkItem).getChnSncode().equals(channel.getChnSncode())
                        || !getFavoriteNode(channel).equals(getFavoriteNode(checkItem))) {
                    continue;
                }
                //通道已在当前选中列表中
                TreeNodeUtils.setChecked(favoriteKeyPrefix, channel, true);
                // The serial is recorded and the loop stops at the first match.
                final Set<String> selectedSnCodes = getSelectedSet();
                selectedSnCodes.add(channel.getChnSncode());
                break;
            }
        }
    }

    /**
     * Serial codes of channels found selected during the latest channel load. Created on first use
     * by getSelectedSet.
     */
    private Set<String> selectedSnCodes;

    private Set<String> getSelectedSet() {
        if (selectedSnCodes == null) {
            selectedSnCodes = new HashSet<>();
        }
        return selectedSnCodes;
    }

    private void loadFavoriteChannels(DataInfo favorite, FavoriteLoadCallback callback) {
        // Cleared before the task starts, so the set reflects only the folder now being loaded.
        final Set<String> selectedSnCodes = this.selectedSnCodes;
        if (selectedSnCodes != null) {
            selectedSnCodes.clear();
        }
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<DataInfo>>() {
            @Override
            public List<DataInfo> doInBackground() throws Exception {
                // For folder nodes the node id is the folder name set in loadFavoriteFolders,
                // which getFolderDBO takes here.
                final String folderId = TreeNodeUtils.getNodeId(favorite);
                List<DataInfo> treeData = new ArrayList<>();
                final FolderDBO folderDBO = FavoriteDBProxy.getInstance().getFolderDBO(folderId);
                final List<ChannelDBO> chls = FavoriteDBProxy.getInstance().getChannels(folderDBO);
                final String nameAdd = TreeNodeUtils.getFullPath(favorite, folderId);
                // 查询出所有收藏的通道
                for (ChannelDBO channelDBO : chls) {
                    // Each channel has its own try, so one failed lookup or clone skips only that
                    // channel.
                    try {
                        ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(channelDBO.getChannelId());
                        // Changes go onto the clone, not the object returned by getChannelBySn.
                        // FavoriteChannel keeps both.
                        ChannelInfo clone = (ChannelInfo) channelInfo.clone();
                        fillChannel(nameAdd, clone, favorite);
                        treeData.add(new FavoriteChannel(clone, channelInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return treeData;
            }
        }).execute(null, callback);
    }

    private void loadFavoriteFolders(FavoriteLoadCallback loadCallback) {
        // 加载所有收藏夹目录
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<DataInfo>>() {
            @Override
            public List<DataInfo> doInBackground() throws Exception {
                List<DataInfo> treeData = new ArrayList<>();
                List<FolderDBO> folderDBOList = FavoriteDBProxy.getInstance().getFolders();
                for (FolderDBO folderDBO : folderDBOList) {
                    DataInfo dataInfo = new DataInfo();
                    dataInfo.setNodeType(0);
                    // The folder name becomes the node id, which loadFavoriteChannels later uses
                    // to find the folder.
                    TreeNodeUtils.setNodeId(dataInfo, folderDBO.getFolderName());
                    // 给个特殊的父路径
                    TreeNodeUtils.setParentPath(dataInfo, ContextHolder.getContext().getResources().getString(R.string.organize_favorite_name));
                    // Folders sit at level 0 of the tree.
                    TreeNodeUtils.setLevel(dataInfo, 0);
                    treeData.add(dataInfo);
                }
                return treeData;
            }
        }).execute(null, loadCallback);
    }

    private void setFavoriteNode(DataInfo favorite, String selectedPath) {
        // Stored under the prefixed key that getFavoriteNode reads.
        favorite.setExtandAttributeValue(favoriteKeyPrefix + "key_favorite_node", selectedPath);
    }

    public void setModel(TreeSelectModel model) {
        // The model is used only by channel loads after this call. Nodes already loaded are not
        // re-checked.
        this.model = model;
    }

    /**
     * Reports a failed favorite load to the tree's callback as an empty result.
     */
    static final class FavoriteLoadCallback implements AsyncTaskRunner.ResultCallback<List<DataInfo>> {
        private final LoadCallback callback;

        /**
         * Private constructor, so only load creates these wrappers.
         */
        private FavoriteLoadCallback(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(BusinessException e) {
            // The stack trace is printed before the empty list is reported.
            e.printStackTrace();
            callback.onLoaded(new ArrayList<>());
        }

        @Override
        public void onSuccess(List<DataInfo> result) {
            callback.onLoaded(result);
        }
    }
}
