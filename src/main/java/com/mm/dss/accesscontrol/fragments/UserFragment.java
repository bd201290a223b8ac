/*
 * Lists access-control persons in a paged, pull-to-refresh list, with a select mode for deleting
 * several at once and a detail screen for single persons. loadData fetches a page through
 * PecModuleImpl, then replaces the shown list with the whole list read from PecModuleProxy, so
 * pageIndex and lastPersonCount carry paging state between calls. Select mode is switched from
 * outside through setSelectMode, and the owner learns of emptiness and selection resets through
 * SelectListener. Item taps pass the person to UserDetailActivity through the SelectedPersonHolder
 * singleton and read it back in onActivityResult.
 */
package com.mm.dss.accesscontrol.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.ErrorCodeParser;
import com.android.business.entity.DoorPersonInfo;
import com.android.business.pec.PecModuleImpl;
import com.android.business.pec.PecModuleProxy;
import com.talberel.anim.loading.LoadingLayout;
import com.talberel.anim.refresh.LoadRefreshLayout;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.base.BaseFragment;
import com.talberel.ui.dialog.CommonDialog;
import com.mm.dss.accesscontrol.R;
import com.mm.dss.accesscontrol.activities.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

import accesscontrol.adapter.AccessUserAdapter;
import task.AsyncTaskRunner;
import exception.BusinessException;
import logger.Logger;
import store.SelectedPersonHolder;

/**
 * <p>Description:门禁用户</p>
 */

public class UserFragment extends BaseFragment implements View.OnClickListener, LoadRefreshLayout.RefreshLayoutListener, AnimatedRecyclerAdapter.OnItemClickListener {
    private static final String TAG = UserFragment.class.getSimpleName();
    private LoadRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private RelativeLayout bottomBar;
    private TextView selectAllView;
    private ImageView deleteView;
    /**
     * Passed to the adapter in initData; this fragment then changes it in place and calls
     * notifyDataSetChanged for the list to redraw.
     */
    private List<DoorPersonInfo> persons = new ArrayList<>();
    /**
     * Replaced by the adapter's selection each time delete is pressed, and read again after the
     * delete finishes to remove the same persons from the list.
     */
    private List<DoorPersonInfo> selectedPersons = new ArrayList<>();
    private AccessUserAdapter adapter;
    /**
     * One-based page number for the next request; reset to 1 on refresh and advanced only after a
     * successful load.
     */
    private int pageIndex = 1;
    /**
     * Size of the list after the previous load; if a load returns the same size, the user is told
     * there is nothing more.
     */
    private int lastPersonCount = 0;
    private boolean selectMode;
    private SelectListener selectListener;

    /**
     * Deletes the persons chosen when delete was pressed, then removes them from the shown list
     * without reloading.
     */
    private void deleteSelectedUsers() {
        List<String> ids = new ArrayList<>();
        for (DoorPersonInfo info : selectedPersons) {
            ids.add(info.getPersonId());
        }
        Logger.log(TAG, "delete data start");
        AsyncTaskRunner.ofTask(new AsyncTaskRunner.Task() {

            @Override
            public void run() throws Exception {
                PecModuleImpl.getInstance().deleteDoorPeople(ids);
            }

        }).subscribeCompletion(UserFragment.this, new AsyncTaskRunner.CompletionCallback() {
            @Override
            public void onComplete() {
                // The task may finish after the fragment has been detached; the guard skips all
                // view work in that case.
                if (!isAdded()) {
                    return;
                }
                Logger.log(TAG, "delete data end");
                baseUiProxy.showToast(R.string.access_deleuser_success);
                persons.removeAll(selectedPersons);
                adapter.notifyDataSetChanged();
                // Only a delete made with select-all on resets the header and tells the owner the
                // list is now empty.
                if (selectAllView.isSelected()) {
                    selectAllView.setSelected(false);
                    if (selectListener != null) {
                        selectListener.onSelectionReset();
                        selectListener.onEmptyStateChanged(true);
                    }
                }
            }

            @Override
            public void onFailure(BusinessException e) {
                if (!isAdded()) {
                    return;
                }
                Logger.log(TAG, "delete data error");
                baseUiProxy.showToastMessage(ErrorCodeParser.getErrorDesc(e.errorCode));
            }
        });
    }

