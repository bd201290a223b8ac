/*
 * Runs a combined keyword search over departments, devices and channels, as allowed by the data
 * source, and shows the results in a SearchResultView. onSearchStarted launches one view-model
 * search per allowed kind and arms a CompletionCounter with that number. Results arrive through
 * LiveData observers tagged 1 for channels, 2 for devices and 4 for departments, and each finished
 * or failed search bumps the counter until it reaches its target and the empty view is restored.
 * Per-type pages open as child fragments whose finish callback is this fragment's run.
 */
package com.talberel.organiztreecomponent.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.talberel.organiztreecomponent.widget.SearchResultView;
import com.talberel.padgrouptreecomponent.R;

import grouptree.ui.SearchResultAdapter;

import java.util.List;
import java.util.Map;

import event.EventBusMessage;
import eventbus.EventBusManager;

import treecallback.TreeCallback;

import treeutil.TreeKeyUtils;

import viewutil.ViewUtils;

public class MainTreeSearchFragment extends TreeSearchCoreFragment implements SearchResultAdapter.SearchResultListener, Runnable {

    private SearchResultView searchResultView;
    private TextView tipView;
    private View typeLayout;
    /**
     * Starts with a target of 3, but onSearchStarted replaces it with one sized to the searches
     * actually launched.
     */
    private CompletionCounter counter = new CompletionCounter(3);
    private int currentType;

    /**
     * state is the type code of the page to open: 4 departments, 2 devices, 1 channels, as in
     * onClick. The search text is written into the same Bundle passed to newInstance. When this
     * fragment has arguments, that Bundle is its own arguments object, so the text is stored there
     * as well.
     */
    private void openTypeSearch(int state) {
        Bundle args = this.getArguments();
        if (args == null) {
            args = new Bundle();
        }

        TypeSearchFragment typeSearchFragment = TypeSearchFragment.newInstance(state, args);
        args.putString("key_search_text", searchView.getSearchText());
        typeSearchFragment.setListener(listener);
        typeSearchFragment.setCompleteListener(completeListener);
        typeSearchFragment.setFinishCallback(this);
        startFragment(typeSearchFragment);
    }

    private void resetSearchState() {
        showEmptyView();
        ViewUtils.hide(searchResultView);
        baseUiProxy.hideLoading();
    }

    @Override
    protected void openSubFragment(DataInfo itemInfo) {
        SingleNodeFragment fragment = SingleNodeFragment.newInstance(itemInfo, getArguments());
        fragment.setListener(listener);
        fragment.setCompleteListener(completeListener);
        startFragment(fragment);
    }

    @Override
    public void onItemSelected(DataInfo dataInfo) {
        onItemAction(dataInfo);
    }

    @Override
    protected boolean handleBack() {
        // The view model's selected map is merged and applied before the back step.
        if (activityViewModel != null) {
            mergeSelection();
            applySelection(activityViewModel.selectedMap.getValue());
        }
        return super.onBackPressed();
    }

    @Override
    protected void confirmSelection() {
        super.confirmSelection();
        // Calls the superclass back handling directly, skipping this class's onBackPressed, then
        // posts a message whose key is backType and whose value is KEY_CONFIRM.
        super.onBackPressed();
        EventBusMessage eventMessage = new EventBusMessage();
        eventMessage.putString(backType, "KEY_CONFIRM");
        EventBusManager.getInstance().post(eventMessage);
    }

    @Override
    protected void onLoadError() {
        // A failed search counts toward completion just like a finished one, so the empty view
        // still comes back when every search has ended.
        counter.increment();
        if (counter.isComplete()) {
            resetSearchState();
        }
    }

    @Override
    protected void onResultsLoaded(int searchType, List<? extends DataInfo> results) {
        baseUiProxy.hideLoading();
        // Empty results leave the current view untouched; loading is hidden either way.
        if (results.isEmpty()) return;
        searchResultView.showResults(searchView.getSearchText(), searchType, results);
        showList();
        updateButtons(results);
    }

    @Override
    public void setListener(TreeCallback treeListener) {
        super.setListener(treeListener);
        if (searchResultView != null) {
            searchResultView.addCallback(treeListener);
        }
    }

