/*
 * Waits for the root group to become available, then delivers it as a one-node tree. load ignores
 * parent and params. It polls getGroupInfoByUuid(null) every 500 ms on a background task until a
 * group comes back or stop() clears the flag. The volatile loading flag is shared by the polling
 * loop, both callbacks, stop() and isLoading(). Concurrent load calls share that one flag.
 */
package app.tree;

import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.business.entity.DataInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.group.GroupModuleProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import exception.BusinessException;
import loader.LifecycleTreeLoader;
import task.AsyncTaskRunner;
import treeutil.TreeKeyUtils;

/**
 * describe: 一直在等待组织数据加载完成才会往下进行
 */
public class GroupWaitLoader extends LifecycleTreeLoader {

    /**
     * volatile so the polling thread sees a stop() made on another thread.
     */
    private volatile boolean loading;

    public GroupWaitLoader(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public void load(@Nullable DataInfo parent, @Nullable Map<String, Object> params, LoadCallback loadCallback) {
        // Set before the task starts, so isLoading() reports true at once.
        loading = true;
        AsyncTaskRunner.from(new AsyncTaskRunner.ResultTask<List<? extends DataInfo>>() {
            @Override
            public List<? extends DataInfo> call() throws Exception {
                while (loading) {
                    try {
                        // A lookup exception is printed and retried on the next pass instead of
                        // ending the wait.
                        GroupInfo info = GroupModuleProxy.getInstance().getGroupInfoByUuid(null);
                        if (info != null) {
                            List<DataInfo> datas = new ArrayList<>();
                            datas.add(info);
                            TreeKeyUtils.prepareTreeData(datas);
                            return datas;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SystemClock.sleep(500);
                }
                // Reached only after stop(). The null then goes to onLoaded through onSuccess.
                return null;
            }
        }).execute(null, new AsyncTaskRunner.ResultCallback<List<? extends DataInfo>>() {
            @Override
            public void onError(BusinessException e) {
                loading = false;
                // Failures go to onError rather than onLoaded(null), unlike the other tree
                // loaders.
                loadCallback.onError(e);
            }

            @Override
            public void onSuccess(List<? extends DataInfo> treeData) {
                loading = false;
                loadCallback.onLoaded(treeData);
            }
        });
    }

    public void stop() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }
}
