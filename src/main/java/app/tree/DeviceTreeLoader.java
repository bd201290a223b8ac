/*
 * Builds the channel children of a device node on a background task bound to mLifecycle. Tree
 * type, back type and message type come from params. These choose the channel categories and
 * filter the device's channels through TreeKeyUtils. The matched channels become prepared tree
 * nodes. A missing or empty channel list and a failure both reach loadCallback as null.
 */
package app.tree;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import exception.BusinessException;
import loader.LifecycleTreeLoader;
import task.AsyncTaskRunner;
import treeutil.TreeKeyUtils;

/**
 * describe:设备树
 */
public class DeviceTreeLoader extends LifecycleTreeLoader {
    public DeviceTreeLoader(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public void load(@Nullable DataInfo parent, @Nullable Map<String, Object> params, LoadCallback loadCallback) {
        // The parent must be a DeviceInfo or null, or the cast throws ClassCastException before
        // any loading starts.
        final DeviceInfo device = (DeviceInfo) parent;
        // params is read without a null check, so a null map throws on the calling thread.
        final String treeType = (String) params.get("KEY_TREETYPE");
        final String treeBackType = (String) params.get("key_tree_back_type");
        final String messageType = (String) params.get("KEY_MESSAGETYPE");

        AsyncTaskRunner.from(new AsyncTaskRunner.ResultTask<List<DataInfo>>() {
            @Override
            public List<DataInfo> call() throws Exception {
                // 获取设备下的通道分类及通道
                List<ChannelInfo.ChannelCategory> categoryList = TreeKeyUtils.getChannelCategories(treeType);
                List<ChannelInfo> chlInfoTmp = TreeKeyUtils.getChannels(device, categoryList, treeType, treeBackType, messageType);

                // An empty result gives null rather than an empty list.
                if (chlInfoTmp != null && chlInfoTmp.size() > 0) {
                    List<DataInfo> chlInfos = TreeKeyUtils.toTreeData(treeType, chlInfoTmp);
                    // Nodes are copied into a new ArrayList before prepareTreeData works on them.
                    List<DataInfo> dataInfos = new ArrayList<>(chlInfos);
                    TreeKeyUtils.prepareTreeData(dataInfos);
                    return dataInfos;
                }

                return null;
            }
        }).execute(mLifecycle, new AsyncTaskRunner.ResultCallback<List<DataInfo>>() {
            // Errors are logged, and loadCallback receives null on failure.
            @Override
            public void onError(BusinessException e) {
                e.printStackTrace();
                loadCallback.onLoaded(null);
            }

            @Override
            public void onSuccess(List<DataInfo> parent) {
                loadCallback.onLoaded(parent);
            }
        });
    }
}