    @Override
    protected void showSearchResults() {
        super.showSearchResults();
        if (activityViewModel != null) {
            activityViewModel.cancelSearch();
        }
        ViewUtils.hide(searchResultView);
        ViewUtils.show(typeLayout);
        ViewUtils.show(tipView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tree_search;
    }

    @Override
    protected void onSearchStarted(String keyword) {
        counter.reset();
        searchResultView.reset();
        String searchKey = TreeKeyUtils.buildTreeKey(treeType, backType, messageType);
        // A data source with search type 0 is rejected with an exception before any search is
        // launched.
        if (dataSource.getSearchType() == 0) {
            throw new RuntimeException(dataSource.getClass().getCanonicalName() + "'s searchType is 0!");
        }
        int executeCount = 0;
        if (dataSource.canSearchDepartment()) {
            activityViewModel.searchDepartments(keyword, searchKey);
            executeCount++;
        }
        if (dataSource.canSearchDevice()) {
            activityViewModel.searchDevices(keyword, searchKey, treeType);
            executeCount++;
        }
        if (dataSource.canSearchChannel()) {
            activityViewModel.searchChannels(keyword, searchKey);
            executeCount++;
        }

        // isComplete tests for equality. With all three kinds allowed, the third finished or
        // failed search resets the view and any later ones do not. With none allowed, the target
        // is 0 and no increment ever reaches it.
        counter = new CompletionCounter(executeCount);
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        searchResultView = rootView.findViewById(R.id.search_result_view);
        tipView = rootView.findViewById(R.id.tv_tip);
        typeLayout = rootView.findViewById(R.id.layout_type);

        ViewUtils.show(confirmButton);
        ViewUtils.show(bottomLine);
        rootView.findViewById(R.id.tv_search_department).setOnClickListener(this);
        rootView.findViewById(R.id.tv_search_device).setOnClickListener(this);
        rootView.findViewById(R.id.tv_search_channel).setOnClickListener(this);
        View departmentView = rootView.findViewById(R.id.tv_search_department);
        View deviceView = rootView.findViewById(R.id.tv_search_device);
        View channelView = rootView.findViewById(R.id.tv_search_channel);
        // The three entry buttons follow the same data-source checks as onSearchStarted, so a
        // button only appears for a kind that is searched.
        ViewUtils.setVisible(departmentView, dataSource.canSearchDepartment());
        ViewUtils.setVisible(deviceView, dataSource.canSearchDevice());
        ViewUtils.setVisible(channelView, dataSource.canSearchChannel());
    }

    @Override
    protected void initData() {
        super.initData();

        // Each result stream is passed on with its type code, and the observers are bound to this
        // fragment's lifecycle.
        activityViewModel.channelResult.observe(this, new Observer<List<ChannelInfo>>() {
            @Override
            public void onChanged(List<ChannelInfo> deviceInfos) {
                onResultsLoaded(1, deviceInfos);
            }
        });

        activityViewModel.deviceResult.observe(this, new Observer<List<DataInfo>>() {
            @Override
            public void onChanged(List<DataInfo> deviceInfos) {
                onResultsLoaded(2, deviceInfos);
            }
        });

        activityViewModel.departmentResult.observe(this, new Observer<List<DataInfo>>() {
            @Override
            public void onChanged(List<DataInfo> dataInfos) {
                onResultsLoaded(4, dataInfos);
            }
        });

        activityViewModel.searchFinished.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                counter.increment();
                if (counter.isComplete()) {
                    resetSearchState();
                }
            }
        });

        activityViewModel.nodeUpdated.observe(this, new Observer<DataInfo>() {
            @Override
            public void onChanged(DataInfo dataInfo) {
                searchResultView.refreshType(7);
            }
        });

        searchResultView.setTreeType(treeType);
        // This fragment registers itself as result listener, finish callback and tree callback, so
        // searchResultView reports item selections, more clicks, clears and finishes back to it.
        searchResultView
                .setTreeKey(treeKey)
                .setActionHandler(actionHandler)
                .setTreeState(getCurrentState())
                .setResultListener(this)
                .setFinishCallback(this)
                .addCallback(listener)
                .addCallback(this);
    }

    @Override
    public void onMoreClicked(int type) {
        // Only this path sets currentType; opening a page from the entry buttons leaves it
        // unchanged.
        currentType = type;
        openTypeSearch(type);
    }

    @Override
    public boolean onBackPressed() {
        return onBackAction();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.tv_search_department) {
            openTypeSearch(4);
        } else if (vId == R.id.tv_search_device) {
            openTypeSearch(2);
        } else if (vId == R.id.tv_search_channel) {
            openTypeSearch(1);
        }
    }

    @Override
    protected void onMessageCallback(EventBusMessage event) {
        String deleteTreeKey = event.getString("event_refresh_search_history");
        // Only messages carrying a tree key under event_refresh_search_history refresh the history
        // list.
        if (!TextUtils.isEmpty(deleteTreeKey)) {
            historyView.refreshHistory(deleteTreeKey);
        }
    }

    @Override
    public void onClear() {
        // currentType stays 0 until a more link is used, so by default type 1 results are
        // refreshed.
        if (currentType != 1) {
            searchResultView.refreshType(1);
        }
    }

    @Override
    public void run() {
        // Called when a child page or the result view finishes: pops back through the superclass,
        // clears results and shows the type buttons and tip again.
        super.onBackPressed();
        searchResultView.reset();
        showSearchResults();
    }

    @Override
    protected boolean isUseBrocast() {
        return true;
    }

    @Override
    protected boolean isSelectionEnabled() {
        return false;
    }

    @Override
    protected void clearSelection() {
        searchResultView.clearChangedData();
    }

    @Override
    protected Map<DataInfo, Object> getSelectedMap() {
        return searchResultView.getChangedDataMap();
    }

    @Override
    protected void showList() {
        // The base list is hidden again because results here show in searchResultView, not in
        // recyclerView.
        super.showList();
        ViewUtils.hide(recyclerView);
        ViewUtils.hide(typeLayout);
        ViewUtils.hide(tipView);
    }

    /**
     * Counts finished or failed searches against the number launched.
     */
    static class CompletionCounter {

        final int target;
        int matchCount;

        CompletionCounter(int target) {
            this.target = target;
        }

        boolean isComplete() {
            return matchCount == target;
        }

        void increment() {
            matchCount++;
        }

        void reset() {
            matchCount = 0;
        }
    }
}
