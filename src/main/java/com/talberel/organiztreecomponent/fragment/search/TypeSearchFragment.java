/*
 * Narrows the search screen to one node type, chosen by key_search_type: for loading and titles, 2
 * means devices, 4 departments and any other value channels. On start it shows results of that
 * type already cached in the activity view model, fills the box from key_search_text and submits
 * it unless the fragment is being restored. Back navigation merges checked items into the
 * activity's selected map, confirming goes back and runs an optional finish callback, and a group
 * or channel click that asks for a sub-page opens a SingleNodeFragment with the same listeners.
 */
package com.talberel.organiztreecomponent.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.business.entity.DataInfo;
import com.talberel.padgrouptreecomponent.R;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import event.EventBusMessage;
import treeutil.TreeKeyUtils;
import util.KeyboardUtils;
import viewutil.ViewUtils;

/**
 * 通道 设备 部门搜索 界面
 */
public class TypeSearchFragment extends TreeSearchCoreFragment {
    private Runnable finishCallback;
    private int searchType;// 搜索类型
    private View titleLayout;
    private TextView titleText;
    private boolean restored;

    /**
     * A bundle that is passed in is written to and used directly as the arguments; null creates a
     * new one.
     */
    public static TypeSearchFragment newInstance(int type, Bundle args) {
        Bundle currentArgs = args;
        if (currentArgs == null) {
            currentArgs = new Bundle();
        }
        currentArgs.putInt("key_search_type", type);
        TypeSearchFragment fragment = new TypeSearchFragment();
        fragment.setArguments(currentArgs);
        return fragment;
    }

    @Override
    protected void openSubFragment(DataInfo channels) {
        // Passes this fragment's arguments unchanged, plus the complete listener and tree
        // callback, so the sub-page reports to the same receivers.
        SingleNodeFragment subfragment = SingleNodeFragment.newInstance(channels, getArguments());
        subfragment.setCompleteListener(completeListener);
        subfragment.setListener(listener);
        startFragment(subfragment);
    }

    @Override
    protected boolean handleBack() {
        // Merges before going back so that checks made here reach the activity's selectedMap.
        mergeSelection();
        return super.handleBack();
    }

    @Override
    protected void confirmSelection() {
        super.confirmSelection();
        // Calls the inherited onBackPressed directly, skipping this class's override, so
        // onBackAction and mergeSelection do not run on confirm.
        super.onBackPressed();
        runFinishCallback();
    }

    private void runFinishCallback() {
        // Copied to a local so the null check and the call see the same reference.
        Runnable callback = finishCallback;
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    protected void showSearchResults() {
        super.showSearchResults();
        ViewUtils.hide(titleLayout);
    }

    @Override
    protected void onSearchStarted(String search) {
        ViewUtils.hide(titleLayout);
        // The filter combines tree type, back type and message type, and the typed term is also
        // broadcast as a history-refresh event.
        String filter = TreeKeyUtils.buildTreeKey(treeType, backType, messageType);
        EventBusMessage message = new EventBusMessage();
        message.put("event_refresh_search_history", search);
        sendMessage(message);
        if (searchType == 2) {
            loadDevices(search, filter);
        } else if (searchType == 4) {
            loadDepartments(search, filter);
        } else {
            loadChannels(search, filter);
        }
    }
    public void setFinishCallback(Runnable finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    protected void initData() {
        super.initData();
        // The cached mapping here is 1 channels, 2 devices and any other value departments, unlike
        // the mapping in onSearchStarted.
        if (1 == searchType) {
            showInitialData(activityViewModel.channelResult.getValue());
        } else if (2 == searchType) {
            showInitialData(activityViewModel.deviceResult.getValue());
        } else {
            showInitialData(activityViewModel.departmentResult.getValue());
        }
        Bundle bundle = Objects.requireNonNull(getArguments());
        String text = bundle.getString("key_search_text");
        searchView.setText(text);
        String title = typeTitle(searchType);
        searchView.setHintText(String.format(Locale.getDefault(), getString(R.string.please_input), title));
        titleText.setText(title);
        // restored is true after recreation, so the saved text is not searched a second time.
        if (!TextUtils.isEmpty(text) && !restored) {
            onSearchSubmit(text);
        }
        searchView.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(searchView);
            }
        });
    }

    private void showInitialData(@Nullable List<? extends DataInfo> data) {
        // A null or empty cache leaves the history view shown.
        if (data == null || data.isEmpty()) {
            return;
        }
        showList();
        updateButtons(data);
        adapter2.setData(data);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Any node update posted to the activity view model, including those from this fragment's
        // own adapter listener, redraws the whole list.
        activityViewModel.nodeUpdated.observe(this, new Observer<DataInfo>() {
            @Override
            public void onChanged(DataInfo channelInformation) {
                adapter2.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        ImageView mIVBack = rootView.findViewById(R.id.iv_back);
        mIVBack.setOnClickListener(this);
        ViewUtils.show(mIVBack);
        titleLayout = rootView.findViewById(R.id.layout_search_title);
        titleText = rootView.findViewById(R.id.tv_title);
    }

    /**
     * 返回键处理
     *
     * @return true:点击事件被消费 false:点击事件穿透
     */
    @Override
    public boolean onBackPressed() {
        return onBackAction();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = Objects.requireNonNull(getArguments());
        // Read after super.onCreate; a missing key gives 0, which loads channels but shows cached
        // departments.
        searchType = bundle.getInt("key_search_type");
        if (savedInstanceState != null) {
            restored = savedInstanceState.getBoolean("restart", false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so that the recreated instance sets restored.
        outState.putBoolean("restart", true);
    }

    private String typeTitle(int type) {
        String naming;
        if (type == 4) {
            naming = getString(R.string.type_department);
        } else if (type == 2) {
            naming = getString(R.string.type_device);
        } else {
            naming = getString(R.string.type_channel);
        }
        return naming;
    }

    @Override
    protected void updateButtons(List<? extends DataInfo> items) {
        super.updateButtons(items);
        // The title is shown only for a non-empty result; onSearchStarted and showSearchResults
        // hide it again.
        if (items != null && !items.isEmpty()) {
            ViewUtils.show(titleLayout);
        }
    }
    @Override
    protected boolean shouldClearOnDestroy() {
        // Keeps checked flags after destroy, unlike the base default.
        return false;
    }
}
