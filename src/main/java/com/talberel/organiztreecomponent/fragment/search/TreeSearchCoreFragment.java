/*
 * Runs a keyword search over organisation-tree nodes: before a search it shows saved search
 * history, and after one it lists channel, device and department hits in a SearchTreeAdapter.
 * onViewReady binds the views, initData builds the adapter and loads history, and initListener
 * connects the search box and the fragment-scoped SearchViewModel, whose three result LiveData all
 * feed onResultsLoaded. A search goes through startSearch and performSearch, which reset the list
 * and then call the onSearchStarted hook, where subclasses request data. Selection changes flow
 * outward through an activity-scoped SearchViewModel, which other fragments of the same activity
 * get as the same instance, while history is saved in preferences as one joined string.
 */
package com.talberel.organiztreecomponent.fragment.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.LoginInfo;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbilityIndex;
import com.talberel.organiztreecomponent.fragment.base.BaseTreeListFragment;
import com.talberel.ui.search.HistorySearchView;
import com.talberel.padgrouptreecomponent.R;
import com.talberel.ui.widget.CommonSearchView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import treeadapter.AdapterChild;
import grouptree.ui.SearchTreeAdapter;
import callback.NodeUpdateListener;
import treecallback.TreeCallback;
import adapterfactory.AdapterChildFactory;
import treeutil.TreeNodeUtils;
import treeutil.TreeUiUtils;
import preference.PreferenceHelper;
import viewutil.ViewUtils;
import util.KeyboardUtils;
import viewmodel.SearchViewModel;
import viewmodel.SearchViewModelFactory;

/**
 * Acts as its own listener for history picks, list item clicks, view clicks and node updates
 * coming from the adapter.
 */
public class TreeSearchCoreFragment extends BaseTreeListFragment implements HistorySearchView.HistorySearchListener, AnimatedRecyclerAdapter.OnItemClickListener, View.OnClickListener, NodeUpdateListener {
    private TextView nothingText;
    private LinearLayout groupTreeLayout;
    private TextView cancelText;

    protected View bottomLine;
    protected Button confirmButton;
    protected RecyclerView recyclerView;
    protected CommonSearchView searchView;
    protected HistorySearchView historyView;

    /**
     * Optional outside callback: it is added to the adapter only if setListener ran before
     * initData, but dispatchSelected uses whatever value is set at call time.
     */
    protected TreeCallback listener;
    /**
     * Built as host plus user id plus a fixed suffix; it stays null if building it throws, and
     * buildHistoryKey adds a login prefix on top.
     */
    private String historyKey;
    protected AdapterChild actionHandler;
    protected SearchViewModel activityViewModel;
    private SearchViewModel fragmentViewModel;
    protected SearchTreeAdapter adapter2;
    private boolean fromActivity;

