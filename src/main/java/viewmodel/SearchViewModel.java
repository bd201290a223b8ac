package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.group.GroupModuleProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tree search's results: departments, devices and channels matching a word, searched in the
 * background through the group module. The same model, scoped to the search activity, carries the
 * node changed on one search page and the selection made on a single node page to the others.
 */
public class SearchViewModel extends ViewModel {
    public final MutableLiveData<List<ChannelInfo>> channelResult = new MutableLiveData<>();
    public final MutableLiveData<List<DataInfo>> deviceResult = new MutableLiveData<>();
    public final MutableLiveData<List<DataInfo>> departmentResult = new MutableLiveData<>();
    /** Posted once per search that ends, with or without results. */
    public final MutableLiveData<Object> searchFinished = new MutableLiveData<>();
    public final MutableLiveData<Object> errorEvent = new MutableLiveData<>();
    /** A node whose check state changed. */
    public final MutableLiveData<DataInfo> nodeUpdated = new MutableLiveData<>();
    /** Checked nodes to take over, node to its check state. */
    public final MutableLiveData<Map<DataInfo, Object>> selectedMap = new MutableLiveData<>();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Future<?>> running = new CopyOnWriteArrayList<>();

    public void searchChannels(final String keyword, final String treeType) {
        run(channelResult, new Search<List<ChannelInfo>>() {
            @Override
            public List<ChannelInfo> search() throws Exception {
                return GroupModuleProxy.getInstance().searchAllChannelsDepth(keyword, treeType);
            }
        });
    }

    /**
     * @param deviceType the page's tree type: "ALARMTYPE_DEVICE" searches devices even where the
     *                   tree shows no device nodes
     */
    public void searchDevices(final String keyword, final String treeType, final String deviceType) {
        run(deviceResult, new Search<List<DataInfo>>() {
            @Override
            public List<DataInfo> search() throws Exception {
                return GroupModuleProxy.getInstance().searchAllDevicesDepth(keyword, treeType, deviceType);
            }
        });
    }

    public void searchDepartments(final String keyword, final String treeType) {
        run(departmentResult, new Search<List<DataInfo>>() {
            @Override
            public List<DataInfo> search() throws Exception {
                return GroupModuleProxy.getInstance().searchAllGroupDepth(keyword, treeType);
            }
        });
    }

    /**
     * Stops the searches still running; their results are not posted, and the results of the last
     * search are dropped, so a search page opened again shows none.
     */
    public void cancelSearch() {
        for (Future<?> future : running) {
            future.cancel(true);
        }
        running.clear();
        channelResult.setValue(new ArrayList<ChannelInfo>());
        deviceResult.setValue(new ArrayList<DataInfo>());
        departmentResult.setValue(new ArrayList<DataInfo>());
    }

    private <T> void run(final MutableLiveData<T> target, final Search<T> search) {
        running.add(executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = search.search();
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    target.postValue(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    errorEvent.postValue(e);
                }
                searchFinished.postValue(search);
            }
        }));
    }

    @Override
    protected void onCleared() {
        for (Future<?> future : running) {
            future.cancel(true);
        }
        executor.shutdownNow();
    }

    private interface Search<T> {
        T search() throws Exception;
    }
}