    /**
     * With refresh true, paging restarts at page 1 before the request. Either way, the shown list
     * is rebuilt from the proxy's full list on success.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
            lastPersonCount = 0;
        }
        Logger.log(TAG, "load data start");
        AsyncTaskRunner.ofTask(new AsyncTaskRunner.Task() {

            @Override
            public void run() throws Exception {
                // Requests up to 1000 persons per page; departments are fetched only with the
                // first page.
                PecModuleImpl.getInstance().queryDoorPersonList(pageIndex, 1000);
                if (pageIndex == 1) {
                    PecModuleImpl.getInstance().queryDoorDepartment("");
                }
            }

        }).subscribeCompletion(UserFragment.this, new AsyncTaskRunner.CompletionCallback() {
            @Override
            public void onComplete() {

                if (!isAdded()) {
                    return;
                }
                // The refresh or load-more spinner that started this call is the one stopped, on
                // success and on failure alike.
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                Logger.log(TAG, "load data end");
                // Advanced before the list is read, so the next load asks for the following page
                // even if reading the list throws.
                pageIndex++;

                try {

                    List<DoorPersonInfo> personInfos = PecModuleProxy.instance().getDoorPersonInfos();
                    // Empty-state changes are reported to the owner only outside select mode.
                    if (!selectMode) {
                        if (personInfos.size() == 0) {
                            if (selectListener != null) {
                                selectListener.onEmptyStateChanged(true);
                            }
                        } else {
                            if (selectListener != null) {
                                selectListener.onEmptyStateChanged(false);
                            }
                        }
                    }
                    // After a refresh lastPersonCount is 0, so an empty result also shows this
                    // toast. Otherwise, for example, 1000 persons after page 1 and still 1000
                    // after page 2 means no more data.
                    if (lastPersonCount == personInfos.size()) {
                        baseUiProxy.showToast(R.string.common_no_more);
                    }
                    persons.clear();
                    persons.addAll(personInfos);
                    lastPersonCount = persons.size();
                    adapter.notifyDataSetChanged();
                    if (persons.size() == 0) {
                        loadingLayout.showEmpty();
                    } else {
                        loadingLayout.showContent();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(BusinessException e) {
                if (!isAdded()) {
                    return;
                }
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                Logger.log(TAG, "load data error");
                baseUiProxy.showToastMessage(ErrorCodeParser.getErrorDesc(e.errorCode));
                // A failed load keeps pageIndex unchanged, so the next attempt asks for the same
                // page again.
                loadingLayout.showFailed();
            }
        });
    }

    @Override
    public void onItemClick2(int position, int id) {
        // In select mode a tap toggles the item and syncs the select-all header with the adapter's
        // state. Outside select mode it opens the detail screen.
        DoorPersonInfo doorPersonInfo = persons.get(position);
        if (selectMode) {
            doorPersonInfo.setSelect(!doorPersonInfo.isSelect());
            adapter.notifyDataSetChanged();
            selectAllView.setSelected(adapter.isAllSelected());
        } else {
            // Must be set before the activity starts, because onActivityResult reads the same
            // holder to find which person to remove.
            SelectedPersonHolder.getInstance().setPerson(doorPersonInfo);
            Intent intent = new Intent(getActivity(), UserDetailActivity.class);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccessUserAdapter(getActivity(), persons);
        adapter.setOnItemClickListener(recyclerView.getId(), this);
        loadingLayout.setEmptyText(getString(R.string.access_user_empty));
        recyclerView.setAdapter(adapter);
        // The loading view stays until the first loadData callback switches it to content, empty
        // or failed.
        loadingLayout.showLoading();
        loadData(true);
    }

    @Override
    protected void initListener() {

        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        refreshLayout.setRefreshLayoutListener(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_user_door, null);
        refreshLayout = (LoadRefreshLayout) contentView.findViewById(R.id.load_refresh_layout);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_user);
        bottomBar = (RelativeLayout) contentView.findViewById(R.id.layout_bottom_bar);
        selectAllView = (TextView) contentView.findViewById(R.id.tx_select_all);
        deleteView = (ImageView) contentView.findViewById(R.id.img_delete);
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // When the detail screen reports a change, the person is dropped from the list rather
            // than reloaded.
            if (data != null && data.getBooleanExtra("Key_Person_Modify", false)) {
                DoorPersonInfo doorPersonInfo = SelectedPersonHolder.getInstance().getPerson();
                persons.remove(doorPersonInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_select_all) {
            selectAllView.setSelected(!selectAllView.isSelected());
            adapter.selectAll(selectAllView.isSelected());
        } else if (view.getId() == R.id.img_delete) {
            // With nothing selected, delete returns without showing the confirmation dialog.
            selectedPersons = adapter.getSelectedUsers();
            if (selectedPersons.size() == 0) {
                return;
            }
            new CommonDialog()
                    .setMessage(getString(R.string.access_delete_users))
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.common_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteSelectedUsers();
                        }
                    })
                    .show(getFragmentManager(), getClass().getName());
        }
    }

    @Override
    public void onLoadMore() {
        // The list is replaced on every load, so in select mode the select-all header is cleared
        // to avoid claiming a selection the new rows do not have.
        if (selectMode) {
            selectAllView.setSelected(false);
        }
        loadData(false);
    }

    @Override
    public void onRefresh() {
        if (selectMode) {
            selectAllView.setSelected(false);
        }
        loadData(true);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Can be called before initData, so the adapter is checked for null. bottomBar is used
     * unchecked, so initView must already have run. Leaving select mode also clears every
     * selection.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        bottomBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), selectMode ? R.anim.anim_bottom_up_translate : R.anim.anim_bottom_down_translate));
        bottomBar.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Pull-to-refresh is turned off while selecting and back on when select mode ends.
        refreshLayout.setEnabled(!selectMode);
        if (adapter != null) {
            adapter.setSelectMode(selectMode);
            if (!selectMode) {
                adapter.selectAll(false);
            }
        }
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Lets the owner react to list state: onSelectionReset after a select-all delete, and
     * onEmptyStateChanged after loads outside select mode and after that delete.
     */
    public interface SelectListener {
        void onSelectionReset();

        /**
         * 用户列表状态是否为空
         *
         * @param empty 是否为空的标志
         */
        void onEmptyStateChanged(boolean empty);
    }
}