    /**
     * Starts as an empty array so that historyView.init still gets an array when nothing was
     * stored.
     */
    private String[] historyStrings = new String[0];

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grouptree_search;
    }

    @Override
    protected void initData() {
        searchView.getInnerEditText().setTextColor(getResources().getColor(R.color.C_T1));
        searchView.getInnerEditText().setHintTextColor(getResources().getColor(R.color.C_T2));
        confirmButton.setBackgroundColor(getResources().getColor(R.color.C_B0));
        confirmButton.setTextColor(getResources().getColor(R.color.C_T1));

        searchView.setMaxLength(32);
        // Posted to the view's queue so focus and the soft keyboard are requested after the setup
        // in initData has returned.
        searchView.getInnerEditText().post(new Runnable() {
            @Override
            public void run() {
                searchView.getInnerEditText().requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) searchView.getInnerEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    inputMethodManager.showSoftInput(searchView.getInnerEditText(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        groupTreeLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.C0));
        // The arguments are cloned so that putting the adapter mode below leaves the fragment's
        // own arguments unchanged, which subclasses read again and pass on to sub-pages.
        Bundle bundle = (Bundle) getArguments().clone();
        backType = bundle.getString("key_tree_back_type");

        fromActivity = bundle.getBoolean("key_search_from_activity", false);
        try {
            // If this throws, historyKey stays null, and Java string concatenation in
            // buildHistoryKey then appends the text "null" after the login prefix.
            historyKey = CommonModuleProxy.getInstance().getEnvironmentInfo().getHost()
                    + OrganizeTreeComponentAbilityIndex.getUserInfo().getUserId() + "KEY_SEARCHHISTORY";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored history is one string joined by the separator, e.g. "a#GroupHistorySearchSplit#b"
        // splits back into ["a","b"]; a missing or empty value keeps the empty array.
        String historyStringFromSP1 = PreferenceHelper.getInstance(getActivity()).getString(buildHistoryKey(historyKey));
        if (!TextUtils.isEmpty(historyStringFromSP1)) {
            historyStrings = historyStringFromSP1.split("#GroupHistorySearchSplit#");
        }
        historyView.setEditMode(false);
        historyView.init(this, historyStrings, searchView.getInnerEditText(), (short) 20);
        // 以选中模式创建操作处理
        bundle.putInt("key_tree_adapter_mode", 1);
        actionHandler = AdapterChildFactory.create(requireContext(), getTreeConfigKey(), bundle);
        // The same actionHandler is given to the adapter here and called by onItemAction on
        // clicks.
        adapter2 = new SearchTreeAdapter(getActivity(), treeKey, treeType, actionHandler, getCurrentState());
        adapter2.setHasStableIds(true);
        adapter2.setOnItemClickListener(this);
        adapter2.bindClickListener(recyclerView.getId(), this);
        // The outside listener is registered ahead of this fragment, and only when it is already
        // set.
        if (listener != null) {
            adapter2.addNodeListener(listener);
        }
        adapter2.addNodeListener(this);
        recyclerView.setAdapter(adapter2);
        // Starts in history mode: the history is visible, and the list, buttons and empty text are
        // hidden.
        showSearchResults();
    }

    @Override
    protected void initListener() {
        searchView.setSearchListener(new CommonSearchView.StatusListener() {
            @Override
            public void onSearch(String search) {
                // An empty submission only shows a toast prompt; no search runs and no history
                // entry is added.
                if (!TextUtils.isEmpty(search)) {
                    onSearchSubmit(search);
                } else {
                    baseUiProxy.toast(R.string.organize_input_search_content);
                }
            }

            @Override
            public void onClear() {
                // Clearing the box goes back to the history view; the adapter items are not
                // cleared here.
                showSearchResults();
            }
        });
        cancelText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Each result LiveData maps to a type code for onResultsLoaded: 1 channels, 2 devices, 4
        // departments.
        fragmentViewModel.channelResult.observe(this, new Observer<List<ChannelInfo>>() {
            @Override
            public void onChanged(List<ChannelInfo> channelInfos) {
                onResultsLoaded(1, channelInfos);
            }
        });

        fragmentViewModel.deviceResult.observe(this, new Observer<List<DataInfo>>() {
            @Override
            public void onChanged(List<DataInfo> deviceInfos) {
                onResultsLoaded(2, deviceInfos);
            }
        });
        fragmentViewModel.departmentResult.observe(this, new Observer<List<DataInfo>>() {
            @Override
            public void onChanged(List<DataInfo> dataInfos) {
                onResultsLoaded(4, dataInfos);
            }
        });
        // Any error event, whatever its payload, shows the empty view and ends the loading
        // indicator.
        fragmentViewModel.errorEvent.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                onLoadError();
            }
        });
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        nothingText = (TextView) rootView.findViewById(R.id.txt_search_nothing);
        groupTreeLayout = (LinearLayout) rootView.findViewById(R.id.lly_grouptree);
        cancelText = (TextView) rootView.findViewById(R.id.txt_search_cancel);
        confirmButton = (Button) rootView.findViewById(R.id.btn_search_confirm);
        bottomLine = rootView.findViewById(R.id.bottom_line);
        recyclerView = rootView.findViewById(R.id.recycler_search);
        searchView = (CommonSearchView) rootView.findViewById(R.id.edit_search_input);
        historyView = (HistorySearchView) rootView.findViewById(R.id.history_search_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        bindBaseViews(rootView);
    }

    /**
     * 搜索得到的结果数据
     *
     * @param type 结果的类型：1 通道，2 设备，4 部门
     * @param datas 结果数据
     */
    protected void onResultsLoaded(int type, List<? extends DataInfo> datas) {
        // The list must not be null. An empty list shows the empty view only when no other type has
        // returned items yet. A non-empty one is appended
        // with addData, and performSearch clears the items before each search.
        baseUiProxy.dismissLoading();
        // Example: devices return 3 items, then channels return an empty list; the adapter is not
        // empty, so the 3 devices stay shown and no empty view appears.
        if (datas.isEmpty()) {
            if (adapter2.getData().isEmpty()) {
                showEmptyView();
                adapter2.clearItems();
            }
        } else {
            // Because this batch is non-empty, updateButtons shows the confirm button and divider
            // whenever the data source is checkable.
            adapter2.addData(datas);
            updateButtons(datas);
        }

    }

    /**
     * 加载失败数据
     */
    protected void onLoadError() {
        // Items already in the adapter are left in place; only the empty text appears and the
        // buttons are hidden.
        showEmptyView();
        baseUiProxy.dismissLoading();
    }

    protected void updateButtons(List<? extends DataInfo> datas) {
        // Null and empty both hide the confirm button and its divider; otherwise both follow
        // dataSource.isCheckable().
        if (null == datas || datas.size() <= 0) {
            ViewUtils.setVisible(confirmButton, false);
            ViewUtils.setVisible(bottomLine, false);
        } else {
            ViewUtils.setVisible(confirmButton, dataSource.isCheckable());
            ViewUtils.setVisible(bottomLine, dataSource.isCheckable());
        }
    }

    /**
     * 展示空界面
     */
    protected void showEmptyView() {
        nothingText.setVisibility(View.VISIBLE);
        nothingText.setText(getString(R.string.common_search_nothing_message));
        confirmButton.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    /**
     * 展示搜索历史
     */
    protected void showSearchResults() {
        // Shows the history list and hides the result list, buttons and empty text; the result
        // list is brought back through showList.
        historyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        nothingText.setVisibility(View.GONE);
    }

    /**
     * 切换显示
     */
    protected void showList() {
        // Buttons and empty text are not touched here; updateButtons and showEmptyView set those.
        historyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 返回处理
     *
     * @return 是否消费该事件
     */
    protected boolean handleBack() {
        // Subclasses override this to run extra steps before the base back handling.
        return super.onBackPressed();
    }

    /**
     * 清除所有当前的选中数据
     */
    protected void clearSelection() {
        // Only the adapter's checked map is cleared; the KEY_ISCHECKED attributes on nodes are
        // removed separately by clearSelectionState.
        adapter2.getCheckedMap().clear();
    }

    public boolean onBackAction() {
        // The text is cleared and the keyboard hidden before any branch, so every exit path leaves
        // an empty box.
        searchView.setText("");
        {
            KeyboardUtils.hideKeyboard(requireActivity());
        }
        // When opened from an activity, or for the ALARMDOOR tree, the host activity is finished
        // and false is returned instead of navigating back inside it.
        if (fromActivity) {
            Activity a;
            a = getActivity();
            if (null != a) {
                a.finish();
            }
            return false;
        }
        if (TextUtils.equals(treeType, "ALARMDOOR")) {
            Activity a;
            a = getActivity();
            if (a != null) {
                a.finish();
            }
            return false;
        }
        searchView.getInnerEditText().setText("");
        return handleBack();
    }

    /**
     * 查询点击之后会回调
     * @param search 查询的内容
     */
    protected void onSearchSubmit(String search) {
        // The search reads the box text first; addHistory must come before saveSearchHistory so
        // that the new term is in the saved string.
        startSearch();
        historyView.addHistory(search);
        saveSearchHistory();
        searchView.clearFocus();
    }
    private void startSearch() {
        // Checked flags on earlier results are removed and the list emptied before the new request
        // is made.
        hideKeyboard();
        clearSelectionState();
        performSearch(searchView.getSearchText());
    }
    private void performSearch(String search) {
        // Loading stays until onResultsLoaded or onLoadError dismisses it; with several result
        // types, the first arrival dismisses it.
        baseUiProxy.showLoading(R.string.common_search_waiting);
        if (adapter2 != null) {
            adapter2.clearItems();
            adapter2.setSearchKeyword(search);
        }
        onSearchStarted(search);
    }

    /**
     * Empty hook: subclasses request results here, and without an override no data is loaded.
     */
    protected void onSearchStarted(String search) {}
    private void saveSearchHistory() {
        // Joins the history with the separator between entries only, e.g. ["a","b"] gives
        // "a#GroupHistorySearchSplit#b"; an empty history saves "", which initData reads back as
        // no history.
        StringBuilder search = new StringBuilder();
        historyStrings = historyView.getHistoryStrings();
        for (int i = 0; i < historyStrings.length; i++) {
            String history = historyStrings[i];
            search.append(history);
            if (i != historyStrings.length - 1) {
                search.append("#GroupHistorySearchSplit#");
            }
        }
        //保存历史搜索记录
        PreferenceHelper.getInstance(getActivity()).putString(buildHistoryKey(historyKey), search.toString());
    }

    /**
     * 清除选中状态
     */
    private void clearSelectionState() {
        // Removes the per-tree checked attribute from every current item, then clears the list
        // returned by getData.
        List<DataInfo> informationList = adapter2.getData();
        if (informationList.size() > 0) {
            // 移除选中状态标志
            for (DataInfo info : informationList) {
                info.removeExtandAttributeValue(treeKey + "KEY_ISCHECKED");
            }
        }
        informationList.clear();
    }

    private String buildHistoryKey(String historyKey) {
        String key;
        try {
            LoginInfo loginData = OrganizeTreeComponentAbilityIndex.getUserLoginInfo();
            // Prefixing the login IP and user name keeps history separate per server login; if
            // reading the login fails, the key without the prefix is used.
            key = loginData.getIp() + loginData.getUserName() + historyKey;
        } catch (Exception e) {
            key = historyKey;
            e.printStackTrace();
        }
        return key;
    }

    private void dispatchSelected(DataInfo checkBoxInformation) {
        // The outside listener is told first if set; the activity view model is always told.
        if (listener != null) {
            listener.updateNode(checkBoxInformation);
        }
        // 父Activity更新和接收当前选中状态
        activityViewModel.nodeUpdated.setValue(checkBoxInformation);
    }

    public void setListener(TreeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void updateNode(DataInfo channelInformation) {
        // Reached through the adapter's node listener added in initData; it only posts to the
        // activity view model, since the outside listener is registered on the adapter directly.
        activityViewModel.nodeUpdated.setValue(channelInformation);
    }

    /**
     * 清空搜索历史
     */
    @Override
    public void clearHistory() {
        // An empty string is what initData treats as no history; the in-memory historyStrings
        // field is not reset here.
        PreferenceHelper.getInstance(requireContext()).putString(buildHistoryKey(historyKey), "");
    }

    /**
     * 点击历史记录后搜索
     */
    @Override
    public void onSearch(String searchKey, String[] curData) {
        // The search runs on the search view's current text rather than on searchKey, and history
        // is saved from historyView's own list.
        startSearch();
        saveSearchHistory();
    }

    /**
     * 确定选中
     * @param  dataInfos 选中的数据
     */
    @Override
    public void onConfirm(List<? extends DataInfo> dataInfos) {
        // Sends the selection, then closes the screen, then posts the completion notice, in that
        // order.
        collectAndSendSelection(dataInfos, false);
        TreeUiUtils.close(requireActivity());
        postCompleteNotify();
    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onChildClick(DataInfo channels, int checkedView) {

    }
    /**
     * 确定按钮，清除当前选中数据
     */
    protected void confirmSelection() {
        clearSelection();
    }

    /**
     * RecycleView Item 点击事件处理，通过子类重写拦截处理
     * @param channels 点击的对象
     */
    protected void onItemAction(DataInfo channels) {
        // Group: only a result of 2 from onDepartmentClick opens a sub-page. Channel: -1 does
        // nothing, 1 confirms the selection, 2 opens a sub-page. Device: the handler's result is
        // ignored.
        if (TreeNodeUtils.isGroup(channels)) {
            if (actionHandler
                    .onDepartmentClick(channels) == 2) {
                openSubFragment(channels);
            }
        } else if (TreeNodeUtils.isChannel(channels)) {
            int channelActionType = actionHandler.onChannelClick(channels);
            if (channelActionType == -1) {
                return;
            }
            if (channelActionType == 1) {
                confirmSelection();
            } else if (channelActionType == 2) {
                openSubFragment(channels);
            }
        } else if (TreeNodeUtils.isDevice(channels)) {
            actionHandler.onDeviceClick(channels);
        }
    }

    protected void applySelection(Map<DataInfo, Object> data) {
        // With the default isSelectionEnabled returning true, this returns at once; only a
        // subclass returning false reaches the loop.
        if (isSelectionEnabled()) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        // Entries are removed through the iterator, which is what lets the map shrink during the
        // loop without a ConcurrentModificationException.
        Iterator<DataInfo> iterator = data.keySet().iterator();
        while (iterator.hasNext()) {
            DataInfo info = iterator.next();
            Object value = data.get(info);
            // A null value counts as unchecked, so it is set to checked; a value of TRUE is set to
            // unchecked.
            boolean checked = (value != null && (Boolean) value);
            TreeNodeUtils.setChecked(treeKey, info, !checked);
            iterator.remove();

            dispatchSelected(info);
        }
    }

    /**
     * 打开子fragment
     * @param channels 点击的对象
     */
    protected void openSubFragment(DataInfo channels) {}
    protected void loadChannels(String keyword, String filter) {
        // The loaders only send requests; results come back through the fragmentViewModel
        // observers set in initListener.
        fragmentViewModel.searchChannels(keyword, filter);
    }

    /**
     * 获取设备的结果数据
     */
    protected void loadDevices(String keyword, String filter) {
        // Device searches also pass treeType, unlike channels and departments.
        fragmentViewModel.searchDevices(keyword, filter, treeType);
    }

    /**
     * 查询部门
     */
    protected void loadDepartments(String keyword, String filter) {
        fragmentViewModel.searchDepartments(keyword, filter);
    }

    private void hideKeyboard() {
        // 先隐藏输入框
        Activity activity = getActivity();
        // A detached fragment, no focused view or no input service each end this quietly.
        if (activity == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            View v = getActivity().getCurrentFocus();
            if (v == null || inputManager == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshSelection() {
        // Called by the cancel button before it closes the screen; with the default
        // isSelectionEnabled nothing is applied.
        applySelection(getSelectedMap());
    }

    @Override
    public void onItemClick2(int position, int mode) {
        // position indexes the adapter's current data list.
        onItemAction((DataInfo) adapter2.getData().get(position));
    }
    @Override
    public void onClick(View v) {
        // The back icon is matched by id, because its view is bound in a subclass; the other two
        // are matched by reference.
        if (v.getId() == R.id.iv_back) {
            onBackAction();
        } else if (v == confirmButton) {
            // The box is emptied before the selection is confirmed.
            searchView.getInnerEditText().setText("");
            confirmSelection();
        } else if (v == cancelText) {
            refreshSelection();
            TreeUiUtils.close(requireActivity());
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both providers use the same factory but give separate instances; both must be set before
        // initListener observes them, and they are set before super.onCreate.
        ViewModelProvider activityProvider = new ViewModelProvider(requireActivity(), new SearchViewModelFactory());
        activityViewModel = activityProvider.get(SearchViewModel.class);
        ViewModelProvider fragmentProvider = new ViewModelProvider(this, new SearchViewModelFactory());

        fragmentViewModel = fragmentProvider.get(SearchViewModel.class);
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
        // TypeSearchFragment returns false here, so its checked flags survive.
        if (shouldClearOnDestroy()) {
            // 清除选中状态
            clearSelectionState();
        }
        super.onDestroy();
    }

    /**
     * 子类可重写，提交选中的数据
     */
    protected void mergeSelection() {
        // Merges this screen's checked map into the activity's selected map.
        Map<DataInfo, Object> datas =
                 activityViewModel.selectedMap.getValue();
        Map<DataInfo, Object> data = getSelectedMap();
        if (!data.isEmpty()) {
            if (datas != null && !datas.isEmpty()) {
                // putAll changes the existing map without setValue, so observers of selectedMap
                // are notified only in the else branch.
                datas.putAll(data);
            } else {
                activityViewModel.selectedMap.setValue(data);
            }
        }
    }
    protected Map<DataInfo, Object> getSelectedMap() {
        return adapter2.getCheckedMap();
    }

    /**
     * 子类可重写，当前的选中状态是否可以提交，默认为true
     */
    protected boolean isSelectionEnabled() {
        // The default true makes applySelection return immediately.
        return true;
    }

    /**
     * 是否需要清除所有数据的选中状态
     */
    protected boolean shouldClearOnDestroy() {
        return true;
    }
}
