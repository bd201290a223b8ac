/*
 * Adds list behaviour on top of the base tree fragment. onCreate binds an activity-scoped
 * TreeViewModel, initialises the state kept under treeKey, and builds a TreeDataSource from the
 * tree configuration key unless one was injected. The view is inflated from the subclass layout id
 * and handed to onViewReady. Selections are turned into a list of serial codes and posted as an
 * EventBusMessage under the configuration key, and the completion listener is told the tree is
 * done.
 */
package com.talberel.organiztreecomponent.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.talberel.padgrouptreecomponent.R;

import java.util.ArrayList;
import java.util.List;

import event.EventBusMessage;

import treeconfig.TreeDataSource;

import treefactory.TreeConfigFactory;

import treestate.TreeState;

import viewmodel.TreeViewModel;
import viewmodel.TreeViewModelFactory;

public abstract class BaseTreeListFragment extends BaseTreeFragment {

    protected TreeDataSource dataSource;
    protected int batchSize = 1 << 4;

    protected TreeViewModel viewModel;

    protected void notifyTreeComplete() {
        if (completeListener != null) {
            completeListener.onComplete(false);
        }
    }

    /**
     * Reads the state for treeKey from the view model, so it is only valid after onCreate has
     * created viewModel.
     */
    protected TreeState getCurrentState() {
        return (TreeState) getLiveData().getValue();
    }

    public TreeDataSource getDataSource() {
        return dataSource;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Views are built by onCreateView from getLayoutId and onViewReady, so this entry point
        // always throws.
        throw new RuntimeException("Call initView(View view) instead!!!");
    }

    protected MutableLiveData<TreeState> getLiveData() {
        return viewModel.getStateLiveData(treeKey);
    }

    protected int submitSelection(List<? extends DataInfo> selectedItems) {
        int result = collectAndSendSelection(selectedItems, true);
        return result;
    }

    // Returns 1 when an error tip was shown, otherwise 0.
    protected int collectAndSendSelection(List<? extends DataInfo> selectedItems, boolean isProgress) {
        List<String> sncodeList = new ArrayList<>();
        DataInfo info;
        int count = selectedItems.size();
        boolean isSetNode = dataSource.isSetNode();
        StringBuilder channelMes = null;
        // -1 means not yet decided; the first item fixes it, and that choice is then applied to
        // every later item.
        int nodeType = -1;
        final int NODETYPE_DEVICE = 1;
        final int NODETYPE_CHANNEL = 0;
        int errorLoc = 0;
        int result = 0;

        for (int i = 0; i < count; i++) {
            info = selectedItems.get(i);
            if (!isSetNode) {
                sncodeList.add(info instanceof DeviceInfo ? ((DeviceInfo) info).getSnCode() : ((ChannelInfo) info).getChnSncode());
            } else {
                if (nodeType == -1) {
                    nodeType = info instanceof DeviceInfo ? NODETYPE_DEVICE : NODETYPE_CHANNEL;
                }
                String nodeName = nodeType == NODETYPE_DEVICE ? ((DeviceInfo) info).getName() : ((ChannelInfo) info).getName();

                try {
                    if (nodeType == NODETYPE_DEVICE) {
                        DeviceInfo deviceInfo = DeviceModuleProxy.getInstance().getDeviceBySnCode(((DeviceInfo) info).getSnCode());
                        if (deviceInfo != null) {
                            sncodeList.add(deviceInfo.getSnCode());
                        }
                    } else {
                        ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(((ChannelInfo) info).getChnSncode());
                        if (channelInfo != null) {
                            sncodeList.add(channelInfo.getChnSncode());
                        }
                    }
                } catch (Exception e) {
                    errorLoc++;
                    if (channelMes == null) {
                        channelMes = new StringBuilder();
                    }
                    // Separators go only between names, and items with an empty name add nothing
                    // to the tip.
                    if (!TextUtils.isEmpty(channelMes) && !TextUtils.isEmpty(nodeName)) {
                        channelMes.append(", ");
                    }
                    if (!TextUtils.isEmpty(nodeName)) {
                        channelMes.append(String.format(getString(R.string.organize_channel_tip), nodeName));
                    }
                    e.printStackTrace();
                }
            }
        }

        // Lookups failed but none had a name, so a generic prefix is used before the deletion
        // suffix.
        if (channelMes != null && TextUtils.isEmpty(channelMes)) {
            channelMes.append(getString(R.string.organize_channel));
        }
        // TextUtils.isEmpty treats a null builder as empty, so no tip is shown when no lookup
        // threw.
        if (!TextUtils.isEmpty(channelMes)) {
            channelMes.append(getString(R.string.organize_channel_delete));
            baseUiProxy.showToast(channelMes.toString());
            result = 1;
        }

        boolean isAllProblem = false;
        // With an empty input, count and errorLoc are both 0, so nothing is sent and no completion
        // is reported, the same as when every lookup failed.
        if (errorLoc == count) {
            isAllProblem = true;
        }

        if (!isAllProblem) {
            if (isProgress) {
                notifyTreeComplete();
            }

            EventBusMessage message = new EventBusMessage();
            message.putStringList(getTreeConfigKey(), sncodeList);
            sendMessage(message);
        }

        return result;
    }

    protected void postCompleteNotify() {
        if (getView() != null) {
            // Posting defers the completion call until after the current message on the view's
            // thread; with no view, nothing is reported.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    notifyTreeComplete();
                }
            });
        }
    }

    public void setDataSource(TreeDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super call must come first because it sets treeKey. The view model is scoped to the
        // activity, so fragments in the same activity share it and tell their states apart by
        // treeKey.
        viewModel = new ViewModelProvider(requireActivity(), new TreeViewModelFactory()).get(TreeViewModel.class);
        viewModel.initState(treeKey);

        // A data source given through setDataSource before onCreate is kept instead of being built
        // from the arguments.
        if (dataSource == null) {
            dataSource = TreeConfigFactory.createDataSource(getTreeConfigKey(), getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), null, false);
        onViewReady(root);
        return root;
    }

    protected abstract int getLayoutId();

    protected void onViewReady(View rootView) {
    }

    protected void bindBaseViews(View rootView) {
        applyStatusBarPadding(rootView);
    }
}
