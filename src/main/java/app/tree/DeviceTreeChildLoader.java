/*
 * Loads one page of devices or channels under a group node on a background task bound to
 * mLifecycle. It reuses GroupTreeLoader's groupModule and PAGE_SIZE, but queries
 * getGroupPageDevOrChlDepth instead of the group page query. The params map supplies the tree key
 * and the previous page's last item. The loaded list, or null on error, goes to loadCallback.
 */
package app.tree;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.business.entity.DataInfo;

import java.util.List;
import java.util.Map;

import exception.BusinessException;
import task.AsyncTaskRunner;
import treeutil.TreeKeyUtils;

/**
 * describe:加载设备树的父子
 */
public class DeviceTreeChildLoader extends GroupTreeLoader {

    public DeviceTreeChildLoader(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public void load(@Nullable DataInfo parent, @Nullable Map<String, Object> params, LoadCallback loadCallback) {
        // Missing params or parent only logs and returns, so loadCallback is not called for this
        // request.
        if (params == null || parent == null) { // 参数和父节点不能为空
            Log.w("DeviceTreeGroupLoader", "loadChildren: no params or parent!");
            return;
        }
        final String groupId = parent.getUuid();
        final String treeKey = (String) params.get("key_tree_key");
        // lastData is passed with PAGE_SIZE to the module's paging query.
        final DataInfo lastData = (DataInfo) params.get("key_last_data");

        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<DataInfo>>() {
            @Override
            public List<DataInfo> call() throws Exception {
                // 等待所有组织首次加载完成
                if (TextUtils.isEmpty(groupId)) {
                    // An empty groupId waits, polling every 500 ms, until the module finishes
                    // loading all groups. An interrupt is printed and the wait continues.
                    while (groupModule.isLoadingAllGroup()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Devices of the group are loaded into the module first when it reports they are
                // needed.
                if (groupModule.isNeedPreLoadDevices(groupId)) {
                    groupModule.checkAndLoadDevicesByGroupId(groupId);
                }
                List<DataInfo> dataInfos = groupModule.getGroupPageDevOrChlDepth(treeKey, groupId,
                        lastData, GroupTreeLoader.PAGE_SIZE);
                TreeKeyUtils.prepareTreeData(dataInfos);
                return dataInfos;
            }
        }).execute(mLifecycle, new AsyncTaskRunner.ResultCallback<List<DataInfo>>() {
            @Override
            public void onError(BusinessException e) {
                // Errors are not logged and reach the caller as null.
                loadCallback.onLoaded(null);
            }

            @Override
            public void onSuccess(List<DataInfo> parent) {
                loadCallback.onLoaded(parent);
            }
        });

    }
}
