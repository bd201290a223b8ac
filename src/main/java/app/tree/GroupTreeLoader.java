/*
 * Loads one page of a group tree on a background task bound to mLifecycle. It holds the shared
 * groupModule and page size that DeviceTreeChildLoader also uses. load checks its inputs and waits
 * for the full group load when asked for the root. It then pre-loads the group's devices if
 * needed, fetches a page with getGroupTreePageData, prepares it and passes it to loadCallback.
 */
package app.tree;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.business.entity.DataInfo;
import com.android.business.group.GroupModuleImpl;
import com.android.business.group.GroupModuleInterface;

import java.util.List;
import java.util.Map;

import exception.BusinessException;
import loader.LifecycleTreeLoader;
import task.AsyncTaskRunner;
import treeutil.TreeKeyUtils;

/**
 * describe:加载组织树
 */
public class GroupTreeLoader extends LifecycleTreeLoader {

    /**
     * Package-visible, so subclasses in this package query the same module instance.
     */
    final GroupModuleInterface groupModule = GroupModuleImpl.getInstance();
    /**
     * Static and not final, so changing it changes the page size for every instance and subclass.
     * Each query asks for 20 items.
     */
    protected static int PAGE_SIZE = 20;

    public GroupTreeLoader(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public void load(@Nullable DataInfo parent, @Nullable Map<String, Object> params, LoadCallback loadCallback) {
        if (params == null || parent == null) { // 参数和父节点不能为空
            Log.w("GroupLoader", "loadChildren: no params or parent!");
            // Missing input still answers the caller with null, then stops.
            loadCallback.onLoaded(null);
            return;
        }
        String groupId = parent.getUuid();
        final String treeKey = (String) params.get("key_tree_key");
        final DataInfo lastData = (DataInfo) params.get("key_last_data");

        AsyncTaskRunner.from(new AsyncTaskRunner.ResultTask<List<DataInfo>>() {
            @Override
            public List<DataInfo> call() throws Exception {
                // 等待所有组织首次加载完成
                if (TextUtils.isEmpty(groupId)) {
                    // The root (empty groupId) waits, polling every 500 ms, until all groups are
                    // loaded. An interrupt is printed and polling continues.
                    while (groupModule.isLoadingAllGroup()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Devices of the group are loaded first when the module reports they are needed.
                if (groupModule.isNeedPreLoadDevices(groupId)) {
                    groupModule.checkAndLoadDevicesByGroupId(groupId);
                }
                // treeKey and lastData from params are passed to the module's paging query
                // unchanged.
                List<DataInfo> dataInfos = groupModule.getGroupTreePageData(treeKey, groupId, lastData, PAGE_SIZE);
                TreeKeyUtils.prepareTreeData(dataInfos);
                return dataInfos;
            }
        }).execute(mLifecycle, new AsyncTaskRunner.ResultCallback<List<DataInfo>>() {
            @Override
            public void onError(BusinessException e) {
                e.printStackTrace();
                // Failure is printed and reported as null, so callers cannot tell it apart from
                // empty input.
                loadCallback.onLoaded(null);
            }

            @Override
            public void onSuccess(List<DataInfo> infos) {
                loadCallback.onLoaded(infos);
            }
        });

    }
}
